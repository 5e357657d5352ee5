/*
 * Factory that returns the StbActivityEvents from the module's provider method on each get call,
 * and throws if that result is null. The static create and proxy methods let other injection code
 * build the factory or call the module directly.
 */
package app.norvator.tv.norvator.stb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StbServerModule_ProvideStbActivityEventsFactory implements Factory<StbActivityEvents> {
  private final StbServerModule module;

  public StbServerModule_ProvideStbActivityEventsFactory(StbServerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public StbActivityEvents get() {  
    return Preconditions.checkNotNull(
        module.provideStbActivityEvents(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StbActivityEvents> create(StbServerModule module) {  
    return new StbServerModule_ProvideStbActivityEventsFactory(module);
  }

  /** Proxies {@link StbServerModule#provideStbActivityEvents()}. */
  public static StbActivityEvents proxyProvideStbActivityEvents(StbServerModule instance) {
    return instance.provideStbActivityEvents();
  }
}
