/*
 * Mixed continue-watching list built over a single list of stop markers, where each marker's class
 * chooses its tile. VOD markers get MovieContinueWatchingViewHolder, while recording markers and
 * LPVR recordings get TvProgramViewHolder with different listeners. Listeners are read when
 * holders are created, so their setters must run before the list is laid out; holders created
 * earlier keep the old listeners. Binding combines each marker with the recordings, channels,
 * station groups and settings supplied through the constructor and setters, and marks tiles whose
 * position is in selectedPositions. A marker of any other class throws IllegalArgumentException.
 */
package app.norvator.tv.norvator.common.ui.vod;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.common.ui.tv.TvProgramViewHolder;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingStopMarkerClickListener;
import app.norvator.tv.norvator.ds.models.listeners.SelectableClickHandler;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.URecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.VodStopMarker;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;

import java.util.List;

public class VODContinueWatchingAdapter extends VideoContentAdapter {
    /**
     * These constants are the values getItemType returns and onCreateViewHolderChild switches on.
     */
    private static final int VIEW_TYPE_VOD = 0;
    private static final int VIEW_TYPE_RECORDING = 1;
    private static final int VIEW_TYPE_LPVR = 2;

    /**
     * The list reference is kept as given, so the item count and order follow later changes to
     * that list.
     */
    private final List<? extends StopMarker> mStopMarkers;
    private final List<Channel> mAllChannels;
    private final List<Recording> mRecordings;
    private final List<StationGroup> mStationGroups;

    private RecordingStopMarkerClickListener mRecordingStopMarkerClickListener;

    private AllRecordingsSettings mAllRecordingsSettings;
    private RecordingsContainer mRecordingsContainer;
    private MovieClickListener mMovieClickListener;
    private LpvrRecordingClickListener mLpvrMarkerClick;
    private SelectableClickHandler mSelectableClickHandler;
    /**
     * Given only to LPVR tiles, in place of mSelectableClickHandler.
     */
    private SelectableClickHandler selectableDisallowedClickHandler;
    /**
     * Positions drawn as selected; null means none are.
     */
    private List<Integer> selectedPositions;

    public VODContinueWatchingAdapter(List<? extends StopMarker> stopMarkers, List<Recording> recordings, List<Channel> allChannels, List<StationGroup> stationGroups) {
        mStopMarkers = stopMarkers;
        mAllChannels = allChannels;
        mRecordings = recordings;
        mStationGroups = stationGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_VOD: {
                // VOD tiles use the continue-watching layout, while recordings and LPVR share the
                // TV program layout.
                View vodView = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_continue_watching_grid_single_element, parent, false);
                return new MovieContinueWatchingViewHolder(vodView, mMovieClickListener, mSelectableClickHandler);
            }
            case VIEW_TYPE_RECORDING: {
                View recordingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_program_grid_element_layout, parent, false);
                // The listeners are captured here, at creation; setting a new listener later does
                // not reach existing holders.
                return new TvProgramViewHolder(recordingView)
                        .setRecordingStopMarkerClickListener(mRecordingStopMarkerClickListener)
                        .setSelectableClickHandler(mSelectableClickHandler);
            }
            case VIEW_TYPE_LPVR:
                View lpvrView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_program_grid_element_layout, parent, false);
                // LPVR tiles get the disallowed selection handler rather than the normal one.
                return new TvProgramViewHolder(lpvrView)
                    .setLpvrRecordingClickListener(mLpvrMarkerClick)
                    .setSelectableClickHandler(selectableDisallowedClickHandler);
            default:
                throw new IllegalArgumentException("Unknown view type.");
        }
    }

    @Override
    protected int getItemType(int position) {
        // The marker's runtime class decides the type; LpvrRecording items sit in this same
        // StopMarker list.
        StopMarker marker = mStopMarkers.get(position);
        if (marker instanceof RecordingStopMarker) {
            return VIEW_TYPE_RECORDING;
        }
        else if (marker instanceof VodStopMarker) {
            return VIEW_TYPE_VOD;
        }
        else if (marker instanceof LpvrRecording) {
            return VIEW_TYPE_LPVR;
        }
        throw new IllegalArgumentException("Unknown view type");
    }

    @Override
    public int getItemCountChild() {
        return mStopMarkers.size();
    }

    @Override
    public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T viewHolder, int position) {
        StopMarker marker = mStopMarkers.get(position);

        boolean needsPortraitCWPosters = ExApplication.getFlavorConstants().getFEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS();
        // Selection is worked out once and passed to all three tile kinds.
        boolean isSelected = selectedPositions != null && selectedPositions.contains(position);

        switch (getItemType(position)) {
            case VIEW_TYPE_VOD: {
                MovieContinueWatchingViewHolder vodViewHolder = (MovieContinueWatchingViewHolder) viewHolder;
                VodStopMarker vodSM = (VodStopMarker) marker;

                // translateCategories runs on the movie before it is bound, and is skipped when
                // the marker holds no movie.
                if (vodSM.getMovie() != null) {
                    UViewVod.translateCategories(vodViewHolder.itemView.getContext(), vodSM.getMovie());
                }

                vodViewHolder.populateContinueWatching(vodSM.getMovie(), position, isSelected);
                break;
            }
            case VIEW_TYPE_RECORDING:
                RecordingStopMarker recordingSM = (RecordingStopMarker) marker;
                // Looks up the recording that matches this marker in mRecordings, for
                // populatePastProgram below.
                Recording recording = URecording.findRecordingByStopMarker(recordingSM, mRecordings);

                TvProgramViewHolder recordingViewHolder = (TvProgramViewHolder) viewHolder;
                // The cache flag is set before the populate calls for this bind.
                recordingViewHolder.setVmCacheSnap(true);
                // The last argument passes the portrait-poster flag, so recording tiles follow the
                // same poster orientation as VOD tiles.
                recordingViewHolder.populateProgram(recordingSM.getProgram(), mAllChannels, false, needsPortraitCWPosters);
                recordingViewHolder.populatePastProgram(recording, recordingSM, mAllRecordingsSettings, mStationGroups, mRecordingsContainer);
                recordingViewHolder.populateSelectable(position, isSelected);
                break;

            case VIEW_TYPE_LPVR:
                LpvrRecording vod = (LpvrRecording) marker;
                ((TvProgramViewHolder) viewHolder).populateLpvrRecording(vod);
                ((TvProgramViewHolder) viewHolder).populateSelectable(position, isSelected);
                break;
        }
        // The base adapter's bind runs after the type-specific bind.
        super.onBindViewHolderChild(viewHolder, position);
    }

    /**
     * These setters return the adapter for chaining. The recording settings, container and
     * selected positions are read at bind time, so a change shows once the affected rows are bound
     * again.
     */
    public VODContinueWatchingAdapter setAllRecordingsSettings(AllRecordingsSettings allRecordingsSettings) {
        mAllRecordingsSettings = allRecordingsSettings;
        return this;
    }

    public VODContinueWatchingAdapter setRecordingsContainer(RecordingsContainer recordingsContainer) {
        mRecordingsContainer = recordingsContainer;
        return this;
    }

    /**
     * Read only when VOD holders are created.
     */
    public VODContinueWatchingAdapter setMovieClickListener(MovieClickListener movieClickListener) {
        mMovieClickListener = movieClickListener;
        return this;
    }

    public VODContinueWatchingAdapter setRecMarkerClickListener(RecordingStopMarkerClickListener recMarkerClick) {
        mRecordingStopMarkerClickListener = recMarkerClick;
        return this;
    }

    /**
     * Used for VOD and recording tiles; LPVR tiles use setSelectableDisallowedClickHandler.
     */
    public VODContinueWatchingAdapter setSelectableClickHandler(SelectableClickHandler selectableClickHandler) {
        mSelectableClickHandler = selectableClickHandler;
        return this;
    }

    public VODContinueWatchingAdapter setSelectableDisallowedClickHandler(SelectableClickHandler selectableDisallowedClickHandler) {
        this.selectableDisallowedClickHandler = selectableDisallowedClickHandler;
        return this;
    }

    public VODContinueWatchingAdapter setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
        return this;
    }

    public VODContinueWatchingAdapter setLpvrMarkerClickListener(LpvrRecordingClickListener lpvrMarkerClick) {
        mLpvrMarkerClick = lpvrMarkerClick;
        return this;
    }
}
