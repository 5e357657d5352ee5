/*
 * Declares what the playback presenter and player controllers need from the player screen: its
 * collaborators (presenter, player, controls, stats, mirroring, error display), its rendering
 * views, and calls that change playback UI state or leave the screen. The request codes here tag
 * activity results that the implementation dispatches in onActivityResult.
 */
package app.norvator.tv.norvator.playback;

import android.content.Intent;
import android.view.SurfaceView;

import app.norvator.tv.norvator.ds.models.listeners.Condition;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.controls.QoSPlayerControls;
import app.norvator.tv.norvator.playback.players.IPlayerController;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.playback.subtitles.SubtitleView;
import app.norvator.tv.norvator.stats.PlayerStatsController;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public interface PlayerView {

    /**
     * Request codes and a result code shared with the screens that return them; the three request
     * codes are distinct, so at most one branch of a result dispatcher matches.
     */
    int STB_SELECTION_REQUEST_CODE = 13;
    int REQUEST_BLOCKED_ON_CELLURAL_CHANGED = 12;
    int RESULT_RECORDING_REMOVED = 10;
    int REQUEST_PIN_CHECKED = 11;

    boolean isMirrored();

    PlayerTypes getMirrorType();

    MediaIdentifier getMediaIdentifier();

    MirrorHandler getMirrorHandler();

    QoSPlayerControls getQoSPlayerControls();

    PlayerErrors getPlayerErrors();

    PlayerStatsController getStatsController();

    IPlayerController getPlayer();

    AbstractPlayerPresenter getPresenter();

    /**
     * Sets only the blocked flag, whereas blockPlayback also stops the player and resets the
     * playback UI.
     */
    void setPlaybackBlocked(boolean blockPlayback);
    void showLoading(boolean isLoading);

    void setPlayPauseIcon(boolean playing);

    void onStreamEnd();

    void onPlaybackStarted();

    void onMediaChanged(MediaIdentifier mediaIdentifier);

    IPlayerControls getControls();

    SurfaceView getSurfaceView();

    SubtitleView getSubtitleView();

    void notifyPlayerHasChanged();

    void disableSubtitles();

    void showSubtitles(boolean toggled);

    AspectRatioFrameLayout getRatioFrameLayout();

    void onDeviceOrientation(int orientation, Condition<Boolean> onFullscreenBtnClick);

    void showNoBoxesAvailable();

    /**
     * Name spelled as it stands; implementations must override it with this exact spelling.
     */
    void sendEnagementQuality();

    void onNewContent(Intent intent);

    boolean playServicesSupported();

    void blockPlayback();

    /**
     * True also when no host is attached, so callers can skip UI work.
     */
    boolean viewIsFinishing();

    void exitView();
}
