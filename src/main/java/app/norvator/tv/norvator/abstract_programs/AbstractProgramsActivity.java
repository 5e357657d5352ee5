/*
 * Contract a programs screen offers its presenter: a destroy signal, tab-change notification and
 * adding tabs.
 */
package app.norvator.tv.norvator.abstract_programs;

import app.norvator.tv.norvator.tabsview.TabsView;

import io.reactivex.Maybe;

public interface AbstractProgramsActivity {
    Maybe<Boolean> getDestroyEvent();

    void onTabsChanged(int selectedTabPosition);

    void addNewTab(TabsView.SlideTab slideTab);
}
