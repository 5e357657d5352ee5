/*
 * Loads recommendations related to a VOD item and owner ID and shows them in a grid. It also opens
 * the player when an item is tapped. The isVod flag chooses between a VOD adapter and a TV
 * catch-up adapter, and both read the same list. A single lifecycle-bound request refills that
 * list and refreshes the grid. An error only hides the progress indicator.
 */
package app.norvator.tv.norvator.recommendations;

import android.content.Context;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;
import app.norvator.tv.norvator.vod.VodAdapter;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class VODRecommendationsPresenter extends LifecyclePresenter implements MovieClickListener {
    public static final String EXTRA_VOD_ID = "vodid";
    public static final String EXTRA_IS_VOD = "isVod";
    public static final String EXTRA_OWNER_ID = "ownerid";

    private final VideoContentAdapter adapter;
    private final List<Vod> mVodList;
    private final VODRecommendationsView view;
    private final String vodID;
    private final String ownerID;
    private boolean mWasAnimationShown = false;

    VODRecommendationsPresenter(DPi dp, VODRecommendationsView view, String vodID, String ownerID, boolean isVod, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        this.view = view;
        this.vodID = vodID;
        this.ownerID = ownerID;
        mVodList = new ArrayList<>();
        // Both adapter kinds share mVodList and use this presenter as the click listener. Either
        // way, a tap reaches onMovieClicked.
        adapter = isVod ? new VodAdapter(mVodList, this) : new TvAdapterBuilder()
                .setCatchupModel(mVodList)
                .setCatchupClick(this)
                .getTvAdapter();


        adapter.setPostersMatchWidth(true);
        this.view.setTextOnEmptyList(view.getContext().getString(R.string.empty_view_all_list, view.getContext().getString(R.string.movies)));
        this.view.getRecycler().setAdapter(adapter);

        initDownloads();
    }

    private void initDownloads() {
        // vodID and ownerID are passed exactly as read from the bundle, and either may be null.
        dp.vod().getVodRecommendations(vodID, ownerID)
                .compose(this::bindToLifecycle)
                .subscribe(vods -> {
                    // The list is refilled in place because the adapter holds this same instance.
                    mVodList.clear();
                    mVodList.addAll(vods);
                    notifyDataSetChanged();
                }, throwable -> view.setInProgress(false));
    }

    private void notifyDataSetChanged() {
        view.setInProgress(false);
        adapter.notifyDataSetChanged();

        // The grid animates only on the first successful load.
        if (!mWasAnimationShown) {
            view.getRecycler().scheduleLayoutAnimation();
            mWasAnimationShown = true;
        }

    }


    @Override
    public void onMovieClicked(Context ctx, Vod m) {
        // Every tapped item, catch-up or VOD, is opened with the movie player intent.
        ctx.startActivity(PlayerIntents.getMovie(ctx, m));
    }
}
