package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.7's API: the selection of each renderer, null for a renderer that
 * plays nothing.
 */
public final class TrackSelectionArray {

    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections.clone();
    }

    /** The selection of a renderer, or null. */
    public TrackSelection get(int index) {
        return trackSelections[index];
    }

    public TrackSelection[] getAll() {
        return trackSelections.clone();
    }
}
