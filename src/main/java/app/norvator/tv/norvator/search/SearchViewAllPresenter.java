/*
 * Loads search results for a single source and binds them to one adapter chosen in the
 * constructor. The view calls `downloadBaseContentForSource`. For channel, program, recording and
 * replay sources it first loads the channel list and station groups. For TVOD it first loads
 * rentals. Every source then reaches `downloadData`, which runs either an LPVR search or a source
 * search. `parseResponse` refills the shared `data` list, then runs source-specific enrichment
 * such as merging channels or attaching recordings and stop markers. The adapters hold the list
 * fields by reference, so those lists are cleared and refilled in place and never reassigned.
 */
package app.norvator.tv.norvator.search;

import android.support.v4.util.Pair;
import android.util.Log;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.search.SearchResult;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.ds.transactions.SearchTransaction;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.section.SectionPresenter;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;
import app.norvator.tv.norvator.vod.VodAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class SearchViewAllPresenter extends LifecyclePresenter{

    private final SearchViewAllView mView;
    private final ToolbarActivity activity;

    private VideoContentAdapter mAdapter;

    private SearchPresenter.Source mSource;
    private final String mExpression;

    private final List<StationGroup> mStationGroups = new ArrayList<>();
    private final List<Channel> mAllChannels   = new ArrayList<>();
    /**
     * Filled only by the LPVR branch of `downloadData`; the LPVR_RECORDINGS adapter reads this
     * same list object.
     */
    private List<LpvrRecording> mLpvrRecording = new ArrayList<>();
    /**
     * Untyped because it mixes every result kind: catchups, series, channels, programs, filtered
     * replays, VODs and recordings. Most adapters in `initAdapter` are given this exact instance.
     */
    private final List data         = new ArrayList();
    private final List<Vod> mRentals    = new ArrayList<>();

    /**
     * Program/recording pairs for the RECORDINGS adapter, refilled by the four-way zip in
     * `parseResponse`.
     */
    private final List<Pair<Program, Recording>> programRecordings      = new ArrayList<>();
    private final List<RecordingStopMarker> recordingStopMarkers        = new ArrayList<>();
    private final NpvrManager npvrManager;
    private final LpvrManager lpvrManager;

    private ChannelClickListener channelClick;
    private MovieClickListener movieClick;
    private ProgramClickListener programClick;
    private LpvrRecordingClickListener onLpvrClick;
    private RecordingClickListener recordingClick;

    SearchViewAllPresenter(DPi dp, ToolbarActivity activity, SearchViewAllView view, SearchPresenter.Source source, String text) {
        super(dp, activity.getDestroyEvent());
        this.mView = view;
        // Must run before `initAdapter`, which passes these listener fields into the adapter
        // builders.
        initListeners();
        this.activity = activity;
        this.mSource = source;
        this.mExpression = text;
        // Needs `activity` and `mSource`, which is why it comes after those two assignments.
        this.mView.setTextOnEmptyList(getEmptyListTextRes());

        npvrManager = NpvrManager.init(dp, activity);
        lpvrManager = LpvrManager.init(dp,activity);
        // Runs last because it reads `mSource` and the listeners set above.
        initAdapter();
    }

    private void initListeners() {
        movieClick = SectionPresenter::runDefaultAction;
        channelClick = SectionPresenter::runDefaultAction;
        programClick = (context, channel, program) -> {
            context.startActivity(PlayerIntents.getProgramOrReplay(context, channel, program));
        };
        onLpvrClick = (context, lpvrRecording) -> context.startActivity(PlayerIntents.getLpvrRecording(context, lpvrRecording));
        recordingClick = (context, recording) -> context.startActivity(PlayerIntents.getRecording(context, recording));
    }

    void downloadBaseContentForSource() {
        switch (mSource) {
            case CHANNELS: case PROGRAMS: case RECORDINGS: case REPLAY:
                // `zip` fires only after both streams have emitted. Each `doOnNext` has already
                // stored its list by then, so `downloadData` runs with `mAllChannels` filled. The
                // combiner's true is a placeholder and is ignored.
                Observable.zip(dp.epg().getChannelsList().compose(this::bindToLifecycle).doOnNext(onChannelsListDownloaded),
                        dp.epg().getStationGroups().compose(this::bindToLifecycle).doOnNext(onStationGroupsDownloaded),
                        (s,d) -> true)
                .subscribe(t->downloadData());
                break;
            case TVOD:
                // TVOD needs rentals before searching so that `parseResponse` can merge them into
                // the results.
                getOwners(this::downloadData);
                break;
            // Any other source, including LPVR_RECORDINGS and CATCHUPS, searches directly without
            // preloading channels, so `mAllChannels` stays empty for them.
            default: downloadData(); break;
        }
    }

    private void getOwners(Runnable callback) {
        dp.vod().getOwners().flatMap(owners -> MyAccountPresenter.getRentals(dp, owners)).compose(this::bindToLifecycle).subscribe(
                rentals -> {
                    mRentals.clear();
                    mRentals.addAll(rentals);
                    // The callback fires only for TVOD; on a first load, `data` is still empty
                    // when this merge runs.
                    if (mSource == SearchPresenter.Source.TVOD) {
                        MyAccountPresenter.mergeWithOtherMovies(mRentals, data);
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                        callback.run();
                    }

                }
        );
    }

    private void downloadData() {
        if (mView != null) mView.setInProgress(true);
        if (mSource.equals(SearchPresenter.Source.LPVR_RECORDINGS)){
            lpvrManager.search(mExpression).compose(activity::bindToActivity).subscribe(lpvrRecordings -> {
                if (mView != null) {
                    // Attaches the adapter and clears progress before the list is filled; the
                    // adapter is notified only when the search returned something.
                    setAdapter();
                    mLpvrRecording.clear();
                    mLpvrRecording.addAll(lpvrRecordings);
                    if (!mLpvrRecording.isEmpty() && mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // The enum ordinal is sent as the search type, so the declaration order of Source
            // constants matters to the request.
            SearchTransaction.startSourceSearch(mExpression, mSource.ordinal(), null, null, dp)
            .compose(activity::bindToActivity).subscribe(searchResult -> {
                Log.d("SearchViewAllPresenter", searchResult.toString());
                parseResponse(searchResult);
                if (mView != null) mView.setInProgress(false);
            }, throwable -> {
                Log.e("SearchViewAllPresenter", "Search failed", throwable);
                if (mView != null) mView.setInProgress(false);
            });
        }
    }


    private void parseResponse(SearchResult result){
        // The order of these additions is the display order: catchups first, recordings last.
        data.clear();
        data.addAll(result.getCatchups());
        data.addAll(result.getSeries());
        data.addAll(result.getChannels());
        data.addAll(result.getPrograms());
        // Replays are filtered against `mAllChannels`; for sources that skip the channel preload,
        // that list is empty.
        data.addAll(UProgram.getOnlyReplaysFromReplayableChannels(mAllChannels, result.getReplays(), dp));
        data.addAll(result.getVods());
        data.addAll(result.getRecordings());
        switch (mSource){
            case CHANNELS:
                // Skipped when channels have not loaded; `onChannelsListDownloaded` does the merge
                // itself when they arrive.
                if (!mAllChannels.isEmpty()) {
                    MyAccountPresenter.mergeChannels(mAllChannels, data);
                    if(mAdapter!=null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case RECORDINGS:
                if (!mAllChannels.isEmpty()) {
                    // The raw list is treated as recordings, relying on this source's search
                    // results being recordings.
                    final List<Recording> recordings = data;

                    // Waits for four inputs: program pairs, stop markers, recording settings and
                    // the nPVR recordings. The combiner only copies them into the lists and the
                    // adapter, and its return value is discarded.
                    Observable.zip(dp.epg().getProgramsWithRecordings(recordings),
                            dp.stopMarkers().getAllStopMarkers().toObservable(),
                            dp.npvr().getAllRecordingsSettings(),
                            npvrManager.getRecordings(),
                            (pairs, stopMarkersContainer, allRecordingsSettings, recordingsContainer) -> {
                                // For this source `initAdapter` built the adapter through
                                // `TvAdapterBuilder`, and this cast relies on that.
                                TvAdapter adapter = (TvAdapter) mAdapter;
                                if (adapter != null) {
                                    recordingStopMarkers.clear();
                                    recordingStopMarkers.addAll(stopMarkersContainer.getRecordingStopMarkers());
                                    programRecordings.clear();
                                    programRecordings.addAll(pairs);
                                    adapter.setAllRecordingsSettings(allRecordingsSettings);
                                    adapter.setRecordingsContainer(recordingsContainer);
                                    adapter.notifyDataSetChanged();
                                }
                                return true;
                            }).compose(this::bindToLifecycle).subscribe();
                }
                break;
            case REPLAY:
                if (!mAllChannels.isEmpty()) {
                    dp.stopMarkers().getAllStopMarkers().compose(this::bindToLifecycle).subscribe(
                            allStopMarkersContainer -> {
                                TvAdapter adapter = (TvAdapter) mAdapter;
                                if (adapter != null) {
                                    recordingStopMarkers.clear();
                                    recordingStopMarkers.addAll(allStopMarkersContainer.getRecordingStopMarkers());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                    );
                }
                break;
            case TVOD:
                // `mRentals` was filled by `getOwners` before this search started.
                MyAccountPresenter.mergeWithOtherMovies(mRentals, data);
                if(mAdapter!=null) mAdapter.notifyDataSetChanged();
                break;
            default: break;
        }
        // Runs on every response, so the same adapter is reattached and the progress indicator
        // hidden each time.
        setAdapter();
        // Requests now/next programs for every loaded channel and routes the result to
        // `mOnProgramDownloaded`.
        dp.epg().getProgramNowNext(mAllChannels)
                .compose(this::bindToLifecycle).subscribe(mOnProgramDownloaded);
    }

    /**
     * Given only to the CHANNELS adapter. When a program ends on channel `locId`, it requests
     * updated programs for the channels in `data`.
     */
    private final ProgramFinishListener programFinishListener = new ProgramFinishListener(){
        @Override
        public void onProgramFinished(String locId) {
            SectionPresenter.callUpdateProgramsForChannels(locId, data, mOnProgramDownloaded, dp);
        }

    };
    /**
     * Folds new now/next programs into `mAllChannels`, then re-merges them into the displayed
     * channel results for the CHANNELS source.
     */
    private final Consumer<List<Channel>> mOnProgramDownloaded = channel -> {
            SectionPresenter.updateChannelListOnProgramFinish(mAllChannels, channel);
            if (mSource == SearchPresenter.Source.CHANNELS) {
                MyAccountPresenter.mergeChannels(mAllChannels, data);
            }
            if (mAdapter!=null) mAdapter.notifyDataSetChanged();
    };

    /**
     * Contents are replaced in place because the PROGRAMS, RECORDINGS and REPLAY adapters hold
     * this list; a reload triggered by a broadcast refreshes them too.
     */
    private final Consumer<List<Channel>> onChannelsListDownloaded = channels -> {
            mAllChannels.clear();
            mAllChannels.addAll(channels);
            if (mSource == SearchPresenter.Source.CHANNELS) {
                MyAccountPresenter.mergeChannels(mAllChannels, data);
                if (mAdapter !=null) mAdapter.notifyDataSetChanged();
            }
    };

    private final Consumer<List<StationGroup>> onStationGroupsDownloaded = t -> {
            mStationGroups.addAll(t);
            if (mAdapter!=null && !mStationGroups.isEmpty()
                    && mSource == SearchPresenter.Source.CHANNELS) {
                mAdapter.notifyDataSetChanged();
            }
    };


    /**
     * A source with no case here leaves `mAdapter` null. The null checks elsewhere then skip
     * notifications, and `setAdapter` attaches nothing.
     */
    private void initAdapter() {
        switch (mSource){
            case CHANNELS:
                mAdapter = new TvAdapterBuilder()
                        .setChannelModel(data).setChannelClickListener(channelClick)
                        .setProgramFinishListener(programFinishListener)
                        .getTvAdapter();
                break;
            case PROGRAMS:
                mAdapter = new TvAdapterBuilder().setProgramsModel(data)
                        .setAllChannels(mAllChannels)
                        .setProgramClickListener(programClick)
                        .getTvAdapter();
                break;
            case RECORDINGS:
                mAdapter = new TvAdapterBuilder().setAllChannels(mAllChannels)
                        .setRecordingClickListener(recordingClick)
                        .setStationGroups(mStationGroups)
                        .setProgramsRecordingsModel(programRecordings)
                        .setRecordingStopMarkersModel(recordingStopMarkers)
                        .getTvAdapter();
                break;
            case REPLAY:
                mAdapter = new TvAdapterBuilder()
                        .setProgramsModel(data).setAllChannels(mAllChannels)
                        .setProgramClickListener(programClick)
                        .setRecordingStopMarkersModel(recordingStopMarkers)
                        .setIsReplayProgram(true)
                        .getTvAdapter();
                break;
            case TVOD: case SVOD: case ANTENA: case KOOLNET: case VOYO:
                mAdapter = new VodAdapter(data, movieClick);
                break;
            case LPVR_RECORDINGS:
                mAdapter = new TvAdapterBuilder().setLpvrRecordingsModel(mLpvrRecording).setLpvrClickListener(onLpvrClick).getTvAdapter();
                break;
            case CATCHUPS:
                mAdapter = new TvAdapterBuilder().setCatchupModel(data).setCatchupClick(movieClick).getTvAdapter();
                break;
            default: break;
        }
        if (mAdapter != null){
            // Uses the same per-source ratio and height resources as the view's grid layout, so
            // posters fill the column width.
            mAdapter.setPostersDimensions(mSource.aspectRatioResource, mSource.heightResource).setPostersMatchWidth(true);
        }
    }


    private String getEmptyListTextRes() {
        // Formats the empty-list message with the source's display name.
        return activity.getString(R.string.empty_view_all_list, activity.getString(mSource.name));
    }

    public VideoContentAdapter getAdapter(){
        return mAdapter;
    }



    /**
     * `mView` is assumed non-null here, unlike the guarded calls in `downloadData`.
     */
    private void setAdapter() {
        mView.getRecycler().setAdapter(mAdapter);
        mView.setInProgress(false);
    }
}
