/*
 * Supplies PlayerStatsController by pulling a DPi, a StatisticsManager and a PlayerStatsModel from
 * three providers and passing them to PlayerModule.providePlayerStatsController. The controller is
 * therefore built only after the manager and model exist. On every get call the module method runs
 * again, and a null result is turned into a NullPointerException. create wraps the providers,
 * while the proxy takes finished values and skips the null check.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.PlayerStatsController;
import app.norvator.tv.norvator.stats.PlayerStatsModel;
import app.norvator.tv.norvator.stats.manager.StatisticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvidePlayerStatsControllerFactory implements Factory<PlayerStatsController> {
  private final PlayerModule module;
  private final Provider<DPi> dpProvider;
  private final Provider<StatisticsManager> statisticsManagerProvider;
  private final Provider<PlayerStatsModel> playerStatsModelProvider;

  /**
   * Each assert guards one provider, but only when assertions are enabled. With them off, a null
   * provider surfaces as a NullPointerException the first time get runs.
   */
  public PlayerModule_ProvidePlayerStatsControllerFactory(
      PlayerModule module,
      Provider<DPi> dpProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<PlayerStatsModel> playerStatsModelProvider) {
    assert module != null;
    this.module = module;
    assert dpProvider != null;
    this.dpProvider = dpProvider;
    assert statisticsManagerProvider != null;
    this.statisticsManagerProvider = statisticsManagerProvider;
    assert playerStatsModelProvider != null;
    this.playerStatsModelProvider = playerStatsModelProvider;
  }

  @Override
  public PlayerStatsController get() {
    // Providers are read in the order dp, manager, model, matching the module method's parameters.
    // The module then swaps model and manager for the PlayerStatsController constructor.
    return Preconditions.checkNotNull(
        module.providePlayerStatsController(dpProvider.get(), statisticsManagerProvider.get(), playerStatsModelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerStatsController> create(PlayerModule module, Provider<DPi> dpProvider,
                                                      Provider<StatisticsManager> statisticsManagerProvider,
                                                      Provider<PlayerStatsModel> playerStatsModelProvider) {
    return new PlayerModule_ProvidePlayerStatsControllerFactory(module, dpProvider, statisticsManagerProvider, playerStatsModelProvider);
  }

  /** Proxies
   * {@link PlayerModule#providePlayerStatsController(DPi, StatisticsManager, PlayerStatsModel)}. */
  public static PlayerStatsController proxyProvidePlayerStatsController(PlayerModule instance, DPi dp, StatisticsManager statisticsManager,
                                                                        PlayerStatsModel playerStatsModel) {
    return instance.providePlayerStatsController(dp, statisticsManager, playerStatsModel);
  }
}
