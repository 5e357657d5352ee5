/*
 * Wires one player screen for a single media type: the activity, view and type given at
 * construction decide which controls and presenter are built. Controls get the stats controller,
 * which depends on the statistics manager and a stats model bound to the view. The presenter then
 * gets those controls plus checks, which wrap a mirror handler and a fresh OSD events object. Only
 * the channel types also receive the PlayerErrors instance. Every binding here is marked
 * @ActivityScope.
 */
package app.norvator.tv.norvator.playback;

import android.app.Application;

import app.norvator.tv.norvator.ds.ActivityScope;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.checks.PlayerChecksImp;
import app.norvator.tv.norvator.playback.checks.PlayerOSDEventsImp;
import app.norvator.tv.norvator.playback.controls.ChannelPlayerControls;
import app.norvator.tv.norvator.playback.controls.DefaultNotLivePlayerControls;
import app.norvator.tv.norvator.playback.controls.IChannelControls;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.controls.LpvrPlayerControls;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.ChannelPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.LpvrPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.RecordingPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.ReplayPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.VodPlayerPresenter;
import app.norvator.tv.norvator.stats.PlayerStatsController;
import app.norvator.tv.norvator.stats.PlayerStatsModel;
import app.norvator.tv.norvator.stats.PlayerStatsModelImp;
import app.norvator.tv.norvator.stats.manager.StatisticsManager;
import app.norvator.tv.norvator.stats.manager.StatisticsManagerImpl;
import app.norvator.tv.norvator.stb.StbServerController;

import dagger.Provides;

@dagger.Module
public class PlayerModule {

  private final PlayerView playerView;

  private final LifecycleObservableActivity activity;

  /**
   * Fixed once per module; both switches below branch on it, and a null value would make either
   * switch throw NullPointerException.
   */
  private final MediaIdentifier.Type type;

  PlayerModule(LifecycleObservableActivity activity, PlayerView playerView, MediaIdentifier.Type type) {
    this.playerView = playerView;
    this.activity = activity;
    this.type = type;
  }

  @Provides
  @ActivityScope
  MirrorHandler provideMirrorHandler(StbServerController stbServerController, FlavorConstantsKt flavorConstants) {
    return new MirrorHandlerImp(activity, playerView, stbServerController, flavorConstants);
  }

  @Provides
  @ActivityScope
  StatisticsManager provideStatisticsManager(Application application, DPi dp) {
    return new StatisticsManagerImpl(application, dp);
  }

  @Provides
  @ActivityScope
  PlayerStatsController providePlayerStatsController(DPi dp, StatisticsManager statisticsManager, PlayerStatsModel playerStatsModel) {
    // The constructor takes the model before the manager, the reverse of this method's parameter
    // order.
    return new PlayerStatsController(dp, playerStatsModel, statisticsManager);
  }

  @Provides
  @ActivityScope
  PlayerStatsModel providePlayerStatsModel() {
    return new PlayerStatsModelImp(activity.getApplicationContext(), playerView);
  }

  @Provides
  @ActivityScope
  IPlayerControls provideControls(PlayerStatsController statsController) {
    IPlayerControls controls;

    // RESTART and CHANNEL share ChannelPlayerControls and differ only in the last flag, which is
    // true for RESTART. TRAILER, MOVIE, RECORDINGS and REPLAY share one non-live control set.
    switch (type) {

      case RESTART:
        controls = new ChannelPlayerControls(activity, playerView, statsController, true);
        break;
      case CHANNEL:
        controls = new ChannelPlayerControls(activity, playerView, statsController, false);
        break;
      case TRAILER:
      case MOVIE:
      case RECORDINGS:
      case REPLAY:
        controls = new DefaultNotLivePlayerControls(activity, playerView, statsController);
        break;
      case LPVR:
        controls = new LpvrPlayerControls(activity, playerView, statsController);
        break;
      // Any type not listed fails fast, so a new type needs a case here and a matching one in
      // providePresenter.
      default:
        throw new RuntimeException("Wrong MediaIdentifier Type!");
    }

    return controls;
  }

  @Provides
  @ActivityScope
  AbstractPlayerPresenter providePresenter(DPi dp, IPlayerControls controls, PlayerChecks checks, PlayerErrors playerErrors) {
    AbstractPlayerPresenter presenter;

    switch (type) {

      case RESTART:
      case CHANNEL:
        // The cast relies on provideControls giving ChannelPlayerControls for both these types; if
        // that pairing changes, the cast can throw ClassCastException. This is the only presenter
        // that receives playerErrors.
        presenter = new ChannelPlayerPresenter(dp, activity, playerView, (IChannelControls) controls, checks, playerErrors);
        break;
      case TRAILER:
      case MOVIE:
        presenter = new VodPlayerPresenter(dp, activity, playerView, controls, checks);
        break;
      case RECORDINGS:
        presenter = new RecordingPlayerPresenter(dp, activity, playerView, controls, checks);
        break;
      case REPLAY:
        presenter = new ReplayPlayerPresenter(dp, activity, playerView, controls, checks);
        break;
      case LPVR:
        presenter = new LpvrPlayerPresenter(dp, activity, playerView, controls, checks);
        break;
      default:
        throw new RuntimeException("Wrong MediaIdentifier Type!");
    }

    return presenter;
  }

  @Provides
  @ActivityScope
  PlayerChecks provideChecks(DPi dp, MirrorHandler mirrorHandler) {
    // A new PlayerOSDEventsImp is built each time this method runs, tied to the module's activity
    // and view.
    return new PlayerChecksImp(dp, new PlayerOSDEventsImp(activity, playerView), mirrorHandler);

  }

  @Provides
  @ActivityScope
  PlayerErrors providePlayerErrors(DPi dp) {
    return new PlayerErrors(activity, playerView, dp);
  }
}
