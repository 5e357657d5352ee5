/*
 * Sets up player controls for content that is not live, such as movies, trailers, recordings and
 * replays: the seek bar always runs in mode 2 and the label depends on the media type.
 * getPresenter casts the shared presenter according to the media identifier's type, so the
 * presenter set on the controls must match that type. MOVIE and TRAILER pick between two labels by
 * the identifier's stats type; LPVR and any other type leave the label unset.
 */
package app.norvator.tv.norvator.playback.controls;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.listeners.Condition;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.LpvrPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.RecordingPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.ReplayPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.VodPlayerPresenter;
import app.norvator.tv.norvator.stats.PlayerStatsController;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

public class DefaultNotLivePlayerControls extends DefaultPlayerControls {

    public DefaultNotLivePlayerControls(LifecycleObservableActivity activity, PlayerView playerView, PlayerStatsController playerStatsController) {
        super(activity, playerView, playerStatsController);

        // 2 = not-live controls
        mPlayerSeekBarControl.init(2, binding.bottomToolbar);
        switch (playerView.getMediaIdentifier().getType()) {
            case MOVIE:
            case TRAILER:
                // The stats type "c" selects the catch-up label, and any other value selects the
                // video-on-demand label.
                viewModel.setTypeString(activity.getString(
                            playerView.getMediaIdentifier().getStatsType().equals("c")?
                            R.string.player_catchup_name : R.string.video_ondemand));
                break;
            case RECORDINGS:
                viewModel.setTypeString(activity.getString(R.string.recording));
                break;
            case REPLAY:
                viewModel.setTypeString(activity.getString(R.string.tab_replay_name));
                break;
        }
    }

    @Override
    public void onDeviceOrientation(int orientation, Condition<Boolean> fullscreenBtnClick) {
        super.onDeviceOrientation(orientation, fullscreenBtnClick);
        // The cover image is shown only when the device is not in portrait.
        getPresenter().setCoverImage(orientation != ORIENTATION_PORTRAIT);
    }

    private AbstractPlayerPresenter getPresenter() {
        // The cast only checks that the presenter matches the media type; a mismatch throws
        // ClassCastException. Unlisted types are treated as video on demand.
        switch (playerView.getMediaIdentifier().getType()) {
            case MOVIE:
            case TRAILER:
                return (VodPlayerPresenter) presenter;
            case RECORDINGS:
                return (RecordingPlayerPresenter) presenter;
            case REPLAY:
                return (ReplayPlayerPresenter) presenter;
            case LPVR:
                return (LpvrPlayerPresenter) presenter;
            default:
                return (VodPlayerPresenter) presenter;
        }
    }
}
