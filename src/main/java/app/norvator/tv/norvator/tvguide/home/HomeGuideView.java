/*
 * Builds the home TV guide tab: it inflates the layout, sets up a vertical recycler that asks the
 * presenter for more channels as it scrolls, and starts the first data load. While the view is
 * attached to a window, it listens for local reminder and recording broadcasts and has the
 * presenter reload that data.
 */
package app.norvator.tv.norvator.tvguide.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.LoadMoreRecyclerViewScrollListener;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.databinding.M7homeTvGuideBinding;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.tabsview.BaseTabView;

public class HomeGuideView extends BaseTabView {

    HomeGuidePresenter presenter;
    Context context;
    M7homeTvGuideBinding binding;

    public HomeGuideView(Context context, Bundle b) {
        super(context, b);
        final DPi dp = ExApplication.getDataProvider();
        this.context = context;
        // initView must run first: the presenter constructor sets the adapter on the recycler, and
        // the timeline comes from the binding.
        initView();
        presenter = new HomeGuidePresenter(dp, (LifecycleObservableActivity) context, this);
        // The timeline is handed over before downloadData so rows bound afterwards can subscribe
        // to it.
        presenter.setObservable(binding.timeline.getTimeLineObservable());
        presenter.downloadData();
    }

    private void initView() {
        binding = M7homeTvGuideBinding.inflate(LayoutInflater.from(context), this, true);

        assignViews(binding.getRoot(), R.id.programs_recycler);
        final RecyclerViewManager<EmptyableRecyclerView> recyclerViewManager = new RecyclerViewManager<>(getRecycler());
        recyclerViewManager.setLinearLayoutManager(LinearLayoutManager.VERTICAL);
        getRecycler().addOnScrollListener(
                new LoadMoreRecyclerViewScrollListener((LinearLayoutManager) getRecycler().getLayoutManager()) {
                    @Override
                    public void onLoadMore() {
                        // Each load-more event moves the next batch of channels into the list.
                        presenter.loadMore();
                    }
                });
        // Text shown when the recycler's list is empty.
        setTextOnEmptyList(context.getString(R.string.empty_view_all_list, context.getString(R.string.programs)));
    }

    private final BroadcastReceiver remindersBroadcastReceiver = new SimpleReceiver(
            () -> {
                // The receivers are created before the constructor assigns presenter, so a
                // broadcast before that point is ignored.
                if (presenter != null) {
                    presenter.getReminders();
                }
            });

    private final BroadcastReceiver recordingsBroadcastReceiver = new SimpleReceiver(
            () -> {
                if (presenter != null) {
                    presenter.getRecordings();
                }
            });

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Registration is tied to window attachment, and onDetachedFromWindow removes both
        // receivers again.
        broadcastManager.registerReceiver(
                remindersBroadcastReceiver, UReminder.getREMINDER_INTENT_FILTER());
        broadcastManager.registerReceiver(
                recordingsBroadcastReceiver, UPvr.getPvrFilter());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(remindersBroadcastReceiver);
        broadcastManager.unregisterReceiver(recordingsBroadcastReceiver);
    }

}
