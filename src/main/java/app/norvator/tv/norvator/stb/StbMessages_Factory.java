/*
 * Builds StbMessages for dependency injection from four providers, calling each provider's get()
 * on every get(), so each result is a new StbMessages wired to whatever instances those providers
 * return.
 */
package app.norvator.tv.norvator.stb;

import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stb.misc.StbHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StbMessages_Factory implements Factory<StbMessages> {
  private final Provider<DPi> dpProvider;

  private final Provider<StbActivityEvents> activityEventsProvider;

  private final Provider<StbHandler> mapStbHandlerProvider;

  private final Provider<StbCommunicationThread> threadProvider;

  public StbMessages_Factory(
      Provider<DPi> dpProvider,
      Provider<StbActivityEvents> activityEventsProvider,
      Provider<StbHandler> mapStbHandlerProvider,
      Provider<StbCommunicationThread> threadProvider) {
    // These null checks run only when Java assertions are enabled.
    assert dpProvider != null;
    this.dpProvider = dpProvider;
    assert activityEventsProvider != null;
    this.activityEventsProvider = activityEventsProvider;
    assert mapStbHandlerProvider != null;
    this.mapStbHandlerProvider = mapStbHandlerProvider;
    assert threadProvider != null;
    this.threadProvider = threadProvider;
  }

  @Override
  public StbMessages get() {
    return new StbMessages(
        dpProvider.get(),
        activityEventsProvider.get(),
        mapStbHandlerProvider.get(),
        threadProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<StbMessages> create(
      Provider<DPi> dpProvider,
      Provider<StbActivityEvents> activityEventsProvider,
      Provider<StbHandler> mapStbHandlerProvider,
      Provider<StbCommunicationThread> threadProvider) {
    return new StbMessages_Factory(dpProvider, activityEventsProvider, mapStbHandlerProvider, threadProvider);
  }
  
  /** Proxies {@link StbMessages#StbMessages(DPi, StbActivityEvents, StbHandler, StbCommunicationThread)} */
  public static StbMessages newStbMessages(DPi dp, StbActivityEvents activityEvents, StbHandler mapStbHandler,
      StbCommunicationThread thread) {
    // Constructs directly from ready values, bypassing the providers.
    return new StbMessages(dp, activityEvents, mapStbHandler, thread);
  }
}
