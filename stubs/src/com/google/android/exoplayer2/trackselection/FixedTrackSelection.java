/*
 * Holds one chosen track of a group and never changes it; unlike ExoPlayer, whose Factory can also
 * pass a selection reason and data on, this stub's Factory takes no arguments.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * Stand-in for ExoPlayer 2.7's API: a selection of exactly one track.
 */
public final class FixedTrackSelection implements TrackSelection {

    /** Makes a fixed selection of the first track it is given. */
    public static final class Factory implements TrackSelection.Factory {

        public Factory() {
        }

        @Override
        public FixedTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            if (tracks.length != 1) {
                throw new IllegalArgumentException("a fixed selection takes one track, got " + tracks.length);
            }
            return new FixedTrackSelection(group, tracks[0]);
        }
    }

    private final TrackGroup group;
    private final int track;

    /** The track is an index into the group. */
    public FixedTrackSelection(TrackGroup group, int track) {
        if (track < 0 || track >= group.length) {
            throw new IndexOutOfBoundsException("track " + track + " of a group of " + group.length);
        }
        this.group = group;
        this.track = track;
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int length() {
        return 1;
    }

    @Override
    public Format getFormat(int index) {
        return group.getFormat(getIndexInTrackGroup(index));
    }

    @Override
    public int getIndexInTrackGroup(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("index " + index + " of a selection of 1");
        }
        return track;
    }

    @Override
    public Format getSelectedFormat() {
        return group.getFormat(track);
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return track;
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
        // Nothing to choose.
    }
}
