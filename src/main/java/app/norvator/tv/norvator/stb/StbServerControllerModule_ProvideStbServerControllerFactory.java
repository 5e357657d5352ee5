/*
 * Dagger factory that builds the StbServerController by calling the module's provider method with
 * a DPi taken from the injected Provider. It does this on every get call and throws if the module
 * returns null.
 */
package app.norvator.tv.norvator.stb;

import app.norvator.tv.norvator.ds.providers.DPi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StbServerControllerModule_ProvideStbServerControllerFactory implements Factory<StbServerController> {
  private final StbServerControllerModule module;

  private final Provider<DPi> dataProviderProvider;

  public StbServerControllerModule_ProvideStbServerControllerFactory(StbServerControllerModule module, Provider<DPi> dataProviderProvider) {  
    // These checks run only when JVM assertions are enabled, so in normal runs a null argument is
    // not caught here.
    assert module != null;
    this.module = module;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
  }

  @Override
  public StbServerController get() {  
    // The DPi is fetched from its Provider on every call, and a null result from the module
    // becomes an exception with this message.
    return Preconditions.checkNotNull(
        module.provideStbServerController(dataProviderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StbServerController> create(StbServerControllerModule module, Provider<DPi> dataProviderProvider) {  
    return new StbServerControllerModule_ProvideStbServerControllerFactory(module, dataProviderProvider);
  }
}
