/*
 * Shows live TV channels in a grid with a banner header. The constructor inflates the recycler,
 * creates a LiveTvPresenter and builds a TvAdapter over the presenter's current channel list. The
 * presenter then calls notifyDataSetChanged and notifyItemChanged back on this view. While the
 * view is attached, local broadcasts about offer and favorite changes are forwarded to the
 * presenter. On detach it signals the Maybe objects handed to the presenter and banner, detaches
 * the adapter and unregisters both receivers.
 */
package app.norvator.tv.norvator.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.BaseContentView;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.openx.BannerHeaderHolder;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import org.jetbrains.annotations.NotNull;

public class LiveTvView extends BaseContentView implements LiveTvContract.View {

    private LiveTvContract.Presenter presenter;
    private BannerHeaderHolder bannerHeaderHolder;
    private TvAdapter adapter;
    private boolean mWasAnimationShown = false;

    /**
     * Set when something subscribes to one of the Maybe objects created in this class; onSuccess
     * on it is the detach signal.
     */
    private MaybeEmitter<Boolean> onDetachSub;
    private DPi dp = ExApplication.getDataProvider();

    /**
     * Only registered in onAttachedToWindow, after the constructor has assigned presenter.
     */
    private final BroadcastReceiver mOfferChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onOfferChange();
        }
    };

    BroadcastReceiver favoritesChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the favorite channels from the EPG provider and passes the result to the
            // presenter.
            dp.epg().getFavChannels()
                    .subscribe(results -> presenter.onFavoritesChanged(results));
        }
    };


    public LiveTvView(Context context) {
        super(context);

        // Order matters: setupViews assigns the recycler and bannerHeaderHolder, and setupAdapter
        // needs both of them and also the presenter's channel list.
        setupViews(context);
        presenter = new LiveTvPresenter(dp, this, Maybe.create(sub -> onDetachSub = sub));
        setupAdapter();
    }

    private void setupViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.progress_recycler_layout, this, false);
        addView(rootView);
        assignViews(rootView, R.id.recycler_view);
        // Grid cells are sized from the poster aspect-ratio and height dimensions.
        new RecyclerViewManager<>(getRecycler())
                .setGridLayoutManager(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight)
                .setItemPadding(R.dimen.spaceQuarter);
        bannerHeaderHolder = new BannerHeaderHolder(rootView.getContext(), dp,
                new AdType("tv"), null, Maybe.create(sub -> onDetachSub = sub));

        setTextOnEmptyList(rootView.getContext().getString(R.string.empty_view_all_list, rootView.getContext().getString(R.string.channels)));

    }

    private void setupAdapter() {
        // The adapter takes the presenter's list. A channel click opens the player for that
        // channel, and when a program finishes the presenter is asked for the next one.
        adapter = new TvAdapterBuilder()
                .setChannelModel(presenter.getCurrentChannelList())
                .setChannelClickListener((context, ch) -> context.startActivity(PlayerIntents.getChannel(context, ch)))
                .setProgramFinishListener(presenter::getNewProgramForChannel)
                .getTvAdapter();
        // The banner occupies adapter position 0, which is why notifyItemChanged shifts positions
        // by one.
        adapter.setPostersMatchWidth(true)
                .setHeaderViewHolder(bannerHeaderHolder);

        getRecycler().setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mOfferChangedReceiver,
                    new IntentFilter("offerChanged"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(favoritesChangedReceiver,
                    new IntentFilter(FavoriteManager.FAVORITES_CHANGED));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null if nothing subscribed to the detach Maybe.
        if (onDetachSub != null)
            onDetachSub.onSuccess(true);
        super.onDetachedFromWindow();
        adapter.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOfferChangedReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(favoritesChangedReceiver);
    }

    @Override
    public void setOptionalHeaderData(@NotNull String data) {
        bannerHeaderHolder.setOptionalData(data);
    }


    @Override
    public void notifyDataSetChanged() {
        setInProgress(false);
        adapter.notifyDataSetChanged();
        // The layout animation plays only when data first arrives; later refreshes just rebind.
        if (!mWasAnimationShown) {
            getRecycler().scheduleLayoutAnimation();
            mWasAnimationShown = true;
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // position counts channels, without the header. For example, position 0 becomes adapter
        // item 1 and is applied only when getItemCountChild is at least 1.
        if (adapter.getItemCountChild() >= position + 1) {
            adapter.notifyItemChanged(position + 1);
        }
    }

    @NotNull
    @Override
    public LiveTvContract.Presenter getPresenter() {
        return presenter;
    }
}
