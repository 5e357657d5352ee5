/*
 * Lists continue-watching stop markers: VOD markers, recording markers and LPVR recordings.
 * downloadData zips channels, station groups, recording settings, recordings and owners into
 * shared fields, then builds the marker list from them and creates a fresh adapter on every load.
 * Deletion splits the selection by marker kind, removes VOD and recording markers in one call,
 * then rebuilds the list from the same cached inputs. LPVR entries are not removed here: clicking,
 * long-pressing or deleting one in edit mode shows a toast instead.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.content.BroadcastReceiver;
import android.widget.Toast;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.vod.VODContinueWatchingAdapter;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingStopMarkerClickListener;
import app.norvator.tv.norvator.ds.models.listeners.SelectableClickHandler;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.VodStopMarker;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

class ContinueWatchingPresenter extends AbstractViewAllPresenter<StopMarker> {

    /**
     * The backing list handed to the adapter. It is refilled in place, so the adapter keeps
     * reading the same list object.
     */
    private List<StopMarker> mStopMarkers;

    private MovieClickListener continueWatchingClick;
    private LpvrRecordingClickListener lpvrRecordingClickListener;
    private RecordingStopMarkerClickListener recordingStopMarkerClick;

    private List<Recording> mRecordings;
    /**
     * Cached by downloadData and reused by deletion, so the list can be rebuilt without reloading
     * settings.
     */
    private AllRecordingsSettings allRecordingsSettings;
    private RecordingsContainer recordingsContainer;

    /**
     * Reloads everything when triggered. As a field initializer it is assigned only after the
     * super constructor has run the first downloadData.
     */
    BroadcastReceiver stopMarkerUpdateReceiver = new SimpleReceiver(this::downloadData);

    ContinueWatchingPresenter(DPi dp, MyAccountViewAllView view, MyAccountPresenter.SectionTypes type, Maybe<Boolean> onEnd) {
        super(dp, view, type, onEnd);
    }

    @Override
    protected List<StopMarker> getDataList() {
        return mStopMarkers;
    }

    @Override
    protected void deleteAllSelectedItems() {
        // VOD markers are removed by their movie and recording markers as themselves. Each
        // selected LPVR entry only shows the toast, once per entry, and stays in the list.
        List<Vod> allVods = new ArrayList<>();
        List<RecordingStopMarker> allRecordings = new ArrayList<>();
        List<StopMarker> allSelectedItems = selectablePresenter.getSelectedObjects();
        for (StopMarker m : allSelectedItems) {
            if (m instanceof VodStopMarker) {
                allVods.add(((VodStopMarker) m).getMovie());
            } else if (m instanceof RecordingStopMarker) {
                allRecordings.add((RecordingStopMarker) m);
            } else if (m instanceof LpvrRecording) {
                showCantRemoveLpvrStopMarkerToast();
            }
        }
        // After removal the list is rebuilt from the cached owners, recordings, channels and
        // settings rather than refetched. It is refilled in place, so the existing adapter only
        // needs a notify.
        dp.stopMarkers().removeManyStopMarkers(allVods, allRecordings)
                .toObservable()
                .flatMap(result -> MyAccountPresenter.getContinueWatching(dp, mOwners, mRecordings, mAllChannels, allRecordingsSettings).toObservable())
                .compose(this::bindToLifecycle)
                .subscribe(results -> {
                    if (mStopMarkers != null) {
                        mStopMarkers.clear();
                        mStopMarkers.addAll(results);
                        notifyDataSetChanged();
                    }
                });

    }

    @Override
    protected void initObjects() {
        mStopMarkers = new ArrayList<>();
        mRecordings = new ArrayList<>();
        continueWatchingClick = (ctx, stopMarker) -> {
            // Action is different when edit mode active
            if (selectablePresenter.isEditMode) {
                // Movie clicks pass the Vod, not its marker, so the index is found by comparing
                // each VodStopMarker's movie by reference.
                int index = UCollections.findIndex(mStopMarkers, (s) -> {
                    if (s instanceof VodStopMarker) {
                        return ((VodStopMarker) s).getMovie() == stopMarker;
                    }
                    return false;
                });
                selectablePresenter.onSelectableItemClick(index);
                getAdapter().notifyItemChangedBannerAdapter(index);
            } else {
                MyAccountPresenter.runDefaultAction(ctx, stopMarker);
            }
        };

        recordingStopMarkerClick = (ctx, stopMarker) -> {
            // Action is different when edit mode active
            if (selectablePresenter.isEditMode) {
                // Recording clicks pass the marker itself, so a reference match finds it.
                int index = UCollections.findIndex(mStopMarkers, s -> s == stopMarker);
                selectablePresenter.onSelectableItemClick(index);
                getAdapter().notifyItemChangedBannerAdapter(index);
            } else {
                MyAccountPresenter.runDefaultAction(ctx, stopMarker);
            }
        };
        lpvrRecordingClickListener = (context, lpvrRecording) -> {
            // Action is different when edit mode active
            if (selectablePresenter.isEditMode) {
                // LPVR entries are not selectable here; in edit mode a click only explains why.
                showCantRemoveLpvrStopMarkerToast();
            } else {
                MyAccountPresenter.runDefaultAction(context, lpvrRecording);
            }
        };
    }

    /**
     * Called from the super constructor and again whenever stopMarkerUpdateReceiver fires.
     */
    @Deprecated
    @Override
    public void downloadData() {
        super.downloadData();
        // zip waits for one item from each of the five sources and combines them in order; if any
        // source completes without emitting, nothing is built. The zipper copies results into the
        // shared lists as a side effect, and its boolean result carries no data.
        Observable<Boolean> dataFromMyAccountActivity = Observable.zip(
                dp.epg().getChannelsList(),
                dp.epg().getStationGroups(),
                dp.npvr().getAllRecordingsSettings(),
                dp.npvr().getRecordings(),
                dp.vod().getOwners(),
                (allChannels, stationGroups, allRecordingsSettings, recordingsContainer, owners) -> {
                    mAllChannels.clear();
                    mAllChannels.addAll(allChannels);
                    mStationGroups.clear();
                    mStationGroups.addAll(stationGroups);
                    mRecordings.clear();
                    mRecordings.addAll(recordingsContainer.getRecordings());
                    mOwners.clear();
                    mOwners.addAll(owners);
                    this.allRecordingsSettings = allRecordingsSettings;
                    this.recordingsContainer = recordingsContainer;
                    // return some boolean data.
                    return true;
                });
        dataFromMyAccountActivity
                .flatMap((dataLoaded) -> MyAccountPresenter.getContinueWatching(dp, mOwners, mRecordings, mAllChannels, allRecordingsSettings).toObservable())
                .compose(this::bindToLifecycle)
                .subscribe(stopMarkers -> {
                    mStopMarkers.clear();
                    mStopMarkers.addAll(stopMarkers);

                    // A new adapter is built on every load and carries the current selected
                    // positions, so a reload keeps the selection.
                    setAdapter(new VODContinueWatchingAdapter(mStopMarkers, mRecordings, mAllChannels, mStationGroups)
                            .setAllRecordingsSettings(allRecordingsSettings)
                            .setRecordingsContainer(recordingsContainer)
                            .setMovieClickListener(continueWatchingClick)
                            .setLpvrMarkerClickListener(lpvrRecordingClickListener)
                            .setRecMarkerClickListener(recordingStopMarkerClick)
                            .setSelectableClickHandler(selectablePresenter.getSelectableClickHandler())
                            .setSelectableDisallowedClickHandler(new SelectableClickHandler() {
                                @Override
                                public void onLongClick(int position) {
                                    showCantRemoveLpvrStopMarkerToast();
                                }

                                @Override
                                public void onCheckedChanged(int position) {
                                    showCantRemoveLpvrStopMarkerToast();
                                }
                            })
                            .setSelectedPositions(selectablePresenter.getSelectedPositions())
                    );

                    // Undoes the match-width setting applied inside setAdapter, so it must come
                    // after that call.
                    mAdapter.setPostersMatchWidth(false);

                });
    }

    private void showCantRemoveLpvrStopMarkerToast() {
        Toast.makeText(view.getContext(), R.string.cant_remove_lpvr_stop_markers, Toast.LENGTH_LONG).show();
    }
}
