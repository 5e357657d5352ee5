package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Stand-in for ExoPlayer 2.7's API: the player states, the reasons the stand-in reports, and the
 * listener interface. {@link SimpleExoPlayer} is the only implementation and holds the methods.
 */
public interface Player {

    /** Not prepared, or released. */
    int STATE_IDLE = 1;
    /** Prepared, but cannot play from the current position yet. */
    int STATE_BUFFERING = 2;
    /** Can play from the current position; plays while play-when-ready is set. */
    int STATE_READY = 3;
    /** Played to the end of the media. */
    int STATE_ENDED = 4;

    /** A position discontinuity caused by a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    /** The timeline changed because the media source got prepared. */
    int TIMELINE_CHANGE_REASON_PREPARED = 0;
    /** The timeline changed because the player was reset. */
    int TIMELINE_CHANGE_REASON_RESET = 1;

    /** Receives the player's events, on the main looper. */
    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }
}
