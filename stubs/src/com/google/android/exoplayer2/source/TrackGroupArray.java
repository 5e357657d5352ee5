package com.google.android.exoplayer2.source;

import java.util.Arrays;

/**
 * Stand-in for ExoPlayer 2.7's API: a list of track groups. Equal when the groups are.
 */
public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups.clone();
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    /** The index of the group in this array, or -1. */
    public int indexOf(TrackGroup group) {
        for (int i = 0; i < trackGroups.length; i++) {
            if (trackGroups[i] == group) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TrackGroupArray
                && Arrays.equals(trackGroups, ((TrackGroupArray) o).trackGroups));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trackGroups);
    }
}
