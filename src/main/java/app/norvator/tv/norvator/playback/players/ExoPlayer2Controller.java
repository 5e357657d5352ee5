/*
 * Plays a MediaUrl locally with a SimpleExoPlayer built by ExoPlayer2Factory and reports its state
 * to PlayerView. loadUrl stores the stream data and start position without creating a player;
 * playUrl does the same, then prepares the player and starts it. preparePlayer creates the player
 * lazily, and releasePlayer destroys it after saving its position and duration, so these survive
 * an activity pause and resume. stopMarker holds a one-shot seek position that is applied at the
 * next prepare. Player events drive the loading indicator, the start and end notifications, and
 * the video frame's aspect ratio.
 */
package app.norvator.tv.norvator.playback.players;

import android.support.annotation.MainThread;
import android.view.View;

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.exo2.ExoPlayer2Factory;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class ExoPlayer2Controller implements IPlayerController, Player.EventListener, SimpleExoPlayer.VideoListener {
    /**
     * Means "no start position"; seekToStopMarker ignores any value not above 0.
     */
    private static final int IGNORE_STOP_MARKER_TIME_RESTRICTION  = -1;
    private ExoPlayer2Factory factory;
    private LifecycleObservableActivity activity;
    private PlayerView playerView;
    private String streamUrl;
    private String licenseUrl;
    private int videoType;
    private long stopMarker;
    private SimpleExoPlayer player;
    /**
     * True from prepare until release; it gates the playback-started notification and
     * wasPlayerInitialized.
     */
    private boolean afterPrepare;
    /**
     * Last nonzero position returned by getProgress.
     */
    private long lastProgress;
    private long playerPosition; // restore playerPosition
    /**
     * Duration saved at release and reported while no player exists.
     */
    private long playerDuration;

    @MainThread
    public ExoPlayer2Controller(LifecycleObservableActivity activity, PlayerView playerView, ExoPlayer2Factory factory) {
        this.activity = activity;
        this.playerView = playerView;

        this.factory = factory;
    }

    @Override
    public void loadUrl(MediaUrl mediaUrl) {
        loadUrl(mediaUrl, IGNORE_STOP_MARKER_TIME_RESTRICTION);
    }

    @Override
    public void loadUrl(MediaUrl streamUrl, long startPositionMs) {
        // reset before remove... because release will set playerPosition
        if (player != null ) {
            // The release must come first: it writes the old stream's position into
            // playerPosition, which the lines below then replace with the new start.
            releasePlayer();
        }

        initStreams(streamUrl);

        // Set after initStreams because initStreams resets stopMarker.
        this.stopMarker = startPositionMs;
        playerPosition = startPositionMs;
    }

    @Override
    public void playUrl(MediaUrl streamUrl) {
        playUrl(streamUrl, IGNORE_STOP_MARKER_TIME_RESTRICTION);
    }

    @Override
    public void playUrl(MediaUrl streamUrl, long startPositionMs) {
        // reset before remove... because release will set playerPosition
        if (player != null) {
            releasePlayer();
        }

        initStreams(streamUrl);

        this.stopMarker = startPositionMs;
        playerPosition = startPositionMs;

        preparePlayer();
        // player is non-null here because preparePlayer just built it.
        player.setPlayWhenReady(true);
    }

    private void initStreams(MediaUrl streamUrl) {
               // Clears any pending seek from the previous stream.
               stopMarker = IGNORE_STOP_MARKER_TIME_RESTRICTION;
               playerView.getStatsController().handleQos(streamUrl);
               this.streamUrl = streamUrl.getUrl();
               this.videoType = streamUrl.getVideoType();
               licenseUrl = streamUrl.getDrm().getLaUrl();
               playerView.getControls().setPauseIcon(false);
               playerView.getControls().showPlaybackControls();
    }

    private void preparePlayer() {
        if (player == null) {
            // Listeners are attached once per player instance; the factory's event logger also
            // receives the audio, video and metadata streams.
            player = factory.build(this.streamUrl, this.videoType, this.licenseUrl, playerView.getStatsController());

            player.addListener(this);
            player.setVideoListener(this);
            player.addListener(factory.getEventLogger());
            player.setAudioDebugListener(factory.getEventLogger());
            player.setVideoDebugListener(factory.getEventLogger());
            player.setMetadataOutput(factory.getEventLogger());
            player.setVideoSurface(playerView.getSurfaceView().getHolder().getSurface());
        }
        // The seek happens before prepare, and prepare is told not to reset the position, so
        // playback begins at the marker.
        seekToStopMarker();
        player.prepare(factory.getMediaSource(), false, true);
        afterPrepare = true;
    }

    private void releasePlayer() {
        if (player != null) {
            hideQualtyButton();
            afterPrepare = false;
            // Saved before release so that onActivityResume can continue from here.
            playerPosition = player.getCurrentPosition(); // stop marker;
            playerDuration = player.getDuration();
            player.release();
            player = null;

            factory.release();
        }
    }

    @Override
    public void stopPlayback() {
        releasePlayer();
    }

    /**
     * PLAY or PAUSE by button click
     *
     * forcePause = true always pauses playback
     */
    @Override
    public void togglePause(boolean forcePause) {
        // Nothing happens until a stream is loaded; a released player is rebuilt first. forcePause
        // true pauses regardless of the current state.
        if (streamUrl != null) {
            if (player == null) {
                preparePlayer();
            }
            if (!isPlaying() && !forcePause) {
                player.setPlayWhenReady(true);
            } else {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public long getProgress() {
        // Unknown duration, as with live streams, and a missing player both report position 0.
        long positionMs = player == null
                ? 0L
                : player.getDuration() == C.TIME_UNSET
                    ? 0L
                    : player.getCurrentPosition();
        // Zero positions do not overwrite lastProgress, so the last real position remains
        // available after release.
        lastProgress = positionMs != 0L ? positionMs : lastProgress;

        return positionMs;
    }

    @Override
    public long getDuration() {
        // Without a player, the duration saved at release is used if positive, otherwise 0.
        long durationMs = player == null
                ? playerDuration > 0 ? playerDuration : 0L
                : player.getDuration() == C.TIME_UNSET ? 0L : player.getDuration();
        return durationMs;
    }

    @Override
    public long getBufferedPosition() {
        long bufferMs = player == null ? 0L : player.getBufferedPosition();
        return bufferMs;
    }

    @Override
    public void onActivityResume() {
        if (streamUrl != null) {
            if (!isPlaying()) {
                // The saved position becomes the next seek target. A stream that had no position
                // above 0 stays unprepared until togglePause. This method does not call
                // setPlayWhenReady itself.
                stopMarker = playerPosition;
                if (playerPosition > 0) {
                    preparePlayer();
                }
            }
        }
    }

    @Override
    public void onActivityPause() {
        // Pausing the activity releases the whole player; onActivityResume rebuilds it.
        releasePlayer();
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public void onProgressChanged(long timeMills) {
        if (player != null)
            player.seekTo(player.getDuration() == C.TIME_UNSET ? 0 : Math.min(Math.max(0, timeMills), getDuration()));
    }

    @Override
    public long getLastProgress() {
        return lastProgress;
    }
    @Override
    public void setLastProgress(long progress) {
        this.lastProgress= progress;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    // after prepare
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                playerView.showLoading(true);
                break;
            case Player.STATE_READY: {
                playerView.showLoading(false);
                // A ready but paused player does not count as started; because afterPrepare stays
                // true until release, this fires each time READY is reached while play is on.
                if (afterPrepare && playWhenReady) {
                    factory.onPlaybackStarted(player);

                    playerView.onPlaybackStarted();
                }
                break;
            }
            case Player.STATE_ENDED: {
                playerView.showLoading(false);
                playerView.onStreamEnd();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException playbackException) {
        // Errors go to the factory; the controller itself does not release the player.
        factory.onError(playbackException);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (playerView.getRatioFrameLayout() != null) {
            // Example: 1920x1080 with a pixel ratio of 1 gives 1.78. A height of 0 falls back to 1
            // to avoid dividing by zero.
            float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            playerView.getRatioFrameLayout().setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
    }


    public void showQualityPopup(View view) {
        // Engagement is reported before the factory shows the popup.
        playerView.sendEnagementQuality();

        factory.showQualityPopup(activity, view);
    }

    private void seekToStopMarker() {
        if (stopMarker > 0) {
            player.seekTo(stopMarker);
            // the stop marker is used only once
            stopMarker = IGNORE_STOP_MARKER_TIME_RESTRICTION;
        }
    }

    /**
     * Called on every release, so the quality button is hidden whenever no player exists.
     */
    private void hideQualtyButton() {
        factory.hideQualityButton();
    }

    @Override
    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public boolean wasPlayerInitialized() {
        return afterPrepare;
    }
}
