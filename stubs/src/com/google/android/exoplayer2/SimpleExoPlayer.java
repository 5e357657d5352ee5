package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2.7's API: a player that decodes nothing but goes through a player's
 * states coherently, so the project's player code can run in tests. Use it on the main thread.
 * Every listener is called later, from a message posted to the main looper (so Robolectric's
 * looper drives it), and never after {@link #release()}.
 * <ul>
 * <li>It has three renderers: video, audio and text ({@link #getRendererType}).</li>
 * <li>{@link #prepare} moves to {@link Player#STATE_BUFFERING}. One message later the media
 * source is prepared: the duration becomes the source's ({@link MediaSource#getDurationMs()}),
 * the timeline changes, the track selector selects among the source's tracks for the renderers
 * and the tracks change. One message after that the player moves to {@link Player#STATE_READY}
 * (or {@link Player#STATE_ENDED} when the position is at the end), and the renderers report
 * their input formats: the video size to the {@link VideoListener}, the first frame once a
 * surface is set.</li>
 * <li>The position advances with {@link SystemClock#elapsedRealtime()} while ready and playing,
 * up to the duration, where the player moves to {@link Player#STATE_ENDED}.</li>
 * <li>{@link #seekTo} before prepare only sets the position; after, it also reports the
 * discontinuity and goes through buffering to ready again. Positions are clamped to
 * [0, duration].</li>
 * <li>When the track selector's settings change (an override, a disabled renderer, a maximum
 * bitrate), the player selects again and reports the tracks and any new formats.</li>
 * <li>The buffered position is {@link #BUFFER_AHEAD_MS} past the position while ready.</li>
 * </ul>
 */
public class SimpleExoPlayer implements Player {

    /** Hears about the video output. */
    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    /** Stand-in constant: how far past the position the media counts as buffered when ready. */
    public static final long BUFFER_AHEAD_MS = 15000;

    private static final int[] RENDERER_TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    private static final int VIDEO_RENDERER = 0;
    private static final int AUDIO_RENDERER = 1;

    private interface ListenerCall {
        void call(Player.EventListener listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TrackSelector trackSelector;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endCheck = this::checkEnded;

    private VideoListener videoListener;
    private AudioRendererEventListener audioDebugListener;
    private VideoRendererEventListener videoDebugListener;
    private MetadataOutput metadataOutput;
    private Surface surface;

    private boolean released;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /** The position at positionRealtimeMs. */
    private long positionMs;
    private long positionRealtimeMs;
    private long durationMs = C.TIME_UNSET;

    private MediaSource mediaSource;
    /** Counts the calls to prepare, so that steps left from an earlier one do nothing. */
    private int preparation;
    private boolean sourcePrepared;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private TrackSelectionArray trackSelections = new TrackSelectionArray(new TrackSelection[RENDERER_TRACK_TYPES.length]);
    private Format videoFormat;
    private Format audioFormat;
    private boolean renderedFirstFrame;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        trackSelector.init(this::onTrackSelectionsInvalidated);
    }

    /** The C.TRACK_TYPE_* of a renderer. */
    public int getRendererType(int index) {
        return RENDERER_TRACK_TYPES[index];
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Replaces the video listener; null for none. */
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** Replaces the audio renderer listener; null for none. */
    public void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    /** Replaces the video renderer listener; null for none. */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    /** Replaces the metadata output; null for none. The stand-in media carries no metadata. */
    public void setMetadataOutput(MetadataOutput output) {
        metadataOutput = output;
    }

    /** The surface video is rendered to; null for none. */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (surface == null) {
            renderedFirstFrame = false;
        } else if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            reportFormats();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        int state = playbackState;
        notifyListeners(l -> l.onPlayerStateChanged(playWhenReady, state));
        scheduleEndCheck();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** The same as prepare(mediaSource, true, true). */
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * Starts playing the source from the start, or from the current position when resetPosition
     * is false. Ignored after release.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        syncPosition();
        handler.removeCallbacks(endCheck);
        int thisPreparation = ++preparation;
        if (this.mediaSource != null) {
            notifyListeners(l -> l.onTimelineChanged(Timeline.EMPTY, null, TIMELINE_CHANGE_REASON_RESET));
            notifyListeners(l -> l.onTracksChanged(TrackGroupArray.EMPTY,
                    new TrackSelectionArray(new TrackSelection[RENDERER_TRACK_TYPES.length])));
        }
        if (resetPosition) {
            positionMs = 0;
        }
        this.mediaSource = mediaSource;
        sourcePrepared = false;
        durationMs = C.TIME_UNSET;
        trackGroups = TrackGroupArray.EMPTY;
        trackSelections = new TrackSelectionArray(new TrackSelection[RENDERER_TRACK_TYPES.length]);
        videoFormat = null;
        audioFormat = null;
        renderedFirstFrame = false;
        setState(STATE_BUFFERING);
        notifyListeners(l -> l.onLoadingChanged(true));
        handler.post(() -> onSourcePrepared(thisPreparation));
    }

    /** Clamped to [0, duration]; see the class comment. Ignored after release. */
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        syncPosition();
        this.positionMs = clamp(positionMs);
        if (mediaSource == null) {
            return;
        }
        handler.removeCallbacks(endCheck);
        notifyListeners(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK));
        notifyListeners(Player.EventListener::onSeekProcessed);
        setState(STATE_BUFFERING);
        if (sourcePrepared) {
            int thisPreparation = preparation;
            handler.post(() -> finishBuffering(thisPreparation));
        }
    }

    /** In milliseconds. */
    public long getCurrentPosition() {
        long position = positionMs;
        if (isAdvancing()) {
            position += SystemClock.elapsedRealtime() - positionRealtimeMs;
        }
        return clamp(position);
    }

    /** In milliseconds, or {@link C#TIME_UNSET} until the media source is prepared. */
    public long getDuration() {
        return durationMs;
    }

    /** In milliseconds. */
    public long getBufferedPosition() {
        long position = getCurrentPosition();
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            return clamp(position + BUFFER_AHEAD_MS);
        }
        return position;
    }

    /** Stops playback for good: the position and duration stay as they were, and no listener is called again. */
    public void release() {
        if (released) {
            return;
        }
        syncPosition();
        released = true;
        handler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
        mediaSource = null;
        sourcePrepared = false;
    }

    private void onSourcePrepared(int thisPreparation) {
        if (released || thisPreparation != preparation) {
            return;
        }
        sourcePrepared = true;
        durationMs = mediaSource.getDurationMs();
        syncPosition();
        notifyListeners(l -> l.onTimelineChanged(new Timeline(), null, TIMELINE_CHANGE_REASON_PREPARED));
        trackGroups = mediaSource.getTrackGroups();
        selectTracks();
        handler.post(() -> finishBuffering(thisPreparation));
    }

    private void finishBuffering(int thisPreparation) {
        if (released || thisPreparation != preparation || !sourcePrepared || playbackState != STATE_BUFFERING) {
            return;
        }
        syncPosition();
        long bufferedUs = (clamp(positionMs + BUFFER_AHEAD_MS) - positionMs) * 1000;
        long availableUs = durationMs == C.TIME_UNSET ? C.TIME_UNSET : (durationMs - positionMs) * 1000;
        for (TrackSelection selection : trackSelections.getAll()) {
            if (selection != null) {
                selection.updateSelectedTrack(positionMs * 1000, bufferedUs, availableUs);
            }
        }
        setState(durationMs != C.TIME_UNSET && positionMs >= durationMs ? STATE_ENDED : STATE_READY);
        notifyListeners(l -> l.onLoadingChanged(false));
        reportFormats();
        scheduleEndCheck();
    }

    private void onTrackSelectionsInvalidated() {
        if (released || !sourcePrepared) {
            return;
        }
        selectTracks();
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            reportFormats();
        }
    }

    private void selectTracks() {
        TrackSelectionArray selections = trackSelector.selectTracks(RENDERER_TRACK_TYPES.clone(), trackGroups);
        trackSelections = selections;
        TrackGroupArray groups = trackGroups;
        notifyListeners(l -> l.onTracksChanged(groups, selections));
    }

    /** Reports the selected formats that changed since they were last reported. */
    private void reportFormats() {
        Format video = selectedFormat(VIDEO_RENDERER);
        if (video != null && !video.equals(videoFormat)) {
            post(() -> {
                if (videoDebugListener != null) {
                    videoDebugListener.onVideoInputFormatChanged(video);
                }
            });
            if (video.width > 0 && video.height > 0) {
                post(() -> {
                    if (videoListener != null) {
                        videoListener.onVideoSizeChanged(video.width, video.height, 0, 1f);
                    }
                    if (videoDebugListener != null) {
                        videoDebugListener.onVideoSizeChanged(video.width, video.height, 0, 1f);
                    }
                });
            }
        }
        videoFormat = video;
        if (video != null && !renderedFirstFrame && surface != null) {
            renderedFirstFrame = true;
            Surface renderedSurface = surface;
            post(() -> {
                if (videoListener != null) {
                    videoListener.onRenderedFirstFrame();
                }
                if (videoDebugListener != null) {
                    videoDebugListener.onRenderedFirstFrame(renderedSurface);
                }
            });
        }
        Format audio = selectedFormat(AUDIO_RENDERER);
        if (audio != null && !audio.equals(audioFormat)) {
            post(() -> {
                if (audioDebugListener != null) {
                    audioDebugListener.onAudioInputFormatChanged(audio);
                }
            });
        }
        audioFormat = audio;
    }

    private Format selectedFormat(int renderer) {
        TrackSelection selection = trackSelections.get(renderer);
        return selection == null ? null : selection.getSelectedFormat();
    }

    private void checkEnded() {
        if (!isAdvancing() || durationMs == C.TIME_UNSET) {
            return;
        }
        if (getCurrentPosition() >= durationMs) {
            syncPosition();
            setState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isAdvancing() && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private boolean isAdvancing() {
        return !released && playWhenReady && playbackState == STATE_READY;
    }

    /** Makes positionMs the current position, from now on. */
    private void syncPosition() {
        positionMs = getCurrentPosition();
        positionRealtimeMs = SystemClock.elapsedRealtime();
    }

    private long clamp(long position) {
        if (position < 0) {
            return 0;
        }
        return durationMs != C.TIME_UNSET && position > durationMs ? durationMs : position;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            boolean pwr = playWhenReady;
            notifyListeners(l -> l.onPlayerStateChanged(pwr, state));
        }
    }

    private void notifyListeners(ListenerCall call) {
        post(() -> {
            for (Player.EventListener listener : listeners) {
                call.call(listener);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(() -> {
            if (!released) {
                runnable.run();
            }
        });
    }
}
