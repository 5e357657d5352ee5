/*
 * Combines a horizontal tab strip with a ViewPager of pages. The strip is a RecyclerView added to
 * the host activity's app bar rather than to this layout, while this LinearLayout holds an
 * empty-state text and the pager. setData builds TabAdapter and ViewPagerTabAdapter from one
 * SlideTab list, so it must run before setSelected, notifyDataChanged or any page change. A strip
 * click moves the pager, and each page selection updates the strip, shows the toolbar and logs the
 * tab name. Saved tab state waits in existingState until the page tagged with the current index
 * exists.
 */
package app.norvator.tv.norvator.tabsview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

import java.util.List;

public class TabsView extends LinearLayout {

    private final ToolbarActivity mActivity;

    private final RecyclerView mRecyclerView;
    private final ViewPager mViewPager;
    private TabAdapter mAdapter;
    private ViewPagerTabAdapter mPagerAdapter;
    /**
     * Set by the strip click listener and reset in onPageSelected, so it only affects the
     * selection that the click itself causes.
     */
    private boolean isFromClick = false;
    /**
     * Only read in setData, so setTabsWhite must be called before setData for the titles to turn
     * black.
     */
    private boolean mIsBlackTitle = false;

    private TextView emptyText;
    /**
     * Tab state waiting to be applied to the current page; cleared once applied.
     */
    private Bundle existingState;

    /**
     * Attached to the pager only while state is pending and the current page has not been created
     * yet. Each added child triggers another attempt, and a successful attempt detaches the
     * listener.
     */
    private final ViewGroup.OnHierarchyChangeListener stateRestoreLayoutListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewRemoved(View parent, View child) {
            //will restore onChildViewAdded
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            restoreExistingState(true);
        }
    };

    private final TabAdapter.OnTabClickListener listener = new TabAdapter.OnTabClickListener() {
        @Override public void onClick(int position) {
            // When the click changes the page, marks the next onPageSelected as coming from a
            // click, so the strip is not fully rebound. TabAdapter has already updated those views.
            isFromClick = position != mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(position);
        }
    };

    public TabsView(ToolbarActivity activity) {
        super(activity);
        mActivity = activity;
        mRecyclerView = new RecyclerView(activity);
        // The strip height matches the theme's action bar size, or 0 if the attribute does not
        // resolve.
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        mRecyclerView.setLayoutParams(params);
        // The strip lives outside this view, so clear must remove it from the app bar when the
        // tabs are discarded.
        activity.getAppBarLayout().addView(mRecyclerView);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.tabs_backgrounds));

        mViewPager = new ViewPager(activity);
        setEmpty();
        addView(mViewPager);

        initView();
    }

    private void setEmpty() {
        emptyText = (TextView) mActivity.getLayoutInflater().inflate(R.layout.empty_view, this, false);
        emptyText.setVisibility(GONE);
        emptyText.setText(mActivity.getString(R.string.empty_view_all_list_any_content));
        addView(emptyText);

        // Inflating with this as root gives LinearLayout params, which the cast relies on; the
        // empty text then fills the layout.
        final LayoutParams lp = (LayoutParams) emptyText.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        emptyText.setLayoutParams(lp);
    }

    public void clear() {
        if (mActivity != null && mActivity.getAppBarLayout() != null) {
            mActivity.getAppBarLayout().removeView(mRecyclerView);
        }
    }

    //sets tabs background to white
    public void setTabsWhite() {
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundResource(R.color.white100);
            mIsBlackTitle = true;
        }
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override public void onPageSelected(final int position) {
                // The index is stored before any rebind so onBindViewHolder draws the right tab as
                // selected.
                mAdapter.setSelected(position);
                if (!isFromClick) {
                    // A swipe or a setSelected call needs the full rebind to move the selector off
                    // the previous tab.
                    mAdapter.notifyDataSetChanged();
                }
                isFromClick = false;
                mRecyclerView.smoothScrollToPosition(position);

                if (mActivity != null) {
                    mActivity.showToolbarWithAnimation();
                }
                // The analytics event carries the tab title, not its index.
                ExApplication.getDataProvider().analytics().eventSelectTab(mAdapter.getTabName(position));
            }

            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Sets the selected tab by position. Use when restoring tabs, to set the view properly.
     */
    public void setSelected(int position) {
        // If the pager actually changes page, onPageSelected follows and rebinds the strip.
        // restoreExistingState then applies any pending state or waits for the page to be added.
        mAdapter.setSelected(position);
        mRecyclerView.scrollToPosition(position);
        mViewPager.setCurrentItem(position);
        restoreExistingState(false);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void setData(List<SlideTab> dataList) {
        setData(dataList, false);
    }

    public void setData(List<SlideTab> dataList, boolean useTabImages) {
        mAdapter = new TabAdapter(dataList, listener, useTabImages);
        if (mIsBlackTitle) mAdapter.setTitleToBlack();
        mRecyclerView.setAdapter(mAdapter);

        mPagerAdapter = new ViewPagerTabAdapter(mActivity, dataList);
        mViewPager.setAdapter(mPagerAdapter);
    }

    public void notifyDataChanged() {
        notifyDataChanged(true);
    }

    /**
     * The empty text replaces the pager and the strip only when there are no tabs and
     * showEmptyIfLess is true.
     */
    public void notifyDataChanged(boolean showEmptyIfLess) {
        mPagerAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        setVisibilities(mAdapter.getItemCount() == 0 && showEmptyIfLess);
    }

    public void setViewPagerOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    /**
     * true shows the empty state and hides both the pager and the strip.
     */
    private void setVisibilities(boolean visible) {
        mViewPager.setVisibility(visible ? GONE : VISIBLE);
        mRecyclerView.setVisibility(visible ? GONE : VISIBLE);
        if (emptyText != null) {
            emptyText.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void updateBundle(Bundle newBuddle, int position) {
        try {
            // Pages are found by their Integer position tag; a view with that tag that is not a
            // BaseTabView is only logged.
            BaseTabView v = (BaseTabView) mViewPager.findViewWithTag(position);
            if (v != null) {
                v.onBundleUpdate(newBuddle);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    protected Bundle getCurrentTabState() {
        Bundle b = null;
        // Returns null when the current page has not been instantiated, so nothing is saved for
        // it.
        BaseTabView _v = (BaseTabView) mViewPager.findViewWithTag(getCurrentPosition());
        if (_v != null) {
            b = new Bundle();
            _v.onSaveState(b);
        }
        return b;
    }

    /**
     * Call after page assignment.
     *
     * @param tabState state relative to current tab item
     */
    protected void restoreCurrentTabState(Bundle tabState) {
        existingState = tabState;
        restoreExistingState(false);
    }

    private void restoreExistingState(boolean layoutListenerAttached) {
        if (existingState != null) {
            BaseTabView v = (BaseTabView) mViewPager.findViewWithTag(getCurrentPosition());
            if (v != null) {
                v.onRestoreState(existingState);
                existingState = null;
                if (layoutListenerAttached) {
                    mViewPager.setOnHierarchyChangeListener(null); //remove layout listener used to re-arrange the state when changing pager pages
                }
            } else if (!layoutListenerAttached) {
                mViewPager.setOnHierarchyChangeListener(stateRestoreLayoutListener);
            }
        }
    }

    /**
     * Describes one tab: title labels the strip, and viewClass is instantiated by reflection for
     * the page. bundle is passed to that page and read by TabAdapter for a "channel" entry.
     */
    public static class SlideTab {
        final static String EXTRA_POSITION = "extra-bundle-position";
        public final String title;
        public final Class<? extends BaseTabView> viewClass;
        public final Bundle bundle;

        public SlideTab(String tabTitle, Class<? extends BaseTabView> viewClass, Bundle aBundle) {

            this.title = tabTitle;
            this.viewClass = viewClass;
            this.bundle = aBundle;
        }
    }
}
