/*
 * Supplies the Application held by an ExApplicationModule to Dagger. get() asks the module on
 * every call, and create() wraps a module in a new factory.
 */
package app.norvator.tv.norvator;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Application held by ExApplicationModule.
 */
public final class ExApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  private final ExApplicationModule module;

  public ExApplicationModule_ProvideApplicationFactory(ExApplicationModule module) {
    // This check runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // A null from provideApplication throws a NullPointerException carrying this message, instead
    // of being returned.
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ExApplicationModule module) {
    return new ExApplicationModule_ProvideApplicationFactory(module);
  }

  /** Proxies {@link ExApplicationModule#provideApplication()}. */
  public static Application proxyProvideApplication(ExApplicationModule instance) {
    // Unlike get(), this returns the module's result without a null check.
    return instance.provideApplication();
  }
}
