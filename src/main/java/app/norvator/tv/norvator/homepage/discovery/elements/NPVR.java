/*
 * Builds the row of recordings not yet watched, each paired with its program and ordered by
 * program start time. loadRecordings zips six presenter sources, refreshes the cached channels,
 * station groups and recording stop markers in place, filters and sorts the pairs, and, once
 * createAdapter has stored the adapter, gives it the recording settings and container and replaces
 * the data list. createAdapter passes those cached lists to the adapter builder, and clicking a
 * recording starts the player activity from the click's context.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import android.support.v4.util.Pair;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.URecording;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.section.SectionPresenter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NPVR extends DiscoveryElement<Pair<Program, Recording>, TvAdapter> {

    /**
     * Cleared and refilled by loadRecordings so the references given to the adapter builder keep
     * holding the latest data.
     */
    private final List<Channel> mAllChannels = new ArrayList<>();
    private final List<StationGroup> mStationGroups = new ArrayList<>();
    private final List<Pair<Program, Recording>> programsRecordings = new ArrayList<>();
    private final List<RecordingStopMarker> mStopMarkers = new ArrayList<>();

    // kept so that recording settings can be pushed to the adapter once it exists
    private TvAdapter tvAdapter;

    public NPVR(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
    }

    /**
     * Emits the filtered, sorted pairs each time all six sources have a value to pair; the changes
     * to this element happen inside the combiner, before any subscriber sees the list.
     */
    private Observable<List<Pair<Program, Recording>>> loadRecordings(ElementsPresenter elementsPresenter) {
        return Observable.zip(
                elementsPresenter.getChannelsList(),
                elementsPresenter.getAllRecordingsSettings(),
                elementsPresenter.getStationGroups(),
                elementsPresenter.getAllStopMarkers().map(StopMarkersContainer::getRecordingStopMarkers).toObservable(),
                elementsPresenter.getAllRecordingPrograms(),
                elementsPresenter.getRecordings(),
                (allChannels1, allRecordingsSettings1, stationGroups1, stopMarkers, pr, recordingsContainer) -> {
                    mAllChannels.clear();
                    mAllChannels.addAll(allChannels1);
                    mStationGroups.clear();
                    mStationGroups.addAll(stationGroups1);
                    mStopMarkers.clear();
                    mStopMarkers.addAll(stopMarkers);

                    // Keeps only pairs whose recording URecording.isWatched reports as not
                    // watched.
                    UCollections.filter(pr, p -> !URecording.isWatched(p.second));
                    // Ascending by program start time: pairs starting at 250 and 100 end up with
                    // the 100 one first, and since Collections.sort is stable, equal start times
                    // keep their order.
                    Collections.sort(pr, (p1, p2) -> Long.valueOf(p1.first.getStartTime()).compareTo(Long.valueOf(p2.first.getStartTime())));

                    // update the adapter only once it has been created
                    if (tvAdapter != null) {
                        tvAdapter.setAllRecordingsSettings(allRecordingsSettings1);
                        tvAdapter.setRecordingsContainer(recordingsContainer);
                        // With the adapter present the data list is replaced here, and
                        // onDataReceived then replaces it again with the same pairs.
                        updateDataList(pr);
                    }
                    return pr;
                });
    }

    @Override
    public void onDataReceived(ElementsPresenter elementsPresenter) {
        loadRecordings(elementsPresenter).subscribe(pairs -> {
            List<Pair<Program, Recording>> recordingsList = new ArrayList<>();
            SectionPresenter.addValues(pairs, recordingsList);
            // Before the adapter exists, this call is the only place the pairs reach the data list
            // on this path.
            updateDataList(pairs);
        });
    }

    @Override
    public TvAdapter createAdapter() {
        // Stored so the zip combiner can push settings to it; the builder gets the data list and
        // the cached channel, stop-marker and station-group lists.
        return tvAdapter = new TvAdapterBuilder()
                .setAllChannels(mAllChannels)
                .setRecordingClickListener((context, recording) -> context.startActivity(PlayerIntents.getRecording(context, recording)))
                .setProgramsRecordingsModel(getDataList())
                .setRecordingStopMarkersModel(mStopMarkers)
                .setStationGroups(mStationGroups).getTvAdapter();
    }

    @Override
    public void getAllData(ElementsPresenter elementsPresenter, Runnable endCallback) {
        loadRecordings(elementsPresenter).subscribe(pairs -> {
            // The completion callback runs without touching the list here; the pairs reach the
            // data list only through the combiner, and only when the adapter already exists.
            endCallback.run();
        });
    }
}
