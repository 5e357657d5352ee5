/*
 * Shows one tab of TV channels as a grid of posters, and hands loading, filtering and adapter work
 * to a TvProgramsPresenter built from the tab and genre in the args Bundle. The view ties the
 * presenter to its window. Attaching registers receivers for offer and favorites broadcasts.
 * Detaching fires the presenter's end signal, detaches the presenter and unregisters both
 * receivers.
 */
package app.norvator.tv.norvator.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.BaseTabView;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class TvProgramView extends BaseTabView {


    /**
     * An "offerChanged" local broadcast makes the presenter run its channel and favorites download
     * again and refilter the grid.
     */
    private final BroadcastReceiver mOfferChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.initDownloads();
        }
    };


    private DPi dp;

    private TvProgramsPresenter mPresenter;
    private TvProgramsPresenter.Tab mTab;

    private MaybeEmitter<Boolean> onDetachSub;

    public TvProgramView(Context context, Bundle args) {
        super(context, args);

        dp = ExApplication.getDataProvider();

        View v = LayoutInflater.from(context).inflate(R.layout.progress_recycler_layout, this, false);
        addView(v);
        assignViews(v, R.id.recycler_view);
        new RecyclerViewManager<>(getRecycler())
                .setGridLayoutManager(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight)
                .setItemPadding(R.dimen.spaceQuarter);

        // -1 means no genre filter; the presenter keeps every channel when the genre is negative.
        int genre = -1;
        if (args.containsKey(TvProgramsPresenter.EXTRA_GENRE_POS))
            genre = args.getInt(TvProgramsPresenter.EXTRA_GENRE_POS);
        if (args.containsKey(TvProgramsPresenter.EXTRA_TYPE))
            mTab = (TvProgramsPresenter.Tab) args.getSerializable(TvProgramsPresenter.EXTRA_TYPE);

        // The Maybe stores its emitter only when something subscribes to it, and
        // onDetachedFromWindow later uses that emitter to signal the presenter's end.
        mPresenter = new TvProgramsPresenter(dp, this, mTab, genre, Maybe.create(sub -> onDetachSub = sub));
        // When the app name contains "MOCK TEST", the progress indicator is hidden right away
        // instead of waiting for the first load.
        if (getResources().getString(R.string.app_name).contains("MOCK TEST"))
            setInProgress(false);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            // Registered here and unregistered in onDetachedFromWindow, so both receivers stay
            // active only while the view is attached.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mOfferChangedReceiver, new IntentFilter("offerChanged"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mPresenter.favoritesChangedReceiver, new IntentFilter(FavoriteManager.FAVORITES_CHANGED));
        }
    }


    @Override
    protected void onDetachedFromWindow() {

        // Null when nothing subscribed to the end Maybe; otherwise this completes it before the
        // presenter and adapter are detached.
        if (onDetachSub != null) {
            onDetachSub.onSuccess(true);
        }

        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.onDetach();
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOfferChangedReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mPresenter.favoritesChangedReceiver);
        }

    }
}
