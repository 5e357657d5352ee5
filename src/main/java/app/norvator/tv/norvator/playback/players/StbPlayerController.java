/*
 * Hands playback to a set-top box through StbServerController instead of playing locally. Each
 * playUrl builds a data bundle from the presenter and adds a stop marker for any non-negative
 * start time. It then sends the bundle, marks the controller as playing, and shows the box name as
 * the casting device. Most lifecycle and control callbacks do nothing, and progress and duration
 * read as zero, so the only state kept is the isPlaying flag, which play sets and stopPlayback
 * clears.
 */
package app.norvator.tv.norvator.playback.players;

import android.os.Bundle;
import android.util.Log;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.playback.PlayerErrors;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.stb.StbServerController;
import app.norvator.tv.norvator.stb.StbServerDataFactory;

public class StbPlayerController extends AbstractMirrorPlayerController {

    private static final String TAG = "StbPlayerController";
    private final StbServerController stbServerController;
    private boolean isPlaying;

    public StbPlayerController(LifecycleObservableActivity activity, PlayerView playerView, StbServerController stbServerController, PlayerErrors playerErrors) {
        super(activity, playerView, playerErrors);
        this.stbServerController = stbServerController;

    }

    @Override
    public void playUrl(MediaUrl media) {
        // Passes start time 0, which passes the >= 0 check in play, so a stop marker of 0 is still
        // added.
        playUrl(media, 0);
    }

    @Override
    public void playUrl(MediaUrl media, long streamStartTime) {
        Log.d(TAG, "playUrl: " + media);
        // The media argument is only logged; what reaches the box comes entirely from the
        // presenter's createStbData bundle.
        play(streamStartTime);
    }

    private void play(long startTime) {
        Bundle bundle = playerView.getPresenter().createStbData();
        // Only a negative start time skips the marker; for example both 0 and 120000 add one.
        if (startTime >= 0) {
            StbServerDataFactory.addStopMarker(bundle, startTime);
        }

        stbServerController.sendMessage(bundle);
        // Set as soon as the message is handed to the server controller; no reply from the box is
        // awaited.
        isPlaying = true;
        playerView.onPlaybackStarted();
        // Label is the localized selected-STB string, a space, then the name reported by the
        // server controller.
        setCastingDeviceName(activity.getString(R.string.selected_stb) + " " + stbServerController.getStbName());
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onProgressChanged(long progress) {

    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Cleared after the superclass stop so isPlaying reports false from then on.
        isPlaying = false;
        Log.d(TAG, "stopPlayback");
    }

    @Override
    public void onMediaInfoReady() {

    }

    @Override
    public void onSetSubtitle(String languageCode) {

    }

    @Override
    public void togglePause(boolean isPlaying) {

    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public String getStreamUrl() {
        return "";
    }

    @Override
    public long getProgress() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean wasPlayerInitialized() {
        return false;
    }

}
