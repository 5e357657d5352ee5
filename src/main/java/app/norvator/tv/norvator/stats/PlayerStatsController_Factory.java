/*
 * Dagger factory that stores three providers and, on each get(), pulls the data provider, stats
 * model and statistics manager and builds a new PlayerStatsController from them. The static create
 * method wraps the constructor. No instance is cached here, so every get() runs the controller's
 * QoS setup again.
 */
package app.norvator.tv.norvator.stats;

import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.manager.StatisticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerStatsController_Factory implements Factory<PlayerStatsController> {
  private final Provider<DPi> dpProvider;

  private final Provider<PlayerStatsModel> activityProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  public PlayerStatsController_Factory(
      Provider<DPi> dpProvider,
      Provider<PlayerStatsModel> activityProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    // These checks run only when JVM assertions are enabled. Otherwise a null provider is stored
    // and fails later in get().
    assert dpProvider != null;
    this.dpProvider = dpProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert statisticsManagerProvider != null;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  @Override
  public PlayerStatsController get() {
    // The providers are asked at call time, so each controller gets whatever they supply at that
    // moment.
    return new PlayerStatsController(
        dpProvider.get(), activityProvider.get(), statisticsManagerProvider.get());
  }

  public static Factory<PlayerStatsController> create(
      Provider<DPi> dpProvider,
      Provider<PlayerStatsModel> activityProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new PlayerStatsController_Factory(dpProvider, activityProvider, statisticsManagerProvider);
  }
}
