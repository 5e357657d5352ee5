/*
 * Recordings overview screen inside the drawer: it builds a tab pager, a progress overlay and a
 * storage footer, then hands control to a presenter. The presenter drives the screen back through
 * the View methods: progress, tabs, footer, filter and errors. Tab page state is restored in
 * onCreate before the presenter exists, and it is applied once initTabs supplies the tabs. Local
 * broadcasts about recordings or offer changes make the presenter reload its data until the
 * activity is destroyed.
 */
package app.norvator.tv.norvator.pvr.overview;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.databinding.ProgressBarIndeterminateBinding;
import app.norvator.tv.norvator.databinding.RecordingsFooterBinding;
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.pvr.storage.StorageActivity;
import app.norvator.tv.norvator.tabsview.TabViewPageStateManager;
import app.norvator.tv.norvator.tabsview.TabsView;
import app.norvator.tv.norvator.tvguide.FilterContract;
import app.norvator.tv.norvator.tvguide.FilterViewImp;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecordingsOverviewActivity extends AbstractDrawerActivity implements RecordingOverviewContract.View {

    private RecordingsFooterBinding footerBinding;
    private ProgressBarIndeterminateBinding progressBinding;
    private TabsView tabsView;
    private RecordingOverviewContract.Presenter presenter;
    private FilterContract.View filterView;
    /**
     * It reads the saved page position in onCreate but can apply it only after initTabs has
     * provided the tabs.
     */
    private final TabViewPageStateManager tabViewPageStateManager = new TabViewPageStateManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(getString(R.string.tab_npvr));
        initViews();
        // This runs before the presenter is created, so the saved state is ready before the
        // presenter triggers initTabs.
        tabViewPageStateManager.restorePageState(savedInstanceState, false);
        presenter = RecordingsOverviewPresenter.init(this, ExApplication.getComponent().getDataProvider(), getDestroyEvent(), this);

        // A non-null bundle means the screen is being recreated, so the presenter rebuilds from
        // the saved state rather than loading fresh.
        if (savedInstanceState != null) {
            presenter.inithWithSavedState(savedInstanceState);
        } else {
            presenter.init();
        }

        // Registered after the presenter is assigned, because the receiver calls
        // presenter.refreshData.
        registerReceivers();
    }

    private void initViews() {
        tabsView = new TabsView(this);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        tabsView.setViewPagerOffscreenPageLimit(2);
        getContentLayout().addView(tabsView);

        // Passing true attaches the inflated views straight to the footer and content layouts; the
        // bindings are kept for later updates.
        footerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.recordings_footer, getFooterLayout(), true);
        progressBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.progress_bar_indeterminate, getContentLayout(), true);
    }

    @Override
    public void showProgress(boolean isShow) {
        progressBinding.setIsVisible(isShow);
    }

    @Override
    public void showEmptyView() {
        // An empty tab list, plus the notify call, clears any tabs shown before.
        tabsView.setData(Collections.emptyList());
        tabsView.notifyDataChanged(true);
    }

    @Override
    public void initStorageFooter(@NotNull RecOverviewViewModel viewModel) {
        // On click, the handler logs an access event for the storage page and then opens
        // StorageActivity.
        viewModel.setOnItemClick(() -> {
            ExApplication.getDataProvider().analytics().eventAccess("pvrstorage_page");
            startActivity(new Intent(this, StorageActivity.class));
        });

        // The available amount is formatted and placed into a template string, while the used text
        // is the formatted value alone.
        viewModel.setAvailableText(this.getString(R.string.recordings_available_time, presenter.getFormattedValue(this, viewModel.getAvailable())));
        viewModel.setUsedText(presenter.getFormattedValue(this, viewModel.getUsed()));
        // The binding is set last, so the footer shows the click action and both texts already
        // filled in.
        footerBinding.setVm(viewModel);
    }

    @Override
    public void initFilterView(@NotNull FilterContract.Presenter presenter, @Nullable Bundle savedInstanceState) {
        // The cast fails with a ClassCastException if the view with this id is not a
        // CoordinatorLayout.
        CoordinatorLayout layoutRoot = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        filterView = new FilterViewImp(this, layoutRoot, presenter, savedInstanceState, getContentLayout());
    }

    @Override
    public String getStatsName() {
        return "pvr_page";
    }

    @Override
    public void showError() {
        // Hides the progress first so that it does not stay visible behind the dialog; confirming
        // the dialog closes the screen.
        showProgress(false);
        DialogsFactory.showOkDialog(this, false,
                R.string.recording_error_reason_unknown,
                getString(R.string.unknown_error_message),
                this::finish);
    }

    @Override
    public void showErrorToast(@NotNull String errorInfo) {
        LpvrManager.handleShowToastError(this.getContentLayout().getContext(), errorInfo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each part writes its own state into the bundle before super: tab pages, then the filter
        // (only if initFilterView created it), then the presenter.
        tabViewPageStateManager.onSaveInstanceState(outState, tabsView);
        if (filterView != null) {
            filterView.onSaveInstanceState(outState);
        }

        presenter.onSaveInstance(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, so the login dialog is shown again each time the
        // screen regains focus while the user is logged out.
        if (hasFocus && !ExApplication.getDataProvider().permissionManager().isLoggedIn()) {
            // Confirming logs the user out and starts login, then closes the dialog.
            DialogsFactory.getLoginForRecordingDialog(this, (dialog, which) -> {
                LoginActivity.logoutAndLogin(this);
                dialog.dismiss();
            }).show();
        }
    }

    @NonNull
    @Override
    public String getTabTitle(@NotNull RecordingOverviewContract.TabType tabType) {
        // Any tab type not listed in the switch leaves the title null.
        String title = null;
        switch (tabType) {
            case ADULTS:
                title = getString(R.string.genre_Adult);
                break;
            case SERIES:
                // The SERIES label depends on whether LPVR is available from the data provider.
                if (UPvr.isLpvrAvailable(ExApplication.getDataProvider())) {
                    title = getString(R.string.recurring_recordings);
                } else {
                    title = getString(R.string.series);
                }
                break;
            case ALL_RECORDINGS:
                title = getString(R.string.recordings_all_view_title);
                break;
        }
        return title;
    }

    @Override
    public void initTabs(@NotNull List<? extends TabsView.SlideTab> tabs) {
        // Raw casts make the wildcard list fit the setData and applyRestoredState parameter types.
        tabsView.setData((List) tabs);
        // shows the pager again when the overview was empty before (showEmptyView hid it)
        tabsView.notifyDataChanged(true);
        // The saved page is applied only after the new data is set, so the tab it refers to
        // exists.
        tabViewPageStateManager.applyRestoredState(tabsView, (Collection) tabs);
    }

    @Override
    public void updateTabs(@NotNull List<Bundle> bundles) {
        // Bundles match tabs by position: bundle i goes to tab i.
        for (int i = 0; i < bundles.size(); i++) {
            tabsView.updateBundle(bundles.get(i), i);
        }
    }

    private void registerReceivers() {
        // One receiver is registered for two filters; LocalBroadcastManager.unregisterReceiver
        // removes both registrations in one call.
        LocalBroadcastManager.getInstance(this.getContentLayout().getContext()).registerReceiver(contentChangedBroadcastReceiver, UPvr.getPvrFilter());
        LocalBroadcastManager.getInstance(this.getContentLayout().getContext()).registerReceiver(contentChangedBroadcastReceiver, new IntentFilter("offerChanged"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this.getContentLayout().getContext()).unregisterReceiver(contentChangedBroadcastReceiver);
    }

    /**
     * Built when the field is initialized, before onCreate runs; the lambda reads presenter only
     * when a broadcast arrives, by which time it is set.
     */
    private final BroadcastReceiver contentChangedBroadcastReceiver = new SimpleReceiver(() -> {
        presenter.refreshData();
    });

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown during dispatch is swallowed, and the method then returns false,
        // meaning the event was not consumed.
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // exceptions during touch dispatch are ignored
        }
        return ret;
    }

}
