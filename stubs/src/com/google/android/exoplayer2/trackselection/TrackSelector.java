package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Stand-in for ExoPlayer 2.7's API: chooses what each renderer of a player plays. The player
 * registers itself with {@link #init} and is told through {@link InvalidationListener} when the
 * selector's settings change, so that it selects again.
 */
public abstract class TrackSelector {

    /** The player's side of {@link #init}. */
    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }

    private InvalidationListener listener;

    /** Called by the player the selector is given to. */
    public final void init(InvalidationListener listener) {
        this.listener = listener;
    }

    /**
     * Stand-in member (ExoPlayer's takes renderer capabilities and returns a richer result):
     * selects for renderers of the given track types (C.TRACK_TYPE_*) among the groups a media
     * source offers. The result has one entry per renderer, null for a renderer that plays
     * nothing.
     */
    public abstract TrackSelectionArray selectTracks(int[] rendererTrackTypes, TrackGroupArray trackGroups);

    /** Tells the player to select again. */
    protected final void invalidate() {
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }
}
