/*
 * "My content" screen: a drawer activity hosting an empty-aware recycler view whose contents the
 * presenter refreshes. A refresh runs on every resume and whenever local broadcasts report changed
 * favorites, reminders or "offerChanged". The favorites and reminders receivers live between
 * onResume and onPause, and the offer receiver lives between window attach and detach. A user who
 * is not logged in is sent to the home page on resume.
 */
package app.norvator.tv.norvator.myaccount;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.databinding.RecyclerViewBinding;
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity;
import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.section.SectionActivity;

public class MyAccountActivity extends AbstractDrawerActivity implements SectionActivity {
    private MyAccountPresenter presenter;
    private DPi dp;
    private EmptyableRecyclerView recyclerView;

    @Override
    protected int getContainerLayoutId() {
        return R.layout.one_frame_drawer_layout_static;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();
        // This local shadows the field; initRecyclerView stores the inner recycler view in the
        // field and returns the binding's root, which goes into the layout.
        View recyclerView = initRecyclerView();
        setup(R.string.my_content, recyclerView);
        presenter = new MyAccountPresenter(dp, this);

        // The shared empty-list template is filled with the "my content" label.
        getRecyclerView().setEmptyText(String.format(getString(R.string.empty_view_all_list), getString(R.string.my_content)));
    }

    private View initRecyclerView() {
        RecyclerViewBinding recyclerViewBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.recycler_view, null, false);
        RecyclerViewManager viewManager = new RecyclerViewManager(recyclerViewBinding.recyclerView);
        // The cast assumes the layout's recycler view is an EmptyableRecyclerView; any other type
        // throws ClassCastException.
        recyclerView = (EmptyableRecyclerView) viewManager.setLinearLayoutManager(1).getRecyclerView();

        return recyclerViewBinding.getRoot();
    }

    @Override
    public EmptyableRecyclerView getRecyclerView() {
        return recyclerView;
    }
    
    @Override
    public String getStatsName() {
        return "dashboard_page";
    }

    /**
     * Both receivers reload everything and read presenter when a broadcast arrives, which is after
     * onCreate has assigned it.
     */
    private final BroadcastReceiver favoritesChangedReceiver = new SimpleReceiver(() -> presenter.refreshAll());
    private final BroadcastReceiver remindersChangedReceiver = new SimpleReceiver(() -> presenter.refreshAll());

    @Override
    protected void onResume() {
        super.onResume();

        // The refresh runs before the login check, so it also runs for a logged-out user who is
        // about to be redirected.
        presenter.refreshAll();

        LocalBroadcastManager.getInstance(this).registerReceiver(favoritesChangedReceiver, new IntentFilter(FavoriteManager.FAVORITES_CHANGED));
        LocalBroadcastManager.getInstance(this).registerReceiver(remindersChangedReceiver, UReminder.getREMINDER_INTENT_FILTER());

        // CLEAR_TOP removes activities above an existing home instance, so the redirect does not
        // stack a second home on top of them.
        if (!dp.permissionManager().isLoggedIn()) {
            Log.i("MyAccountActivity", "not logged in -- going back to discovery");
            Intent intent = new Intent(this, AbstractHomeActivity.getHomePage());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This mirrors the two registrations in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoritesChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(remindersChangedReceiver);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public LifecycleObservableActivity getActivity() {
        return this;
    }

    /**
     * The null guard skips the refresh if a broadcast arrives before onCreate has created the
     * presenter.
     */
    private BroadcastReceiver changedReceiver = new SimpleReceiver(() -> {
        if (presenter != null) presenter.refreshAll();
    });

    @Override
    public void onAttachedToWindow() {
        // Registered when the window attaches and unregistered when it detaches, separately from
        // the onResume/onPause receivers.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(changedReceiver, new IntentFilter("offerChanged"));
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(changedReceiver);
        super.onDetachedFromWindow();
    }

}
