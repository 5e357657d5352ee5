package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * Stand-in for ExoPlayer 2.7's API: some tracks of one group that a renderer may play, one of
 * which is selected at a time.
 */
public interface TrackSelection {

    /** Makes selections from tracks of a group. */
    interface Factory {

        /** The tracks are indices into the group. */
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }

    TrackGroup getTrackGroup();

    /** The number of tracks in the selection. */
    int length();

    /** The format of the track at an index of the selection. */
    Format getFormat(int index);

    /** The index in the group of the track at an index of the selection. */
    int getIndexInTrackGroup(int index);

    Format getSelectedFormat();

    /** The index in the selection of the selected track. */
    int getSelectedIndex();

    int getSelectedIndexInTrackGroup();

    /**
     * Lets the selection choose its track again; the player calls it whenever it becomes ready to
     * play. Durations are in microseconds.
     */
    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs);
}
