/*
 * Shows network recordings paired with their programs on the storage screen, with a gauge of used
 * against allowed recording time. downloadData zips six sources into one emission: station groups,
 * channels, recording settings, recording programs, recordings and stop markers. From that
 * emission it refreshes the shared channel and stop-marker lists, replaces and sorts the
 * program-recording pairs, sets the gauge, and builds a new adapter that the subscriber installs.
 * updateStopMarkers later refreshes only the stop-marker list in place and redraws. The title
 * filter uses the Program half of each pair, while clicks, deletion and the time count use the
 * Recording half.
 */
package app.norvator.tv.norvator.pvr.storage;

import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.URecording;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.view_all.SelectableContract;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This is the presenter used in NPVR to delete multiple items at once.
 *
 */
public class NpvrStoragePresenter extends StoragePresenter<Pair<Program, Recording>> {

    /**
     * Replaced by a new list on each download, so adapters and filters built earlier keep the old
     * instance. initObjects gives it an empty list until the first download.
     */
    private List<Pair<Program, Recording>> programsRecordings;
    /**
     * Refilled in place, so the adapter built in getNpvrAdapter sees updated markers without being
     * rebuilt.
     */
    private List<RecordingStopMarker> recordingStopMarkers;
    private RecordingClickListener recordingClick;

    /**
     * Holds the settings from the latest download. It is handed to the adapter and also used for
     * the gauge.
     */
    private AllRecordingsSettings allRecordingsSettings;

    private NpvrManager npvrManager;

    NpvrStoragePresenter(DPi dp, StorageActivity activity, SelectableContract.View view, Maybe<Boolean> onDetachSub, Client<String> onError) {
        super(dp, activity, view, onDetachSub,onError);

        npvrManager = NpvrManager.init(dp, activity);
    }

    @Override
    protected List<Pair<Program, Recording>> getDataList() {
        return programsRecordings;
    }

    @Override
    protected void deleteAllSelectedItems() {

        List<Pair<Program, Recording>> selectedProgramsRecordings = selectablePresenter.getSelectedObjects();

        // Collects the recording half of each selected pair, in selection order.
        Observable.fromIterable(selectedProgramsRecordings)
                .map(pair -> pair.second).toList()
                .subscribe(recordingsToRemove -> {
                    // The manager is called only when at least one recording is selected.
                    if (recordingsToRemove.size() != 0) {
                        npvrManager.removeManyRecordings(recordingsToRemove);
                    }
                });
    }

    @Override
    protected void initObjects() {

        recordingStopMarkers = new ArrayList<>();
        programsRecordings = new ArrayList<>();

        recordingClick = (context, recording) -> {
            //in edit mode just select the recording
            if (selectablePresenter.isEditMode) {
                // Matches by reference to the pair's Recording object, so the item is found only
                // if the listener receives the same instance held in programsRecordings.
                int index = UCollections.findIndex(programsRecordings, pair -> recording == pair.second);

                selectablePresenter.onSelectableItemClick(index);
                getAdapter().notifyItemChangedBannerAdapter(index);
            } else {
                // Outside edit mode, the recording is opened in the player.
                context.startActivity(PlayerIntents.getRecording(context, recording));
            }
        };
    }

    @Override
    public void downloadData() {
        super.downloadData();

        Observable.zip(
                dp.epg().getStationGroups(),
                dp.epg().getChannelsList(),
                dp.npvr().getAllRecordingsSettings(),
                dp.npvr().getAllRecordingPrograms(),
                dp.npvr().getRecordings(),
                dp.stopMarkers().getAllStopMarkers().toObservable(),
                (stationGroups, allChannels, allRecordingsSettingsResponse,
                 recordingsProgramsResponse, recordingsContainer,
                 stopMarkersContainer) -> {

                    // mAllChannels is refilled in place because the adapter is given this same
                    // list.
                    mAllChannels.clear();
                    mAllChannels.addAll(allChannels);

                    recordingStopMarkers.clear();
                    recordingStopMarkers.addAll(stopMarkersContainer.getRecordingStopMarkers());

                    // This assignment must come before computeProgress and getNpvrAdapter, because
                    // both read programsRecordings.
                    programsRecordings = recordingsProgramsResponse;
                    // Sorted before the adapter and filter are built, so list positions and the
                    // filter's snapshot share one order.
                    Collections.sort(programsRecordings, UProgram.comparatorStarTimeNewestFirst);
                    allRecordingsSettings = allRecordingsSettingsResponse;

                    computeProgress(allRecordingsSettings);

                    // The returned adapter is the emission passed to setAdapter. An error in any
                    // of the six sources only turns off the progress indicator.
                    return getNpvrAdapter(stationGroups, recordingsContainer);
                })
                .compose(this::bindToLifecycle)
                .subscribe(this::setAdapter, throwable -> view.setInProgress(false));
    }

    private TvAdapter getNpvrAdapter(List<StationGroup> stationGroups, RecordingsContainer recordingsContainer) {

        TvAdapter adapter = new TvAdapterBuilder()
                .setSelectableClickHandler(selectablePresenter.getSelectableClickHandler())
                .setSelectedPositions(selectablePresenter.getSelectedPositions())
                .setAllChannels(mAllChannels)
                .setRecordingClickListener(recordingClick)
                .setProgramsRecordingsModel(programsRecordings)
                .setRecordingStopMarkersModel(recordingStopMarkers)
                .setStationGroups(stationGroups)
                .setRecordingsContainer(recordingsContainer)
                .setAllRecordingsSettings(allRecordingsSettings)
                .getTvAdapter();


        adapter.setAdapterFilter(new StorageAdapterFilter<Pair<Program, Recording>>(adapter, programsRecordings) {
            @Override
            String getTitle(Pair<Program, Recording> pair) {
                return pair.first.getTitle();
            }
        });

        return adapter;
    }

    private void computeProgress(AllRecordingsSettings allRecordingsSettings) {
        Observable.fromIterable(programsRecordings)
                .map(pair -> pair.second).toList()
                .subscribe(recordings -> {
                    // Seconds are converted to whole minutes by integer division. For example,
                    // 5400 s gives 90 and 59 s gives 0. With no recordings the used time is zero.
                    long durationLimit = allRecordingsSettings.getDurationLimitInSeconds() / TimeUnit.MINUTES.toSeconds(1);
                    long usedTimeInMinutes = URecording.getUsedTimeInSeconds(recordings) / TimeUnit.MINUTES.toSeconds(1);

                    // Both minute values are narrowed to int before they reach the gauge.
                    setProgress((int) durationLimit, (int) usedTimeInMinutes);
                });
    }

    @Override
    void updateStopMarkers() {
        dp.stopMarkers().getAllStopMarkers()
                .compose(this::bindToLifecycle)
                .subscribe(stopMarkersContainer -> {
                    // The list exists only after initObjects has run, so a broadcast that arrives
                    // earlier is ignored.
                    if (recordingStopMarkers != null) {
                        recordingStopMarkers.clear();
                        recordingStopMarkers.addAll(stopMarkersContainer.getRecordingStopMarkers());
                        // Redraws the existing adapter rather than building a new one.
                        notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }
}
