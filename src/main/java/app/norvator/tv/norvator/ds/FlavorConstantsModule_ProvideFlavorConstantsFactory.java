/*
 * Dagger factory for the flavor-constants binding. get asks the module for a value on every call
 * and throws if the result is null. create and the static proxy let generated code build the
 * factory or call the module directly, and the proxy skips the null check.
 */
package app.norvator.tv.norvator.ds;

import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorConstantsModule_ProvideFlavorConstantsFactory implements Factory<FlavorConstantsKt> {
  private final FlavorConstantsModule module;

  public FlavorConstantsModule_ProvideFlavorConstantsFactory(FlavorConstantsModule module) {
    // The assert runs only when JVM assertions are enabled. Otherwise a null module passes here
    // and fails later in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public FlavorConstantsKt get() {  
    return Preconditions.checkNotNull(
        module.provideFlavorConstants(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlavorConstantsKt> create(FlavorConstantsModule module) {  
    return new FlavorConstantsModule_ProvideFlavorConstantsFactory(module);
  }

  /** Proxies {@link FlavorConstantsModule#provideFlavorConstants()}. */
  public static FlavorConstantsKt proxyProvideFlavorConstants(FlavorConstantsModule instance) {
    return instance.provideFlavorConstants();
  }
}
