/*
 * Builds one inner adapter per search result section, choosing its kind from the section's source.
 * Each adapter is cached by source, so later calls reuse it and only notify it of data changes.
 * Sections must be SearchSection instances. Recording sections also load recording settings and
 * stop markers asynchronously, then refresh the adapter when both arrive. Each newly built adapter
 * gets the source's poster dimensions, with posters not matched to the width.
 */
package app.norvator.tv.norvator.search;

import android.support.v7.widget.RecyclerView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.models.Section;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.section.SectionAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;
import app.norvator.tv.norvator.vod.VodAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use to display search multiple sections
 */
class SearchAdapter extends SectionAdapter {

    SearchAdapter(List<Section> data, List<StationGroup> stationGroups, List<Channel> allChannels, List<Recording> recordings) {
        super(data, stationGroups, allChannels, recordings);
    }

    /**
     * One adapter per source. On reuse the new section's data model is not passed in, so the
     * cached adapter keeps the model it was built with.
     */
    private final Map<SearchPresenter.Source, VideoContentAdapter> adapterCache = new HashMap<>();
    /**
     * Cleared and refilled in place, never reassigned, when stop markers load.
     */
    List<RecordingStopMarker> recordingStopMarkers = new ArrayList<>();

    @Override
    protected RecyclerView.Adapter getSectionAdapter(Section section) {
        // Any section that is not a SearchSection throws ClassCastException here.
        SearchSection searchSection = (SearchSection) section;
        SearchPresenter.Source source = searchSection.mSource;
        // try to reuse adapter
        VideoContentAdapter adapter = adapterCache.get(source);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            switch (source) {

                case PROGRAMS:
                    adapter = new TvAdapterBuilder()
                            .setProgramsModel(section.getDataModel())
                            .setAllChannels(allChannels)
                            .setProgramClickListener(programClickListener)
                            .getTvAdapter();
                    break;

                case CHANNELS:
                    adapter = new TvAdapterBuilder()
                            .setChannelModel(section.getDataModel())
                            .setChannelClickListener(channelClickListener)
                            .setProgramFinishListener(programFinishListener)
                            .getTvAdapter();
                    break;

                case CATCHUPS:
                    adapter = new TvAdapterBuilder()
                            .setCatchupModel(section.getDataModel())
                            .setCatchupClick(movieClickListener)
                            .getTvAdapter();
                    break;

                case RECORDINGS:
                    TvAdapter tvAdapter = new TvAdapterBuilder()
                            .setAllChannels(allChannels)
                            .setRecordingClickListener(programRecordingClickListener)
                            .setProgramsRecordingsModel(section.getDataModel())
                            .setStationGroups(stationGroups)
                            .setRecordingStopMarkersModel(recordingStopMarkers)
                            .getTvAdapter();
                    // zip waits for one emission from both the recording settings and the stop
                    // markers (a Single turned into an Observable). Only then does it store the
                    // settings, refill the markers and refresh the adapter. The adapter is
                    // returned and cached before this finishes. The boolean result is ignored, and
                    // errors are only printed.
                    Observable.zip(
                            ExApplication.getDataProvider().npvr().getAllRecordingsSettings(),
                            ExApplication.getDataProvider().stopMarkers().getAllStopMarkers().toObservable(),
                            (allRecordingsSettings, allStopMarkers) -> {
                                // Also stores the settings in the inherited allRecordingsSettings
                                // field, not only in this adapter.
                                this.allRecordingsSettings = allRecordingsSettings;
                                recordingStopMarkers.clear();
                                recordingStopMarkers.addAll(allStopMarkers.getRecordingStopMarkers());

                                tvAdapter.setAllRecordingsSettings(allRecordingsSettings);
                                tvAdapter.setRecordingsContainer(recordingsContainer);
                                tvAdapter.notifyDataSetChanged();

                                return true;
                            }).subscribe(result -> { }, Throwable::printStackTrace);
                    adapter = tvAdapter;
                    break;

                case LPVR_RECORDINGS:
                    adapter = new TvAdapterBuilder()
                            .setLpvrClickListener(lpvrClickListener)
                            .setLpvrRecordingsModel(section.getDataModel())
                            .getTvAdapter();
                    break;

                // Same builder as PROGRAMS, but flagged as replay and with setShouldOmit enabled.
                case REPLAY:
                    adapter = new TvAdapterBuilder()
                            .setProgramsModel(section.getDataModel())
                            .setAllChannels(allChannels)
                            .setIsReplayProgram(true)
                            .setShouldOmit(true)
                            .setProgramClickListener(programClickListener)
                            .getTvAdapter();
                    break;

                // All these sources share the same VodAdapter form, wired to movieClickListener.
                case ANTENA:
                case KOOLNET:
                case FVOD:
                case TVOD:
                case SVOD:
                case VOYO:
                    adapter = new VodAdapter(section.getDataModel(), movieClickListener, null, null);
                    break;

            }

            // A source with no matching case leaves adapter null. Then nothing is cached and null
            // is returned, so the next call for that source tries again.
            if (adapter != null) {
                adapter.setPostersDimensions(source.aspectRatioResource, source.heightResource)
                        .setPostersMatchWidth(false);
                adapterCache.put(source, adapter);
            }
        }
        return adapter;
    }
}
