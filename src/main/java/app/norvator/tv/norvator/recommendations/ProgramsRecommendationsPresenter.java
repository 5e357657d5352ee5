/*
 * Loads programs similar to the one identified by a location ID and shows them in a poster grid.
 * The constructor hands shared lists to the adapter and starts loading. initDownloads waits for
 * station groups, channels and stop markers together, then passes the station groups to
 * getMoreLikePrograms, which refills the recommendation list and refreshes the grid. Both requests
 * go through bindToLifecycle, tied to the onEnd signal given by the view. On any error the
 * progress indicator is turned off and the lists are left as they were.
 */
package app.norvator.tv.norvator.recommendations;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ProgramsRecommendationsPresenter extends LifecyclePresenter {

    public static final String EXTRA_LOCID = "locid";
    public static final String EXTRA_IS_REPLAY = "isReplay";
    private TvAdapter mAdapter;
    private final ProgramsRecommendationsView mView;
    private List<Channel> mAllChannelsList;
    private List<Program> mRecommdationsList;
    private List<RecordingStopMarker> mRecordingStopMarkers;
    private boolean mWasAnimationShown = false;
    private final String mLocID;
    private final boolean ifReplay;

    ProgramsRecommendationsPresenter(DPi dp, ProgramsRecommendationsView view, String locID, boolean isReplay, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        mView = view;
        mLocID = locID;
        ifReplay = isReplay;

        // These lists are built once and handed to the adapter by reference. Updates clear and
        // refill them in place rather than replacing them, so the adapter always reads the current
        // contents.
        mAllChannelsList = new ArrayList<>();
        mRecommdationsList = new ArrayList<>();
        mRecordingStopMarkers = new ArrayList<>();

        mAdapter = new TvAdapterBuilder()
                .setProgramsModel(mRecommdationsList)
                .setAllChannels(mAllChannelsList)
                .setProgramClickListener((context, channel, program) -> context.startActivity(PlayerIntents.getProgramOrReplay(context, channel, program)))
                .setProgramsModel(mRecommdationsList)
                .setRecordingStopMarkersModel(mRecordingStopMarkers)
                .setIsReplayProgram(true)
                .getTvAdapter();

        mAdapter.setPostersDimensions(R.dimen.replayPosterAspectRatio, R.dimen.replayPosterHeight)
                .setPostersMatchWidth(true);


        // The empty-list message is the shared empty-view string with the localized word for
        // programs filled in.
        mView.setTextOnEmptyList(view.getContext().getString(R.string.empty_view_all_list, view.getContext().getString(R.string.programs)));
        mView.getRecycler().setAdapter(mAdapter);
        new RecyclerViewManager<>(mView.getRecycler()).setGridLayoutManager(R.dimen.replayPosterAspectRatio, R.dimen.replayPosterHeight);

        initDownloads();
    }

    /**
     * This is package-private so the view can run it again when its broadcast receiver fires. zip
     * emits only after each of the three sources has produced an item. If the stop-marker Maybe
     * completes empty, zip completes without emitting and no recommendations are requested.
     */
    void initDownloads() {
        Observable.zip(
                dp.epg().getStationGroups(),
                dp.epg().getChannelsList(),
                dp.stopMarkers().getAllStopMarkers().toObservable(),
                (stationGroups, channels, stopMarkers) -> {
                    // Channels and stop markers are stored before the recommendation request
                    // starts, so the adapter already has them when the programs arrive.
                    mAllChannelsList.clear();
                    mAllChannelsList.addAll(channels);
                    mRecordingStopMarkers.clear();
                    mRecordingStopMarkers.addAll(stopMarkers.getRecordingStopMarkers());
                    return stationGroups;
                })
                .compose(this::bindToLifecycle)
                .subscribe(this::getMoreLikePrograms, throwable -> mView.setInProgress(false));
    }

    private void getMoreLikePrograms(List<StationGroup> stationGroups){
       // The location ID and replay flag come from the view's bundle, and the station groups come
       // from the zip above.
       dp.epg().getMoreLikeForProgram(mLocID, ifReplay, false,stationGroups).
                compose(this::bindToLifecycle)
                .subscribe(recommendetations -> {
                    mRecommdationsList.clear();
                    mRecommdationsList.addAll(recommendetations);
                    notifyDataSetChanged();
                }, throwable -> mView.setInProgress(false));
    }

    private void notifyDataSetChanged() {
        mView.setInProgress(false);
        mAdapter.notifyDataSetChanged();

        // The layout animation plays only on the first successful load. Later reloads triggered by
        // the receiver refresh the grid without animating again.
        if (!mWasAnimationShown) {
            mView.getRecycler().scheduleLayoutAnimation();
            mWasAnimationShown = true;
        }
    }
}
