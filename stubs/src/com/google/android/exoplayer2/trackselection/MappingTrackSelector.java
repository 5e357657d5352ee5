package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ExoPlayer 2.7's API: a track selector that first maps the groups a media source
 * offers to the player's renderers (by the MIME type of each group's first format: video/, audio/
 * and text/ groups go to the first renderer of that kind, others to none), then selects per
 * renderer. A disabled renderer plays nothing; a renderer with an override for its groups plays
 * the override's tracks; any other renderer gets what {@link #selectTracksForRenderer} chooses.
 * Overrides and disabled renderers are kept as set; each change makes the player select again.
 */
public abstract class MappingTrackSelector extends TrackSelector {

    /** Forces a renderer to play given tracks of one of its groups. */
    public static final class SelectionOverride {

        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        /** The tracks are indices into the group; the factory makes the selection of them. */
        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks.clone();
            this.length = tracks.length;
        }

        public boolean containsTrack(int track) {
            for (int t : tracks) {
                if (t == track) {
                    return true;
                }
            }
            return false;
        }
    }

    /** What the media offers each renderer, as mapped at the last selection. */
    public static final class MappedTrackInfo {

        /** The number of renderers. */
        public final int length;
        private final TrackGroupArray[] rendererTrackGroups;

        MappedTrackInfo(TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackGroups = rendererTrackGroups;
            this.length = rendererTrackGroups.length;
        }

        /** The groups mapped to a renderer, empty when none. */
        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }

        /** The stand-in renderers play every format they are given. */
        public int getTrackFormatSupport(int rendererIndex, int groupIndex, int trackIndex) {
            rendererTrackGroups[rendererIndex].get(groupIndex).getFormat(trackIndex);
            return RendererCapabilities.FORMAT_HANDLED;
        }

        /**
         * {@link RendererCapabilities#ADAPTIVE_SEAMLESS} for a group of more than one track that all
         * share a MIME type, else {@link RendererCapabilities#ADAPTIVE_NOT_SUPPORTED}.
         */
        public int getAdaptiveSupport(int rendererIndex, int groupIndex, boolean includeCapabilitiesExceededTracks) {
            TrackGroup group = rendererTrackGroups[rendererIndex].get(groupIndex);
            if (group.length < 2) {
                return RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
            }
            String mimeType = group.getFormat(0).sampleMimeType;
            for (int i = 1; i < group.length; i++) {
                String other = group.getFormat(i).sampleMimeType;
                if (mimeType == null ? other != null : !mimeType.equals(other)) {
                    return RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
                }
            }
            return RendererCapabilities.ADAPTIVE_SEAMLESS;
        }
    }

    private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new HashMap<>();
    private final Set<Integer> disabledRenderers = new HashSet<>();
    private MappedTrackInfo currentMappedTrackInfo;
    private TrackGroupArray mappedSourceGroups;
    private int[] mappedRendererTypes;

    /** The mapping of the last selection, or null before the player selected. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    public final void setRendererDisabled(int rendererIndex, boolean disabled) {
        boolean changed = disabled ? disabledRenderers.add(rendererIndex) : disabledRenderers.remove(rendererIndex);
        if (changed) {
            invalidate();
        }
    }

    public final boolean getRendererDisabled(int rendererIndex) {
        return disabledRenderers.contains(rendererIndex);
    }

    /** Replaces any override the renderer had for these groups. */
    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        if (overrides == null) {
            overrides = new HashMap<>();
            selectionOverrides.put(rendererIndex, overrides);
        }
        overrides.put(groups, override);
        invalidate();
    }

    /** The override the renderer has for these groups, or null. */
    public final SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        return overrides == null ? null : overrides.get(groups);
    }

    /** Drops every override of the renderer. */
    public final void clearSelectionOverrides(int rendererIndex) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.remove(rendererIndex);
        if (overrides != null && !overrides.isEmpty()) {
            invalidate();
        }
    }

    @Override
    public final TrackSelectionArray selectTracks(int[] rendererTrackTypes, TrackGroupArray trackGroups) {
        if (currentMappedTrackInfo == null || !trackGroups.equals(mappedSourceGroups)
                || !Arrays.equals(rendererTrackTypes, mappedRendererTypes)) {
            currentMappedTrackInfo = map(rendererTrackTypes, trackGroups);
            mappedSourceGroups = trackGroups;
            mappedRendererTypes = rendererTrackTypes.clone();
        }
        TrackSelection[] selections = new TrackSelection[rendererTrackTypes.length];
        for (int r = 0; r < rendererTrackTypes.length; r++) {
            TrackGroupArray groups = currentMappedTrackInfo.getTrackGroups(r);
            if (getRendererDisabled(r) || groups.length == 0) {
                continue;
            }
            SelectionOverride override = getSelectionOverride(r, groups);
            selections[r] = override != null
                    ? override.factory.createTrackSelection(groups.get(override.groupIndex), override.tracks)
                    : selectTracksForRenderer(rendererTrackTypes[r], groups);
        }
        return new TrackSelectionArray(selections);
    }

    /**
     * Stand-in member (ExoPlayer's selects for all renderers at once): the selection of a renderer
     * of a track type (C.TRACK_TYPE_*) that has no override, among its non-empty groups, or null
     * for nothing.
     */
    protected abstract TrackSelection selectTracksForRenderer(int rendererTrackType, TrackGroupArray rendererTrackGroups);

    private static MappedTrackInfo map(int[] rendererTrackTypes, TrackGroupArray trackGroups) {
        List<List<TrackGroup>> perRenderer = new ArrayList<>();
        for (int r = 0; r < rendererTrackTypes.length; r++) {
            perRenderer.add(new ArrayList<>());
        }
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup group = trackGroups.get(g);
            int type = group.length == 0 ? -1 : trackTypeOf(group.getFormat(0).sampleMimeType);
            for (int r = 0; r < rendererTrackTypes.length; r++) {
                if (rendererTrackTypes[r] == type) {
                    perRenderer.get(r).add(group);
                    break;
                }
            }
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTrackTypes.length];
        for (int r = 0; r < rendererTrackTypes.length; r++) {
            List<TrackGroup> groups = perRenderer.get(r);
            rendererTrackGroups[r] = groups.isEmpty() ? TrackGroupArray.EMPTY
                    : new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        }
        return new MappedTrackInfo(rendererTrackGroups);
    }

    private static int trackTypeOf(String mimeType) {
        if (MimeTypes.isVideo(mimeType)) {
            return C.TRACK_TYPE_VIDEO;
        } else if (MimeTypes.isAudio(mimeType)) {
            return C.TRACK_TYPE_AUDIO;
        } else if (MimeTypes.isText(mimeType)) {
            return C.TRACK_TYPE_TEXT;
        }
        return -1;
    }
}
