/*
 * Builds PlayerChecks by taking a DPi and a MirrorHandler from their providers and passing them to
 * PlayerModule.provideChecks on every get call; the factory caches nothing itself. The
 * constructor's asserts reject null arguments only when assertions are enabled. get turns a null
 * result into a NullPointerException. The static proxy calls the module method directly with
 * values already in hand.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideChecksFactory implements Factory<PlayerChecks> {
  private final PlayerModule module;
  private final Provider<DPi> dpProvider;
  private final Provider<MirrorHandler> mirrorHandlerProvider;

  public PlayerModule_ProvideChecksFactory(PlayerModule module, Provider<DPi> dpProvider, Provider<MirrorHandler> mirrorHandlerProvider) {
    assert module != null;
    this.module = module;
    assert dpProvider != null;
    this.dpProvider = dpProvider;
    assert mirrorHandlerProvider != null;
    this.mirrorHandlerProvider = mirrorHandlerProvider;
  }

  @Override
  public PlayerChecks get() {
    return Preconditions.checkNotNull(
        module.provideChecks(dpProvider.get(), mirrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerChecks> create(PlayerModule module, Provider<DPi> dpProvider, Provider<MirrorHandler> mirrorHandlerProvider) {
    return new PlayerModule_ProvideChecksFactory(module, dpProvider, mirrorHandlerProvider);
  }

  /** Proxies {@link PlayerModule#provideChecks(DPi, MirrorHandler)}. */
  public static PlayerChecks proxyProvideChecks(PlayerModule instance, DPi dp, MirrorHandler mirrorHandler) {
    return instance.provideChecks(dp, mirrorHandler);
  }
}
