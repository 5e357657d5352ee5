package app.norvator.tv.norvator.stb;

import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stb.misc.StbHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for StbMessages. It keeps the module and four Providers, and on each get it pulls a
 * fresh value from each Provider and passes them to provideStbMessages. A null result throws, and
 * create and the static proxy give other injection code the same construction.
 */
public final class StbServerModule_ProvideStbMessagesFactory implements Factory<StbMessages> {
  private final StbServerModule module;

  /**
   * Each of these Providers decides for itself whether get returns a shared or a new instance;
   * this factory only forwards the values.
   */
  private final Provider<DPi> dataProviderProvider;

  private final Provider<StbActivityEvents> stbActivityEventsProvider;

  private final Provider<StbHandler> handlerProvider;

  private final Provider<StbCommunicationThread> threadProvider;

  /**
   * The checks below run only with assertions enabled, and each stores its Provider without
   * calling it.
   */
  public StbServerModule_ProvideStbMessagesFactory(StbServerModule module, Provider<DPi> dataProviderProvider, Provider<StbActivityEvents> stbActivityEventsProvider, Provider<StbHandler> handlerProvider, Provider<StbCommunicationThread> threadProvider) {  
    assert module != null;
    this.module = module;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
    assert stbActivityEventsProvider != null;
    this.stbActivityEventsProvider = stbActivityEventsProvider;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
    assert threadProvider != null;
    this.threadProvider = threadProvider;
  }

  @Override
  public StbMessages get() {  
    // The four Providers are queried in parameter order (data provider, events, handler, thread)
    // before the module method runs.
    return Preconditions.checkNotNull(
        module.provideStbMessages(dataProviderProvider.get(), stbActivityEventsProvider.get(), handlerProvider.get(), threadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StbMessages> create(StbServerModule module, Provider<DPi> dataProviderProvider, Provider<StbActivityEvents> stbActivityEventsProvider, Provider<StbHandler> handlerProvider, Provider<StbCommunicationThread> threadProvider) {  
    return new StbServerModule_ProvideStbMessagesFactory(module, dataProviderProvider, stbActivityEventsProvider, handlerProvider, threadProvider);
  }

  /** Proxies {@link StbServerModule#provideStbMessages(DPi,StbActivityEvents,StbHandler,StbCommunicationThread)}. */
  public static StbMessages proxyProvideStbMessages(StbServerModule instance, DPi dataProvider, StbActivityEvents activityEvents, StbHandler stbHandler, StbCommunicationThread thread) {
    return instance.provideStbMessages(dataProvider, activityEvents, stbHandler, thread);
  }
}
