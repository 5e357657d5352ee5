/*
 * Builds the continue-watching row of stop markers. Both load paths go through getDataForMarkers,
 * which waits for owners, channels, station groups, recording settings and recordings together,
 * caches them in this element, then asks the presenter for continue-watching markers built from
 * the cached data. onDataReceived appends the markers and redraws, while getAllData replaces the
 * list and then signals completion. The cached lists are cleared and refilled rather than
 * replaced, so the references handed to the adapter in createAdapter stay the ones being filled.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.vod.VODContinueWatchingAdapter;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarker;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.section.SectionPresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class Markers extends DiscoveryElement<StopMarker, VODContinueWatchingAdapter> {

    /**
     * Filled inside the zip combiner, then given to each adapter at creation and to the
     * continue-watching request.
     */
    private List<Recording> mRecordings = new ArrayList<>();
    private List<Channel> mAllChannels = new ArrayList<>();
    private List<StationGroup> mStationGroups = new ArrayList<>();
    private RecordingsContainer mRecordingsContainer;
    private AllRecordingsSettings mAllRecordingsSettings;

    public Markers(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
    }

    @Override
    public void onDataReceived(ElementsPresenter elementsPresenter) {
        getDataForMarkers(elementsPresenter).subscribe(stopMarkers -> {
            SectionPresenter.addValues(stopMarkers, getDataList());
            notifyDataSetChanged();
        });
    }

    private Observable<List<StopMarker>> getDataForMarkers(ElementsPresenter elementsPresenter) {
        // zip emits only when each of the five sources has a value to pair, matching their n-th
        // emissions; if any source completes without emitting, no markers arrive.
        return Observable
                .zip(elementsPresenter.getOwners(),
                        elementsPresenter.getChannelsList(),
                        elementsPresenter.getStationGroups(),
                        elementsPresenter.getAllRecordingsSettings(),
                        elementsPresenter.getRecordings(),
                        (owners, allChannels1, stationGroups1, allRecordingsSettings1, recordingsContainer) -> {
                            mAllChannels.clear();
                            mAllChannels.addAll(allChannels1);
                            mStationGroups.clear();
                            mStationGroups.addAll(stationGroups1);
                            mRecordingsContainer = recordingsContainer;
                            mAllRecordingsSettings = allRecordingsSettings1;

                            // Hands the fresh settings and container to the adapters through
                            // forAllAdapters, since createAdapter only gives them the cached
                            // lists.
                            forAllAdapters(adapter -> adapter.setAllRecordingsSettings(allRecordingsSettings1).setRecordingsContainer(recordingsContainer));
                            mRecordings.clear();
                            mRecordings.addAll(mRecordingsContainer.getRecordings());
                            // Only the owners travel downstream; the recordings, channels and
                            // settings reach the next step through the fields just set, which the
                            // flatMap reads.
                            return owners;
                        })
                .flatMap(owners -> elementsPresenter.getContinueWatching(owners, mRecordings, mAllChannels, mAllRecordingsSettings));
    }

    @Override
    public VODContinueWatchingAdapter createAdapter() {
        VODContinueWatchingAdapter adapter = new VODContinueWatchingAdapter(getDataList(), mRecordings, mAllChannels, mStationGroups)
                .setMovieClickListener(SectionPresenter::runDefaultAction)
                .setRecMarkerClickListener(SectionPresenter::runDefaultAction)
                .setLpvrMarkerClickListener(SectionPresenter::runDefaultAction);
        // Registered so a later zip emission can push new recording settings and container to it.
        addToAllAdapters(adapter);
        return adapter;
    }

    @Override
    public void getAllData(ElementsPresenter elementsPresenter, Runnable endCallback) {
        // Unlike onDataReceived, which appends, this replaces the whole list before running the
        // completion callback.
        getDataForMarkers(elementsPresenter).subscribe(stopMarkers -> {
            updateDataList(stopMarkers);
            endCallback.run();
        });
    }
}
