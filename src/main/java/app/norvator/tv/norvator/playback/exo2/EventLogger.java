package app.norvator.tv.norvator.playback.exo2;

import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.Locale;

/**
 * Logs what a player, its renderers, its media source and its DRM session manager report, with
 * android.util.Log under the tag "EventLogger", each line prefixed with the seconds since the
 * logger was made. Errors go to the error level, load progress to verbose, the rest to debug.
 * A format is logged by its id. Subclasses add behaviour by overriding a callback and calling super.
 */
public class EventLogger implements Player.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, MetadataOutput, MediaSourceEventListener,
        DefaultDrmSessionManager.EventListener {

    private static final String TAG = "EventLogger";

    private final long startTimeMs;

    /** The track selector, which may be null, is not used. */
    public EventLogger(MappingTrackSelector trackSelector) {
        startTimeMs = SystemClock.elapsedRealtime();
    }

    /** A short name of a Player.STATE_* value, "?" for any other. */
    protected static String getStateString(int state) {
        switch (state) {
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_READY:
                return "READY";
            case Player.STATE_ENDED:
                return "ENDED";
            default:
                return "?";
        }
    }

    // Player.EventListener

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d(TAG, "timelineChanged [" + getSessionTimeString() + ", reason " + reason + "]");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(TAG, "tracksChanged [" + getSessionTimeString() + ", " + trackGroups.length + " groups]");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + getStateString(state) + "]");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeatMode [" + repeatMode + "]");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.d(TAG, "shuffleModeEnabled [" + shuffleModeEnabled + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "positionDiscontinuity [" + getSessionTimeString() + ", reason " + reason + "]");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, String.format(Locale.US, "playbackParameters [speed=%.2f, pitch=%.2f]",
                playbackParameters.speed, playbackParameters.pitch));
    }

    @Override
    public void onSeekProcessed() {
        Log.d(TAG, "seekProcessed [" + getSessionTimeString() + "]");
    }

    // AudioRendererEventListener

    @Override
    public void onAudioInputFormatChanged(Format format) {
        Log.d(TAG, "audioFormatChanged [" + getSessionTimeString() + ", " + formatId(format) + "]");
    }

    // VideoRendererEventListener

    @Override
    public void onVideoInputFormatChanged(Format format) {
        Log.d(TAG, "videoFormatChanged [" + getSessionTimeString() + ", " + formatId(format) + "]");
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        Log.d(TAG, "droppedFrames [" + getSessionTimeString() + ", " + count + " in " + elapsedMs + " ms]");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + "]");
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        Log.d(TAG, "renderedFirstFrame [" + getSessionTimeString() + "]");
    }

    // MetadataOutput

    @Override
    public void onMetadata(Metadata metadata) {
        Log.d(TAG, "metadata [" + getSessionTimeString() + ", " + metadata.length + " entries]");
    }

    // MediaSourceEventListener

    @Override
    public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                              int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                              long mediaEndTimeMs, long elapsedRealtimeMs) {
        Log.v(TAG, "loadStarted [" + getSessionTimeString() + ", " + uriOf(dataSpec) + ", type " + dataType
                + ", track type " + trackType + ", " + mediaStartTimeMs + "-" + mediaEndTimeMs + " ms]");
    }

    @Override
    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                                int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                                long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                                long bytesLoaded) {
        Log.v(TAG, "loadCompleted [" + getSessionTimeString() + ", " + uriOf(dataSpec) + ", track type "
                + trackType + ", " + bytesLoaded + " bytes in " + loadDurationMs + " ms]");
    }

    @Override
    public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                            int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                            long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                            long bytesLoaded, IOException error, boolean wasCanceled) {
        Log.e(TAG, "loadError [" + getSessionTimeString() + ", " + uriOf(dataSpec) + ", canceled "
                + wasCanceled + "]", error);
    }

    // DefaultDrmSessionManager.EventListener

    @Override
    public void onDrmKeysLoaded() {
        Log.d(TAG, "drmKeysLoaded [" + getSessionTimeString() + "]");
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        Log.e(TAG, "drmSessionManagerError [" + getSessionTimeString() + "]", e);
    }

    @Override
    public void onDrmKeysRestored() {
        Log.d(TAG, "drmKeysRestored [" + getSessionTimeString() + "]");
    }

    @Override
    public void onDrmKeysRemoved() {
        Log.d(TAG, "drmKeysRemoved [" + getSessionTimeString() + "]");
    }

    // Formatting

    private String getSessionTimeString() {
        return String.format(Locale.US, "%.2f", (SystemClock.elapsedRealtime() - startTimeMs) / 1000f);
    }

    private static String formatId(Format format) {
        return format == null ? "null" : "id=" + format.id;
    }

    private static String uriOf(DataSpec dataSpec) {
        return dataSpec == null ? "null" : String.valueOf(dataSpec.uri);
    }
}
