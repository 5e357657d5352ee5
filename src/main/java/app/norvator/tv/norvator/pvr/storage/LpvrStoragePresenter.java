/*
 * Shows the recordings from the dp.lpvr() source on the storage screen, together with a storage
 * gauge. downloadData fetches the recordings and the settings together. It refills the single
 * recordings list, sorts it newest first, sets the gauge from total and free space, and installs a
 * fresh adapter. updateStopMarkers later only refills and re-sorts that same list and redraws it.
 * The adapter, its title filter and getDataList all share the recordings list, so the list is
 * always cleared and refilled rather than replaced.
 */
package app.norvator.tv.norvator.pvr.storage;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettings;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.myaccount.view_all.SelectableContract;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This presenter is a lighter version of {@link NpvrStoragePresenter}
 * <p>
 * This presenter can delete multiple recordings at once.
 */
class LpvrStoragePresenter extends StoragePresenter<LpvrRecording> {


    /**
     * Created in initObjects and kept as the same instance from then on. The filter also rewrites
     * its contents when a search result is published.
     */
    private List<LpvrRecording> recordings;
    private LpvrRecordingClickListener recordingClickListener;
    /**
     * Obtained in the constructor through LpvrManager.init, using the same data provider and
     * activity as the presenter.
     */
    private LpvrManager lpvrManager;

    LpvrStoragePresenter(DPi dp, StorageActivity activity, SelectableContract.View view, Maybe<Boolean> onDetachSub, Client<String> onError) {
        super(dp, activity, view, onDetachSub, onError);

        lpvrManager = LpvrManager.init(dp, activity);
    }

    @Override
    void updateStopMarkers() {
        // Refetches the recordings and refills the same list instance, so the adapter and its
        // filter keep a valid reference. The list is re-sorted here, as in downloadData.
        dp.lpvr().getAllRecordings()
                .compose(this::bindToLifecycle)
                .subscribe(lpvrRecordingsResponse -> {
                    // On a failed response, ULPVR.isLpvrResponseSuccess receives onError and the
                    // list is left unchanged.
                    if (ULPVR.isLpvrResponseSuccess(onError, lpvrRecordingsResponse)) {
                        populateRecordingsModel(lpvrRecordingsResponse);
                        Collections.sort(recordings, ULPVR.comparatorStarTimeNewestFirst);
                        // Tells the existing adapter to redraw the refilled list instead of
                        // building a new adapter.
                        notifyDataSetChanged();
                    }
                }, Throwable::getCause);
    }

    @Override
    protected List<LpvrRecording> getDataList() {
        return recordings;
    }

    @Override
    protected void deleteAllSelectedItems() {
        // The selected objects come from the selectable presenter, which tracks positions in the
        // list returned by getDataList.
        List<LpvrRecording> selectedRecordings = selectablePresenter.getSelectedObjects();
        // The whole selection goes to the manager in a single call, including when it is empty.
        lpvrManager.removeManyRecordings(selectedRecordings);
    }

    @Override
    protected void initObjects() {
        // Must exist before any fetch, because populateRecordingsModel clears it and the adapter
        // and filter are bound to this instance.
        recordings = new ArrayList<>();

        recordingClickListener = (context, recording) -> {
            //in edit mode just select the recording
            if (selectablePresenter.isEditMode) {
                // Matches with equals against the list the adapter currently shows, which may have
                // been narrowed by a search.
                int index = UCollections.findIndex(recordings, recording::equals);
                selectablePresenter.onSelectableItemClick(index);
                // Redraws only the clicked item so that its selected state becomes visible.
                getAdapter().notifyItemChangedBannerAdapter(index);
            } else {
                MyAccountPresenter.runDefaultAction(context, recording);
            }
        };
    }

    @Override
    public void downloadData() {
        super.downloadData();

        //Collects both the recordings and the settings from the backend, processes them through a single function and pushes the final result downstream
        Observable.zip(dp.lpvr().getAllRecordings(), dp.lpvr().getSettings(), (LpvrRecordingsResponse lpvrRecordingsResponse, LpvrSettingsResponse settingsResponse) -> {
            // Both responses must succeed. If either fails, nothing is changed, no adapter is set
            // and the zip emits false.
            if (!(ULPVR.isLpvrResponseSuccess(onError, lpvrRecordingsResponse) && ULPVR.isLpvrResponseSuccess(onError, settingsResponse))) {
                return false;
            }
            populateRecordingsModel(lpvrRecordingsResponse);
            // Sorted before the adapter is built, so list positions match the order the grid
            // shows.
            Collections.sort(recordings, ULPVR.comparatorStarTimeNewestFirst);
            // The settings come from the same zipped emission, so the gauge and the list reflect
            // one fetch.
            computeProgress(settingsResponse.getLpvrSettings());
            // A new adapter and filter are built on each download. The filter takes its snapshot
            // of the list here, so this step must come after populating and sorting.
            setAdapter(getLpvrAdapter());
            return true;
        })
                .compose(this::bindToLifecycle)
                .subscribe(worked -> {
                }, Throwable::getCause);
    }

    private void populateRecordingsModel(LpvrRecordingsResponse lpvrRecordingsResponse) {
        // Clearing in place keeps valid the reference held by any existing adapter and filter.
        recordings.clear();
        recordings.addAll(ULPVR.filterOurAdult(lpvrRecordingsResponse.getRecordings()));
    }

    private TvAdapter getLpvrAdapter() {
        TvAdapter adapter = new TvAdapterBuilder()
                .setSelectableClickHandler(selectablePresenter.getSelectableClickHandler())
                .setSelectedPositions(selectablePresenter.getSelectedPositions())
                .setLpvrRecordingsModel(recordings)
                .setLpvrClickListener(recordingClickListener)
                .getTvAdapter();

        // The filter matches the search text against each recording's title and writes its result
        // back into recordings.
        adapter.setAdapterFilter(new StorageAdapterFilter<LpvrRecording>(adapter, recordings) {
            @Override
            String getTitle(LpvrRecording recording) {
                return recording.getTitle();
            }
        });

        return adapter;
    }

    /**
     * Computes the storage progress from the total and the free storage space.
     *
     * @param lpvrSettings contains content that can be used for computing progress
     */
    private void computeProgress(LpvrSettings lpvrSettings) {
        long sizeLimit = lpvrSettings.getStorageTotalSpace();
        // Used space is total minus free. For example, total 1000 and free 250 give a maximum of
        // 1000 and a used value of 750.
        long used = lpvrSettings.getStorageTotalSpace() - lpvrSettings.getStorageFreeSpace();


        // Both values are narrowed to int before they reach the gauge.
        setProgress((int) sizeLimit, (int) used);
    }
}
