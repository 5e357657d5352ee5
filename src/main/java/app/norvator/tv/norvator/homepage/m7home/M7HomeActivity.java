/*
 * Builds the home screen from an M7HomeView and keeps the selected tab page across recreation.
 * onCreate restores the saved page state into tabViewPageStateManager before the view exists. When
 * the view later builds its TabsView, it calls applyTabsState to apply that state.
 * onSaveInstanceState stores the current tab state.
 */
package app.norvator.tv.norvator.homepage.m7home;

import android.os.Bundle;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.tabsview.TabViewPageStateManager;
import app.norvator.tv.norvator.tabsview.TabsView;

import java.util.Collection;

/**
 * Main home page for the application
 * It displays various content defined for tabs view
 * Tabs view is used unless the device is a tablet in landscape
 */
public class M7HomeActivity extends AbstractHomeActivity {

    private M7HomeView view;
    protected final TabViewPageStateManager tabViewPageStateManager = new TabViewPageStateManager();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabViewPageStateManager.restorePageState(savedInstanceState, false);

        view = new M7HomeView(this);
        setup(R.string.tab_m7home_name, ExApplication.getFlavorConstants().getFEATURE_APP_LOGO_ON_HOMEPAGE(), view);
        view.init();
    }

    @Override public String getStatsName() {
        return "m7home_page";
    }

    @Override protected int getContainerLayoutId() {
        return R.layout.one_frame_drawer_layout_static;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // getTabsView returns null until portrait tabs are built, for example in landscape or
        // before the first download arrives, and the manager is given whatever it returns.
        tabViewPageStateManager.onSaveInstanceState(outState, view.getTabsView());
        super.onSaveInstanceState(outState);
    }

    void applyTabsState(TabsView tabs, Collection<TabsView.SlideTab> slideTabs) {
        tabViewPageStateManager.applyRestoredState(tabs, slideTabs);
    }
}
