/*
 * Supplies the presenter by reading a DPi, controls, checks and PlayerErrors from four providers
 * and passing them to PlayerModule.providePresenter. That method picks the presenter class from
 * the module's media type. Reading the controls provider runs the same type switch for controls,
 * so both choices come from one type. A null result becomes a NullPointerException. create wraps
 * providers, while the proxy takes ready values.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvidePresenterFactory implements Factory<AbstractPlayerPresenter> {
  private final PlayerModule module;
  private final Provider<DPi> dpProvider;
  private final Provider<IPlayerControls> controlsProvider;
  private final Provider<PlayerChecks> checksProvider;
  private final Provider<PlayerErrors> playerErrorsProvider;

  public PlayerModule_ProvidePresenterFactory(
      PlayerModule module,
      Provider<DPi> dpProvider,
      Provider<IPlayerControls> controlsProvider,
      Provider<PlayerChecks> checksProvider,
      Provider<PlayerErrors> playerErrorsProvider) {
    assert module != null;
    this.module = module;
    assert dpProvider != null;
    this.dpProvider = dpProvider;
    assert controlsProvider != null;
    this.controlsProvider = controlsProvider;
    assert checksProvider != null;
    this.checksProvider = checksProvider;
    assert playerErrorsProvider != null;
    this.playerErrorsProvider = playerErrorsProvider;
  }

  @Override
  public AbstractPlayerPresenter get() {
    // All four providers are read on every call, even for media types whose presenter ignores
    // playerErrors, because the module method takes every value up front.
    return Preconditions.checkNotNull(
        module.providePresenter(
            dpProvider.get(), controlsProvider.get(), checksProvider.get(), playerErrorsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AbstractPlayerPresenter> create(
      PlayerModule module,
      Provider<DPi> dpProvider,
      Provider<IPlayerControls> controlsProvider,
      Provider<PlayerChecks> checksProvider,
      Provider<PlayerErrors> playerErrorsProvider) {
    return new PlayerModule_ProvidePresenterFactory(module, dpProvider, controlsProvider, checksProvider, playerErrorsProvider);
  }

  /**
   * Passes the given values straight to providePresenter. The media-type switch and its cast still
   * apply, but there is no null check on the result.
   */
  public static AbstractPlayerPresenter proxyProvidePresenter(
      PlayerModule instance, DPi dp, IPlayerControls controls, PlayerChecks checks, PlayerErrors playerErrors) {
    return instance.providePresenter(dp, controls, checks, playerErrors);
  }
}
