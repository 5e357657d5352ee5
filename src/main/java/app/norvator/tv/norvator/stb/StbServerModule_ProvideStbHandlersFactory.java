package app.norvator.tv.norvator.stb;

import app.norvator.tv.norvator.stb.misc.StbHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that calls the module's provideStbHandlers on every get call and throws on a null
 * result. create builds the factory, and proxyProvideStbHandlers calls the module method directly.
 */
public final class StbServerModule_ProvideStbHandlersFactory implements Factory<StbHandler> {
  private final StbServerModule module;

  public StbServerModule_ProvideStbHandlersFactory(StbServerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public StbHandler get() {  
    return Preconditions.checkNotNull(
        module.provideStbHandlers(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StbHandler> create(StbServerModule module) {  
    return new StbServerModule_ProvideStbHandlersFactory(module);
  }

  /** Proxies {@link StbServerModule#provideStbHandlers()}. */
  public static StbHandler proxyProvideStbHandlers(StbServerModule instance) {
    return instance.provideStbHandlers();
  }
}
