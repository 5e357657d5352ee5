/*
 * Factory that returns the thread held by StbServerModule on each get call. A module built with a
 * null thread therefore makes every get throw, and create and the static proxy give other
 * injection code the same access.
 */
package app.norvator.tv.norvator.stb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StbServerModule_ProvideStbThreadFactory implements Factory<StbCommunicationThread> {
  private final StbServerModule module;

  public StbServerModule_ProvideStbThreadFactory(StbServerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public StbCommunicationThread get() {  
    // The module returns the same stored instance every time, so repeated get calls yield one
    // shared thread.
    return Preconditions.checkNotNull(
        module.provideStbThread(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StbCommunicationThread> create(StbServerModule module) {  
    return new StbServerModule_ProvideStbThreadFactory(module);
  }

  /** Proxies {@link StbServerModule#provideStbThread()}. */
  public static StbCommunicationThread proxyProvideStbThread(StbServerModule instance) {
    return instance.provideStbThread();
  }
}
