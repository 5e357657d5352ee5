/*
 * Builds and shows a popup menu of video quality choices for one renderer of an ExoPlayer
 * MappingTrackSelector, then applies the user's pick to that selector. showSelectionPopup copies
 * the renderer's track groups, disabled flag and current override into fields. buildMenu reads
 * those fields to add a default item plus one checkable item per handled track of the first track
 * group, ordered from tallest to shortest. The shared click listener reads the same rendererIndex
 * and trackGroups to either clear the overrides or pin a single track. showSelectionPopup must
 * therefore run before any click is handled.
 */
package app.norvator.tv.norvator.playback.exo2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.norvator.tv.norvator.R;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Helper class for displaying track selection popups.
 */
final class TrackSelectionHelper {

    /**
     * Builds the override that pins exactly one track, so a picked quality stops adaptive
     * switching.
     */
    private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();
    /**
     * Added to a track index to form its menu item id, which keeps id 0 free for the default item;
     * track 0 gets id 1.
     */
    private static final int FIRST_ITEM_ASSIGNED_OFFSET = +1;
    /**
     * Only this group of the renderer's track groups is listed in the menu and used for overrides.
     */
    public static final int VIDEO_TRACKS_GROUP_INDEX = 0;
    private static final int MENU_GROUP_TRACKS = 1;
    private final MappingTrackSelector selector;
    private final TrackSelection.Factory adaptiveVideoTrackSelectionFactory;

    /**
     * The fields below are filled by showSelectionPopup and read later by buildMenu and the click
     * listener.
     */
    private MappingTrackSelector.MappedTrackInfo trackInfo;
    private int rendererIndex;
    private TrackGroupArray trackGroups;
    private boolean[] trackGroupsAdaptive;
    private boolean isDisabled;
    private MappingTrackSelector.SelectionOverride override;

    /**
     * Chooses the label style: a height such as "720p" when true, otherwise a bitrate such as
     * "2.5Mbit".
     */
    private boolean featureQualitySelectionShowResolution;
    /**
     * Format currently playing; its label is appended to the default item's text.
     */
    private Format currentFormat;

    /**
     * @param selector                           The track selector.
     * @param adaptiveVideoTrackSelectionFactory A factory for adaptive video track selections, or null.
     */
    public TrackSelectionHelper(MappingTrackSelector selector, TrackSelection.Factory adaptiveVideoTrackSelectionFactory, boolean featureQualitySelectionShowResolution) {
        this.selector = selector;
        this.adaptiveVideoTrackSelectionFactory = adaptiveVideoTrackSelectionFactory;
        this.featureQualitySelectionShowResolution = featureQualitySelectionShowResolution;
    }

    /**
     * Shows the selection dialog for a given renderer.
     *
     * @param activity      The parent activity.
     * @param trackInfo     A {@link MappingTrackSelector.MappedTrackInfo} containing the track information.
     * @param rendererIndex The index of the renderer.
     * @param anchorView    The button anchor.
     * @param currentFormat currentSelectedVideoQuality for display as default label
     */
    public void showSelectionPopup(Activity activity, MappingTrackSelector.MappedTrackInfo trackInfo, int rendererIndex, View anchorView, Format currentFormat) {
        this.trackInfo = trackInfo;
        this.rendererIndex = rendererIndex;
        this.currentFormat = currentFormat;
        trackGroups = trackInfo.getTrackGroups(rendererIndex);
        trackGroupsAdaptive = new boolean[trackGroups.length];
        for (int i = 0; i < trackGroups.length; i++) {
            // A group counts as adaptive only if a factory was given, the renderer reports nonzero
            // adaptive support for it, and it holds more than one track.
            trackGroupsAdaptive[i] = adaptiveVideoTrackSelectionFactory != null && trackInfo.getAdaptiveSupport(rendererIndex, i, false) != 0 && trackGroups.get(i).length > 1;
        }
        // The disabled flag and current override decide which item starts checked.
        isDisabled = selector.getRendererDisabled(rendererIndex);
        override = selector.getSelectionOverride(rendererIndex, trackGroups);

        PopupMenu popupMenu = new PopupMenu(activity, anchorView);
        // The menu is filled first; inflating the blank resource afterwards adds its items to the
        // same menu.
        Menu buildMenu = buildMenu(activity, popupMenu.getMenu());
        popupMenu.getMenuInflater().inflate(R.menu.blank, buildMenu);
        popupMenu.show();
    }

    private Menu buildMenu(Context activity, Menu menuBuilder) {
        // add default and items to menu
        MenuItem defaultMenuItem = menuBuilder.add(MENU_GROUP_TRACKS, 0, 0, activity.getString(R.string.selection_default) + " " + (
                featureQualitySelectionShowResolution
                        ? buildResolutionSimpleString(this.currentFormat)
                        : buildBitrateString(this.currentFormat)));
        // The listener treats id 0 as "clear overrides".
        defaultMenuItem.setOnMenuItemClickListener(onMenuItemClickListener);
        defaultMenuItem.setCheckable(true);
        // The default item is checked only when the renderer is enabled and nothing is pinned,
        // that is, when the selector chooses the track itself.
        if (!isDisabled && override == null) {
            defaultMenuItem.setChecked(true);
        }

        // With no track groups, the menu holds only the default item.
        if (trackGroups.length != 0) {
            TrackGroup trackGroup = trackGroups.get(VIDEO_TRACKS_GROUP_INDEX);

            // sort qualities (higher at top)
            List<Format> fList = getSortedFormatList(trackGroup);

            for (int i = 0; i < trackGroup.length; i++) {
                final Format format = trackGroup.getFormat(i);

                // position of the format in the sorted list gives its menu order
                int originalFormatId = fList.indexOf(format);

                MenuItem trackMenuItem = null;
                // Tracks the renderer cannot handle get no item, but their index still counts
                // toward the ids of later items.
                if (trackInfo.getTrackFormatSupport(rendererIndex, VIDEO_TRACKS_GROUP_INDEX, i) == RendererCapabilities.FORMAT_HANDLED) {
                    // The item id is track index plus 1, and the order is sorted position plus 1,
                    // so the default item at order 0 stays on top.
                    trackMenuItem = menuBuilder.add(MENU_GROUP_TRACKS, i + FIRST_ITEM_ASSIGNED_OFFSET, originalFormatId + 1, buildTrackName(format));
                    trackMenuItem.setCheckable(true);
                    trackMenuItem.setOnMenuItemClickListener(onMenuItemClickListener);

                    // The action view carries the (group, track) pair that the listener reads
                    // back; a plain View is created only to hold that tag when the item has none.
                    if (trackMenuItem.getActionView() != null) {
                        trackMenuItem.getActionView().setTag(Pair.create(VIDEO_TRACKS_GROUP_INDEX, i));
                    } else {
                        View substituteActionView = new View(activity);
                        substituteActionView.setTag(Pair.create(VIDEO_TRACKS_GROUP_INDEX, i));
                        trackMenuItem.setActionView(substituteActionView);

                    }
                }
                // Marks the pinned track as checked; an unhandled track has no item, so nothing is
                // checked for it.
                if (override != null && override.groupIndex == VIDEO_TRACKS_GROUP_INDEX && override.containsTrack(i)) {
                    if (trackMenuItem != null) trackMenuItem.setChecked(true);
                }
            }
        }
        return menuBuilder;
    }

    /**
     * Copies the group's formats and sorts them by descending height. Unknown heights (NO_VALUE,
     * -1) end up last, and the stable sort keeps equal heights in group order.
     */
    private List<Format> getSortedFormatList(TrackGroup trackGroup) {
        List<Format> fList = new ArrayList<>();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);

            fList.add(format);
        }
        //sort by height (high > low)
        Collections.sort(fList, (o1, o2) -> o2.height - o1.height);

        return fList;
    }

    /**
     * Video gets a single quality label. Audio joins language, channels and sample rate, quality
     * and id. Other types join language, quality and id. Empty parts are dropped, and an empty
     * result becomes "unknown".
     */
    private String buildTrackName(Format format) {
        String trackName;
        if (MimeTypes.isVideo(format.sampleMimeType)) {
            trackName = featureQualitySelectionShowResolution
                    ? buildResolutionSimpleString(format)
                    : buildBitrateString(format);
        } else if (MimeTypes.isAudio(format.sampleMimeType)) {
            trackName = joinWithSeparator(joinWithSeparator(joinWithSeparator(buildLanguageString(format),
                    buildAudioPropertyString(format)),
                    featureQualitySelectionShowResolution ?
                            buildResolutionSimpleString(format) :
                            buildBitrateString(format)),
                    buildTrackIdString(format));
        } else {
            trackName = joinWithSeparator(joinWithSeparator(buildLanguageString(format),
                    featureQualitySelectionShowResolution ?
                            buildResolutionSimpleString(format) :
                            buildBitrateString(format)),
                    buildTrackIdString(format));
        }
        if (trackName.length() == 0) {
            trackName = "unknown";
        }
        return trackName;
    }

    private static String buildResolutionSimpleString(Format format) {
        // Example: 1280x720 gives "720p"; if either dimension is unknown the result is empty.
        return format.width != Format.NO_VALUE && format.height != Format.NO_VALUE ? (format.height + "p") : "";
    }

    private static String buildResolutionString(Format format) {
        return format.width != Format.NO_VALUE && format.height != Format.NO_VALUE ? (format.width + "x" + format.height) : "";
    }

    private static String buildAudioPropertyString(Format format) {
        // Example: 2 channels at 48000 Hz gives "2ch, 48000Hz".
        return format.channelCount != Format.NO_VALUE && format.sampleRate != Format.NO_VALUE ? (format.channelCount + "ch, " + format.sampleRate + "Hz") : "";
    }

    private static String buildLanguageString(Format format) {
        // The "und" language code is treated the same as no language.
        return TextUtils.isEmpty(format.language) || "und".equals(format.language) ? "" : format.language;
    }

    private static String buildBitrateString(Format format) {
        // Converts bits per second to megabits with one decimal; Locale.US forces a dot separator,
        // so 2500000 gives "2.5Mbit".
        return format.bitrate == Format.NO_VALUE ? "" : String.format(Locale.US, "%.1fMbit", format.bitrate / 1000000f);
    }

    private static String joinWithSeparator(String first, String second) {
        // Skips an empty side: ("en", "") gives "en", and ("en", "720p") gives "en, 720p".
        return first.length() == 0 ? second : (second.length() == 0 ? first : (first + ", " + second));
    }

    private static String buildTrackIdString(Format format) {
        return format.id == null ? "" : ("id:" + format.id);
    }

    /**
     * Id 0 clears every override for the renderer. Any other id reads the (group, track) tag and
     * pins that track using the trackGroups captured when the popup was shown.
     */
    private MenuItem.OnMenuItemClickListener onMenuItemClickListener = item -> {
        if (item.getItemId() == 0) {
            // default selected

            isDisabled = false;
            TrackSelectionHelper.this.selector.clearSelectionOverrides(rendererIndex);

        } else {
            isDisabled = false;

            // This cast relies on buildMenu having tagged every track item with an Integer pair.
            Pair<Integer, Integer> actionView = (Pair<Integer, Integer>) item.getActionView().getTag();
            int groupIndex = actionView.first;
            int trackIndex = actionView.second;
            TrackSelectionHelper.this.selector.setSelectionOverride(rendererIndex, trackGroups,
                    new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex));

        } // end item selected (default or override)
        // Either choice enables the renderer again, so the selection takes effect.
        TrackSelectionHelper.this.selector.setRendererDisabled(rendererIndex, isDisabled);
        // Returning true marks the click as handled.
        return true;
    };
}
