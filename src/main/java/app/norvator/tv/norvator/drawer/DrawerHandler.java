/*
 * Runs the navigation drawer of an AbstractDrawerActivity. It subscribes to VOD feeds and rebuilds
 * the entries through DrawerFactory each time feeds arrive or notifyDataSetChanged is called. It
 * also wires the ListView, the header binding and an ActionBarDrawerToggle. initDrawer must run
 * before onPostCreate, onConfigurationChanged or onOptionsItemSelected, since they all use the
 * toggle created there. A tap is mapped from its list position to mTabsList, minus the header row.
 * It then either logs out or, after a 250 ms delay, records the stats event and starts the target
 * activity.
 */
package app.norvator.tv.norvator.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DrawerHeaderLayoutBinding;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.myaccount.MyAccountActivity;
import app.norvator.tv.norvator.pvr.overview.RecordingsOverviewActivity;
import app.norvator.tv.norvator.vod.FeedActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class DrawerHandler {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListMenu;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerAdapter mDrawerAdapter;
    private DrawerHeaderLayoutBinding mDrawerHeaderLayoutBinding;

    private String mOlsBarTitle;
    /**
     * initTabs refills this same list in place rather than replacing it, so the reference handed
     * to DrawerAdapter in initDrawer stays the one being updated.
     */
    private List<DrawerElement> mTabsList = new LinkedList<>();
    private List<Feed> feedList;
    private final AbstractDrawerActivity activity;
    private final DPi dp;


    DrawerHandler(AbstractDrawerActivity activity, DPi dp) {
        this.activity = activity;
        this.dp = dp;
        this.feedList = new ArrayList<>();
        // Subscribing in the constructor means feeds may arrive before initDrawer; initTabs then
        // fills mTabsList without notifying, since there is no adapter yet.
        initData();
    }

    private void initData() {
        // Each emission replaces the whole feed list and rebuilds every entry, so the drawer
        // always reflects the latest feed set.
        dp.vod().getVodFeeds().subscribe(o -> {
            feedList.clear();
            feedList.addAll(o);
            initTabs();
        });

    }

    /**
     * Click action for the header's my-content button, which initHeader installs only after
     * initDrawer has set mDrawerLayout, so closeDrawers has a layout to act on.
     */
    private final Runnable mMyContentClickListener = new Runnable() {
        @Override
        public void run() {
            dp.analytics().eventAccess("dashboard_page");

            Intent intent = new Intent(activity, MyAccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.modifyIntentBeforeClose(intent);
            startDrawerActivity(intent, activity);

            mDrawerLayout.closeDrawers();
        }
    };

    private void selectMenuItem(DrawerElement element) {
        Intent intent = new Intent(activity, element.getDrawerClassName());
        int defFlags;

        if (element.getExtras() != null) {
            intent.putExtras(element.getExtras());
        }

        // Home pages additionally start a new task and clear the activities above them; other
        // targets get only the base flags.
        if (AbstractHomeActivity.isHomeActivityClass(element.getDrawerClassName())) {
            defFlags = 0x30000 | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        } else {
            defFlags = 0x30000;
        }

        // Recordings and My Account start only when the permission manager allows it; otherwise
        // the tap does nothing beyond closing the drawer.
        if ((!element.getDrawerClassName().equals(RecordingsOverviewActivity.class) &&
                !element.getDrawerClassName().equals(MyAccountActivity.class)) ||
                dp.permissionManager().isAllowed()) {
            // FeedActivity overwrites the flags entirely, dropping the home and base flags and
            // keeping only no-animation.
            if (element.getDrawerClassName().equals(FeedActivity.class)) {
                defFlags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
            }

            intent.setFlags(defFlags);
            activity.modifyIntentBeforeClose(intent);
            startDrawerActivity(intent, activity);
        }
    }

    private static void startDrawerActivity(Intent intent, Activity activity) {
        // on API 19 and lower the home page is stacked below the target and the current activity is finished
        boolean isStrictBackStackOOMPolicy = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;

        if (isStrictBackStackOOMPolicy) {
            TaskStackBuilder builder = TaskStackBuilder.create(activity);
            Intent homeIntent = new Intent(activity, AbstractHomeActivity.getHomePage());
            builder.addNextIntent(homeIntent);
            builder.addNextIntent(intent);
            builder.startActivities();
            activity.overridePendingTransition(0, 0);
            activity.finish();
        } else {
            // Newer APIs keep the current activity on the stack and only suppress the transition
            // animation.
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * The default constructor binds to the looper of the thread that builds this handler; it holds
     * at most one pending navigation.
     */
    private final Handler mDrawerCloseHandler = new Handler();
    private final AdapterView.OnItemClickListener mDrawerItemMenuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int listPosition, final long id) {
            // if drawer has some header layout we need to do minus on its items count from given position
            final int position = listPosition - mDrawerListMenu.getHeaderViewsCount();
            // Taps on labels are ignored; logout runs at once without the delay.
            if (mTabsList.get(position).getType() != DrawerElement.ElementType.LABEL) {
                if (mTabsList.get(position).getType() == DrawerElement.ElementType.LOGOUT) {
                    logout();
                } else {
                    // Clears any earlier pending navigation, so quick repeated taps start only the
                    // last chosen target.
                    mDrawerCloseHandler.removeCallbacksAndMessages(null);
                    // The delay lets the drawer start closing before the new activity starts. The
                    // element is taken from mTabsList at tap time.
                    final DrawerElement element = mTabsList.get(position);
                    mDrawerCloseHandler.postDelayed(() -> {
                        dp.analytics().eventAccess(element.getStatsEventName());
                        selectMenuItem(element);
                    }, 250);

                    mDrawerLayout.closeDrawers();
                }
            }
        }
    };


    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    /**
     * The my-content button is set only when logged in and My Account is not already an Others
     * entry, which mirrors DrawerFactory. Logged-in users get their name from userInfo, with
     * errors printed; logged-out users get a login button instead.
     */
    private void initHeader() {
        boolean loggedIn = dp.permissionManager().isLoggedIn();

        if (loggedIn && !dp.flavorConstants().getFEATURE_MY_ACCOUNT_IN_OTHERS_SECTION_DRAWER()) {
            mDrawerHeaderLayoutBinding.setOnMyContentClick(mMyContentClickListener);

            // A ColorStateList with a single empty state set matches every state, so the icon is
            // tinted white regardless of pressed or focused state.
            ColorStateList iconColors = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{Color.WHITE});

            mDrawerHeaderLayoutBinding.myContent.setSupportBackgroundTintList(iconColors);
        }
        if (loggedIn) {
            dp.userInfo().subscribe(
                    userInfo -> mDrawerHeaderLayoutBinding.setUserName(userInfo.getName()), ThrowableExtension::printStackTrace);
        } else {
            mDrawerHeaderLayoutBinding.setOnLoginClick(() -> LoginActivity.logoutAndLogin(activity));
            ColorStateList iconColors = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{Color.WHITE});

            mDrawerHeaderLayoutBinding.btnLogin.setSupportBackgroundTintList(iconColors);
        }
    }

    void initDrawer() {


        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        mDrawerListMenu = (ListView) activity.findViewById(R.id.left_drawer_navigation);
        mDrawerHeaderLayoutBinding = DrawerHeaderLayoutBinding.inflate(activity.getLayoutInflater(), mDrawerListMenu, false);

        // The header is bound before it is attached; the My Account and login click actions must
        // exist before the user can see it.
        initHeader();

        // Added as non-selectable, so the header row is not delivered to the item click listener,
        // and it is added before setAdapter as older ListView versions require.
        mDrawerListMenu.addHeaderView(mDrawerHeaderLayoutBinding.getRoot(), null, false);
        mDrawerAdapter = new DrawerAdapter(activity, mTabsList);
        mDrawerListMenu.setAdapter(mDrawerAdapter);
        mDrawerListMenu.setOnItemClickListener(mDrawerItemMenuClickListener);
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(new DrawerListener());
    }

    private void initTabs() {
        mTabsList.clear();
        mTabsList.addAll(DrawerFactory.initDrawerParts(activity, feedList, dp));
        // The adapter is null until initDrawer runs; the drawer then shows whatever mTabsList
        // already holds.
        if (mDrawerAdapter != null) {
            mDrawerAdapter.notifyDataSetChanged();
        }
    }


    public void notifyDataSetChanged() {
        initTabs();
    }


    private class DrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerOpened(View drawerView) {
            // Refreshes on open if the list size and the adapter's count disagree, covering
            // rebuilds the adapter missed.
            if (mTabsList.size() != mDrawerAdapter.getCount()) {
                mDrawerAdapter.notifyDataSetChanged();
            }
            mDrawerToggle.onDrawerOpened(drawerView);
            // Saves the action bar title while the drawer is open so onDrawerClosed can restore
            // it.
            if (activity.getSupportActionBar() != null && activity.getSupportActionBar().getTitle() != null) {
                mOlsBarTitle = activity.getSupportActionBar().getTitle().toString();
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mDrawerToggle.onDrawerClosed(drawerView);

            if (mOlsBarTitle != null && activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(mOlsBarTitle);
            }
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            mDrawerToggle.onDrawerStateChanged(newState);
        }
    }

    void onConfigurationChanged(Configuration newConfig) {
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Aligns the toggle indicator with the drawer's current open or closed state.
     */
    void onPostCreate() {
        mDrawerToggle.syncState();
    }

    private void logout() {
        LoginActivity.logoutAndLogin(activity);
    }
}
