/*
 * Hosts a tab strip inside a drawer screen whose first tab lists genres, with subclasses supplying
 * the title, genre type and presenter. onCreate builds the tab list and view, adds the genres tab,
 * restores saved page state and only then creates the presenter and starts its download. The
 * presenter grows the list through addNewTab and settles the selection through onTabsChanged. An
 * "offerChanged" local broadcast, listened for while attached to the window, resets the tabs and
 * downloads again.
 */
package app.norvator.tv.norvator.abstract_programs;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.TabViewPageStateManager;
import app.norvator.tv.norvator.tabsview.TabsView;
import app.norvator.tv.norvator.tv.TvGenresView;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProgramsActivityImp extends AbstractDrawerActivity implements AbstractProgramsActivity {

    protected List<TabsView.SlideTab> mTabsList;
    protected final TabViewPageStateManager tabViewPageStateManager = new TabViewPageStateManager();
    protected TabsView mTabsView;
    AbstractProgramsPresenter presenter;
    protected DPi dp;

    /**
     * Clears every tab, re-adds the genres tab so it is first again, and downloads anew so the
     * presenter can append its tabs after it.
     */
    protected final BroadcastReceiver contentChangedBroadcastReceiver = new SimpleReceiver(() -> {
        mTabsList.clear();
        mTabsView.notifyDataChanged();
        initGenreTab();
        presenter.downloadData();
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();

        setup(getPageNameRes());

        mTabsList = new ArrayList<>();

        mTabsView = new TabsView(this);
        mTabsView.setTabsWhite();
        mTabsView.setData(mTabsList, true);
        getContentLayout().addView(mTabsView);

        // Added before the presenter exists, so the genres tab sits at index 0 ahead of any tab
        // the presenter adds.
        initGenreTab();

        // The saved page state is only held here; onTabsChanged applies it when no usable position
        // is passed.
        tabViewPageStateManager.restorePageState(savedInstanceState, true);

        presenter = initPresenter(getDestroyEvent());
        presenter.downloadData();
    }


    @StringRes
    protected abstract int getPageNameRes();

    protected void initGenreTab() {
        Bundle _bundle = new Bundle();
        // TvGenresView receives the subclass's genre type under the "class-type" key.
        _bundle.putSerializable("class-type", getGenresType());
        mTabsList.add(new TabsView.SlideTab(getString(R.string.tab_title_genres), TvGenresView.class, _bundle));
        mTabsView.notifyDataChanged();
    }

    protected abstract int getGenresType();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        tabViewPageStateManager.onSaveInstanceState(outState, mTabsView);
        super.onSaveInstanceState(outState);
    }

    protected abstract AbstractProgramsPresenter initPresenter(Maybe<Boolean> destroyEvent);
    @Override
    public void onTabsChanged(int selectedTabPosition) {
        // With 3 tabs, position 2 selects tab 2; position -1 or 3 falls back to the restored page
        // state instead.
        mTabsView.notifyDataChanged(selectedTabPosition > -1);
        if (selectedTabPosition > -1 && mTabsList.size() > selectedTabPosition) {
            mTabsView.setSelected(selectedTabPosition);
        } else {
            tabViewPageStateManager.applyRestoredState(mTabsView, mTabsList);
        }
    }

    @Override
    public void addNewTab(TabsView.SlideTab slideTab) {
        // Only appends to the list; the view shows the new tab once notifyDataChanged runs, as
        // onTabsChanged does.
        mTabsList.add(slideTab);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the receiver listens only while
        // the window is attached.
        LocalBroadcastManager.getInstance(this).registerReceiver(contentChangedBroadcastReceiver, new IntentFilter("offerChanged"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contentChangedBroadcastReceiver);
    }
}
