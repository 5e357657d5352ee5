package app.norvator.tv.norvator.tabsview;

import android.os.Bundle;

import java.util.Collection;

/**
 * Saves the pages/tabs state while navigating the host activity
 *
 */
public class TabViewPageStateManager {
    private static final String CURRENT_TAB_PAGE = "Current";
    private static final String CURRENT_TAB_STATE = "TabState";

    /**
     * Default page when there are no categories versus when there are. restorePageState picks one
     * of them.
     */
    private static final int DEF_INITIAL_PAGE_NO_CAT = 0;
    private static final int DEF_INITIAL_PAGE = 1;

    /**
     * This is always 1, since the private constructor is only called with DEF_INITIAL_PAGE.
     */
    private int initialPage = DEF_INITIAL_PAGE;
    private Bundle tabState;
    private int currentPage;

    private TabViewPageStateManager(int initialPage) {
        this.initialPage = initialPage;
    }

    public TabViewPageStateManager() {
        this(DEF_INITIAL_PAGE);
    }

    /**
     * Saves the current pager state
     */
    public void onSaveInstanceState(Bundle outState, TabsView view) {
        if (view != null) {
            outState.putInt(CURRENT_TAB_PAGE, view.getCurrentPosition());
            Bundle tabState = view.getCurrentTabState();
            outState.putBundle(CURRENT_TAB_STATE, tabState);
        }
    }

    /**
     * Restore the state for the given part of content.
     */
    public void restorePageState(Bundle curState) {
        restorePageState(curState, true);
    }

    /**
     * Restores function assignment for this part of content and it's state
     *
     * @param curState      saves pager and current view state
     * @param hasCategories assigns the initial page: 1 when true, 0 when false
     */
    public void restorePageState(Bundle curState, boolean hasCategories) {
        currentPage = (hasCategories) ? DEF_INITIAL_PAGE : DEF_INITIAL_PAGE_NO_CAT;
        if (curState != null) {
            // A saved page overrides the default. The tab state may be null, and then no per-tab
            // state is restored.
            currentPage = (curState.containsKey(CURRENT_TAB_PAGE)) ? curState.getInt(CURRENT_TAB_PAGE)
                    : currentPage;
            tabState = curState.getBundle(CURRENT_TAB_STATE);
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Restores the menu state to the view. When registering a tab view always
     * call this one after setting the assigned tabs!
     */
    public void applyRestoredState(TabsView tabsView, Collection<TabsView.SlideTab> viewContent) {
        // Fallbacks in order: the saved page if it is in range; else, with exactly initialPage
        // tabs, the last tab; else initialPage. Example: saved page 3 with 2 tabs selects 1.
        if (viewContent != null && currentPage < viewContent.size()) {
            tabsView.setSelected(currentPage); //restored selection
        } else if (viewContent != null && viewContent.size() == initialPage) {
            tabsView.setSelected(initialPage - 1); //select the last tab
        } else {
            tabsView.setSelected(initialPage);
        }
        if (currentPage == 1) {
            tabsView.scrollToPosition(0);
        }
        if (tabState != null) {
            tabsView.restoreCurrentTabState(tabState);
            // Cleared so the tab state is applied only once.
            tabState = null;
        }
    }

}
