/*
 * Supplies IPlayerControls by asking its provider for a PlayerStatsController and handing it to
 * PlayerModule.provideControls each time get runs. The controls class chosen therefore follows the
 * module's media type. Null arguments are caught only by asserts, which are active just when
 * assertions are enabled. A null result from the module becomes a NullPointerException. The proxy
 * skips both the provider and that check.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.stats.PlayerStatsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideControlsFactory implements Factory<IPlayerControls> {
  private final PlayerModule module;
  private final Provider<PlayerStatsController> statsControllerProvider;

  public PlayerModule_ProvideControlsFactory(PlayerModule module, Provider<PlayerStatsController> statsControllerProvider) {
    assert module != null;
    this.module = module;
    assert statsControllerProvider != null;
    this.statsControllerProvider = statsControllerProvider;
  }

  @Override
  public IPlayerControls get() {
    return Preconditions.checkNotNull(
        module.provideControls(statsControllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPlayerControls> create(PlayerModule module, Provider<PlayerStatsController> statsControllerProvider) {
    return new PlayerModule_ProvideControlsFactory(module, statsControllerProvider);
  }

  /** Proxies {@link PlayerModule#provideControls(PlayerStatsController)}. */
  public static IPlayerControls proxyProvideControls(PlayerModule instance, PlayerStatsController statsController) {
    return instance.provideControls(statsController);
  }
}
