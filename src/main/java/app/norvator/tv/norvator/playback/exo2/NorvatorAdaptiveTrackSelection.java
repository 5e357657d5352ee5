package app.norvator.tv.norvator.playback.exo2;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Selects, among the tracks it was given, the one of highest bitrate that fits the bandwidth:
 * {@link #BANDWIDTH_FRACTION} of the meter's estimate, or of {@link #DEFAULT_BITRATE_ESTIMATE}
 * while the meter has none. When no track fits, the one of lowest bitrate. A track of unknown
 * bitrate counts as 0. The choice is made when the selection is created and again on each
 * {@link #updateSelectedTrack}.
 */
public class NorvatorAdaptiveTrackSelection implements TrackSelection {

    /** Makes selections that read the bandwidth from one meter. */
    public static final class Factory implements TrackSelection.Factory {

        private final NorvatorBandwidthMeter bandwidthMeter;

        /** A null meter means no estimate, ever. */
        public Factory(NorvatorBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        public NorvatorAdaptiveTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new NorvatorAdaptiveTrackSelection(group, tracks, bandwidthMeter);
        }
    }

    /** The bandwidth assumed, in bits per second, before the meter has an estimate. */
    public static final long DEFAULT_BITRATE_ESTIMATE = 2000000;

    /** The part of the bandwidth a track may use, leaving room for changes in throughput. */
    public static final float BANDWIDTH_FRACTION = 0.75f;

    private final TrackGroup group;
    private final int[] tracks;
    private final NorvatorBandwidthMeter bandwidthMeter;
    private int selectedIndex;

    /** The tracks are indices into the group, at least one. */
    public NorvatorAdaptiveTrackSelection(TrackGroup group, int[] tracks, NorvatorBandwidthMeter bandwidthMeter) {
        if (tracks.length == 0) {
            throw new IllegalArgumentException("no tracks to select from");
        }
        this.group = group;
        this.tracks = tracks.clone();
        this.bandwidthMeter = bandwidthMeter;
        selectedIndex = determineIdealSelectedIndex();
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int length() {
        return tracks.length;
    }

    @Override
    public Format getFormat(int index) {
        return group.getFormat(tracks[index]);
    }

    @Override
    public int getIndexInTrackGroup(int index) {
        return tracks[index];
    }

    @Override
    public Format getSelectedFormat() {
        return getFormat(selectedIndex);
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return tracks[selectedIndex];
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
        selectedIndex = determineIdealSelectedIndex();
    }

    private int determineIdealSelectedIndex() {
        long estimate = bandwidthMeter == null ? BandwidthMeter.NO_ESTIMATE : bandwidthMeter.getBitrateEstimate();
        if (estimate == BandwidthMeter.NO_ESTIMATE) {
            estimate = DEFAULT_BITRATE_ESTIMATE;
        }
        long effectiveBitrate = (long) (estimate * BANDWIDTH_FRACTION);
        int best = -1;
        int lowest = 0;
        for (int i = 0; i < tracks.length; i++) {
            int bitrate = bitrateOf(i);
            if (bitrate <= effectiveBitrate && (best == -1 || bitrate > bitrateOf(best))) {
                best = i;
            }
            if (bitrate < bitrateOf(lowest)) {
                lowest = i;
            }
        }
        return best == -1 ? lowest : best;
    }

    private int bitrateOf(int index) {
        int bitrate = getFormat(index).bitrate;
        return bitrate == Format.NO_VALUE ? 0 : bitrate;
    }
}
