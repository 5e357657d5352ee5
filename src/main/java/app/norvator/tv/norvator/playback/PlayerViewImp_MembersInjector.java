/*
 * Fills six fields of a PlayerViewImp with objects taken from Dagger Providers. The injector holds
 * one Provider per field and calls each provider's get() on every injectMembers call, so an
 * unscoped binding can hand a fresh object to each view. The fields are written directly, which
 * means PlayerViewImp must keep them non-private and visible from this package. The static inject
 * helpers do the same for one field at a time, without building an injector.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.stats.PlayerStatsController;
import app.norvator.tv.norvator.stats.PlayerStatsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerViewImp_MembersInjector implements MembersInjector<PlayerViewImp> {
  private final Provider<PlayerStatsController> mStatsControllerProvider;

  private final Provider<MirrorHandler> mMirrorHandlerProvider;

  private final Provider<AbstractPlayerPresenter> mPresenterProvider;

  private final Provider<IPlayerControls> controlsProvider;

  private final Provider<PlayerErrors> playerErrorsProvider;

  private final Provider<PlayerStatsModel> playerStatsModelProvider;

  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null provider is stored
   * and fails later, at the first get() inside injectMembers.
   */
  public PlayerViewImp_MembersInjector(
      Provider<PlayerStatsController> mStatsControllerProvider,
      Provider<MirrorHandler> mMirrorHandlerProvider,
      Provider<AbstractPlayerPresenter> mPresenterProvider,
      Provider<IPlayerControls> controlsProvider,
      Provider<PlayerErrors> playerErrorsProvider,
      Provider<PlayerStatsModel> playerStatsModelProvider) { 
    assert mStatsControllerProvider != null;
    this.mStatsControllerProvider = mStatsControllerProvider;
    assert mMirrorHandlerProvider != null;
    this.mMirrorHandlerProvider = mMirrorHandlerProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert controlsProvider != null;
    this.controlsProvider = controlsProvider;
    assert playerErrorsProvider != null;
    this.playerErrorsProvider = playerErrorsProvider;
    assert playerStatsModelProvider != null;
    this.playerStatsModelProvider = playerStatsModelProvider;
  }

  /**
   * Static factory that forwards the six providers unchanged. Callers can then hold the result as
   * a plain MembersInjector.
   */
  public static MembersInjector<PlayerViewImp> create(
      Provider<PlayerStatsController> mStatsControllerProvider,
      Provider<MirrorHandler> mMirrorHandlerProvider,
      Provider<AbstractPlayerPresenter> mPresenterProvider,
      Provider<IPlayerControls> controlsProvider,
      Provider<PlayerErrors> playerErrorsProvider,
      Provider<PlayerStatsModel> playerStatsModelProvider) {
    return new PlayerViewImp_MembersInjector(
        mStatsControllerProvider,
        mMirrorHandlerProvider,
        mPresenterProvider,
        controlsProvider,
        playerErrorsProvider,
        playerStatsModelProvider);
  }

  @Override
  public void injectMembers(PlayerViewImp instance) {
    // A null target is rejected up front with an explicit message, before any provider is asked
    // for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this fixed order. If a provider throws, the fields already set stay set
    // and the later ones keep their previous values.
    instance.mStatsController = mStatsControllerProvider.get();
    instance.mMirrorHandler = mMirrorHandlerProvider.get();
    instance.mPresenter = mPresenterProvider.get();
    instance.controls = controlsProvider.get();
    instance.playerErrors = playerErrorsProvider.get();
    instance.playerStatsModel = playerStatsModelProvider.get();
  }

  /**
   * Single-field variant with no null check on the instance; a null instance fails on the field
   * write.
   */
  public static void injectMStatsController(PlayerViewImp instance,
      Provider<PlayerStatsController> mStatsControllerProvider) {
    instance.mStatsController = mStatsControllerProvider.get();
  }

  public static void injectMMirrorHandler(PlayerViewImp instance,
      Provider<MirrorHandler> mMirrorHandlerProvider) {
    instance.mMirrorHandler = mMirrorHandlerProvider.get();
  }

  public static void injectMPresenter(PlayerViewImp instance,
      Provider<AbstractPlayerPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectControls(PlayerViewImp instance,
      Provider<IPlayerControls> controlsProvider) {
    instance.controls = controlsProvider.get();
  }

  public static void injectPlayerErrors(PlayerViewImp instance,
      Provider<PlayerErrors> playerErrorsProvider) {
    instance.playerErrors = playerErrorsProvider.get();
  }

  public static void injectPlayerStatsModel(PlayerViewImp instance,
      Provider<PlayerStatsModel> playerStatsModelProvider) {
    instance.playerStatsModel = playerStatsModelProvider.get();
  }
}
