/*
 * Hosts the progress and recycler layout for one search source. Its constructor inflates the
 * layout, configures a grid, creates the presenter and immediately starts the first download.
 * While attached to a window it listens for local "offerChanged" broadcasts. For the RECORDINGS
 * source with nPVR available, it also listens for PVR broadcasts. Both listeners re-run
 * `downloadBaseContentForSource`, and detaching unregisters them.
 */
package app.norvator.tv.norvator.search;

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
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class SearchViewAllView extends BaseContentView {

    private SearchViewAllPresenter mPresenter;
    private SearchPresenter.Source mSource;
    private DPi dp = ExApplication.getDataProvider();

    private BroadcastReceiver mChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The guard covers broadcasts arriving before the constructor has assigned the
            // presenter.
            if (mPresenter != null) mPresenter.downloadBaseContentForSource();
        }
    };

    private BroadcastReceiver recordingsUpdateReceiver;

    public SearchViewAllView(ToolbarActivity activity, SearchPresenter.Source source, String expression) {
        super(activity);
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added explicitly, so the layout parameters come from
        // this view as parent.
        View view = li.inflate(R.layout.progress_recycler_layout, this, false);
        addView(view);
        mSource = source;
        // Must precede the grid setup and the presenter constructor, which both use the recycler
        // and empty-list views bound here.
        assignViews(view, R.id.recycler_view);

        new RecyclerViewManager<>(getRecycler()).setGridLayoutManager(source.aspectRatioResource, source.heightResource).setItemPadding(R.dimen.spaceQuarter);
        mPresenter = new SearchViewAllPresenter(dp,activity, this, mSource, expression);
        // Loading starts before the view is attached, so results may arrive before any receiver is
        // registered.
        mPresenter.downloadBaseContentForSource();

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mChangedReceiver, new IntentFilter("offerChanged"));
        if (UPvr.isNpvrAvailable(dp) && (mSource == SearchPresenter.Source.RECORDINGS)) {
            // A new receiver is created on every attach and detached again in
            // `onDetachedFromWindow` under the same condition.
            recordingsUpdateReceiver = new SimpleReceiver(mPresenter::downloadBaseContentForSource);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(recordingsUpdateReceiver, UPvr.getPvrFilter());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mChangedReceiver);
        if (UPvr.isNpvrAvailable(dp) && (mSource == SearchPresenter.Source.RECORDINGS)) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(recordingsUpdateReceiver);
        }
    }

}
