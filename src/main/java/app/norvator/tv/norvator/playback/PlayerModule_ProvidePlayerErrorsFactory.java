/*
 * Supplies PlayerErrors: each get fetches a DPi from its provider and calls
 * PlayerModule.providePlayerErrors, which builds a new instance around the module's activity and
 * view. A null return becomes a NullPointerException. The proxy calls the module without that
 * check and without the provider.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.ds.providers.DPi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvidePlayerErrorsFactory implements Factory<PlayerErrors> {
  private final PlayerModule module;
  private final Provider<DPi> dpProvider;

  public PlayerModule_ProvidePlayerErrorsFactory(PlayerModule module, Provider<DPi> dpProvider) {
    assert module != null;
    this.module = module;
    assert dpProvider != null;
    this.dpProvider = dpProvider;
  }

  @Override
  public PlayerErrors get() {
    return Preconditions.checkNotNull(
        module.providePlayerErrors(dpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerErrors> create(PlayerModule module, Provider<DPi> dpProvider) {
    return new PlayerModule_ProvidePlayerErrorsFactory(module, dpProvider);
  }

  /** Proxies {@link PlayerModule#providePlayerErrors(DPi)}. */
  public static PlayerErrors proxyProvidePlayerErrors(PlayerModule instance, DPi dp) {
    return instance.providePlayerErrors(dp);
  }
}
