package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.7's API. Without an override, a video renderer plays its first group's
 * tracks whose bitrate is at most {@link Parameters#maxVideoBitrate} (a track of unknown bitrate
 * always fits; when none fits, the lowest-bitrate track alone): adaptively through the factory
 * when more than one fits and a factory was given, else the highest-bitrate one. An audio
 * renderer plays the first track of its first group; a text renderer plays nothing.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    /** The constraints of the selection. */
    public static final class Parameters {

        /** No constraint. */
        public static final Parameters DEFAULT = new Parameters(Integer.MAX_VALUE);

        /** Bits per second. */
        public final int maxVideoBitrate;

        private Parameters(int maxVideoBitrate) {
            this.maxVideoBitrate = maxVideoBitrate;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof Parameters && ((Parameters) o).maxVideoBitrate == maxVideoBitrate);
        }

        @Override
        public int hashCode() {
            return maxVideoBitrate;
        }
    }

    /** Builds {@link Parameters}. */
    public static final class ParametersBuilder {

        private int maxVideoBitrate;

        private ParametersBuilder(Parameters initialValues) {
            maxVideoBitrate = initialValues.maxVideoBitrate;
        }

        public ParametersBuilder setMaxVideoBitrate(int maxVideoBitrate) {
            this.maxVideoBitrate = maxVideoBitrate;
            return this;
        }

        public Parameters build() {
            return new Parameters(maxVideoBitrate);
        }
    }

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;
    private Parameters parameters = Parameters.DEFAULT;

    /** The factory may be null, for fixed video selections only. */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        if (parameters == null) {
            throw new NullPointerException("parameters");
        }
        if (!parameters.equals(this.parameters)) {
            this.parameters = parameters;
            invalidate();
        }
    }

    @Override
    protected TrackSelection selectTracksForRenderer(int rendererTrackType, TrackGroupArray rendererTrackGroups) {
        TrackGroup group = rendererTrackGroups.get(0);
        switch (rendererTrackType) {
            case C.TRACK_TYPE_VIDEO:
                return selectVideoTracks(group);
            case C.TRACK_TYPE_AUDIO:
                return group.length == 0 ? null : new FixedTrackSelection(group, 0);
            default:
                return null;
        }
    }

    private TrackSelection selectVideoTracks(TrackGroup group) {
        if (group.length == 0) {
            return null;
        }
        List<Integer> fitting = new ArrayList<>();
        int lowest = 0;
        for (int i = 0; i < group.length; i++) {
            int bitrate = group.getFormat(i).bitrate;
            if (bitrate == Format.NO_VALUE || bitrate <= parameters.maxVideoBitrate) {
                fitting.add(i);
            }
            if (bitrate < group.getFormat(lowest).bitrate) {
                lowest = i;
            }
        }
        if (fitting.isEmpty()) {
            return new FixedTrackSelection(group, lowest);
        }
        if (fitting.size() > 1 && adaptiveTrackSelectionFactory != null) {
            int[] tracks = new int[fitting.size()];
            for (int i = 0; i < tracks.length; i++) {
                tracks[i] = fitting.get(i);
            }
            return adaptiveTrackSelectionFactory.createTrackSelection(group, tracks);
        }
        int best = fitting.get(0);
        for (int track : fitting) {
            if (group.getFormat(track).bitrate > group.getFormat(best).bitrate) {
                best = track;
            }
        }
        return new FixedTrackSelection(group, best);
    }
}
