/*
 * Supplies PlayerStatsModel with no providers: get calls PlayerModule.providePlayerStatsModel,
 * which needs only the module's own activity and view. It throws NullPointerException if that
 * returns null. The proxy makes the same call without the check.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.stats.PlayerStatsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvidePlayerStatsModelFactory implements Factory<PlayerStatsModel> {
  private final PlayerModule module;

  public PlayerModule_ProvidePlayerStatsModelFactory(PlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PlayerStatsModel get() {
    return Preconditions.checkNotNull(
        module.providePlayerStatsModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerStatsModel> create(PlayerModule module) {
    return new PlayerModule_ProvidePlayerStatsModelFactory(module);
  }

  /** Proxies {@link PlayerModule#providePlayerStatsModel()}. */
  public static PlayerStatsModel proxyProvidePlayerStatsModel(PlayerModule instance) {
    return instance.providePlayerStatsModel();
  }
}
