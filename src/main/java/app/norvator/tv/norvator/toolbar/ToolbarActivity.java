/*
 * Builds the shared screen shell for activities: a container layout with a toolbar, a content
 * frame and a footer frame, into which subclasses put their own views through one of the setup
 * overloads or through setupBind. In onCreate, flavor constants and a Play Services check decide
 * whether a Chromecast handler and a TV-stick handler are created. Later lifecycle callbacks, the
 * options menu, the back key and dongle connection hand off to those handlers only when the
 * handler exists or its feature flag is on. The toolbar becomes the support action bar with an Up
 * button, and onPostCreate wires it even when a subclass never called setup. An extra Bundle is
 * carried through saved instance state.
 */
package app.norvator.tv.norvator.toolbar;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.PlayServicesChecker;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.playback.chromecast.ChromecastActivityHandler;
import app.norvator.tv.norvator.playback.chromecast.ChromecastStateListener;
import app.norvator.tv.norvator.search.SearchActivity;
import app.norvator.tv.norvator.tvstick.DongleVideoService;
import app.norvator.tv.norvator.tvstick.MultiStickDialogFragment;
import app.norvator.tv.norvator.tvstick.TvStickActivityParasite;

import tv.norvator.bettercast.BettercastIPDongle;

public abstract class ToolbarActivity extends LifecycleObservableActivity implements MultiStickDialogFragment.DongleActivity,
        ChromecastStateListener, StatsActivity {

    /**
     * Key under which mInstanceStateAdd is nested inside the activity's saved-state Bundle.
     */
    private static final String BUNDLE_KEY_INSTANCE_STATE_ADD = "instance_state_additional_data";

    /**
     * Captured once in onCreate and passed back to ExApplication.handleRecreateStamp on every
     * resume.
     */
    private int mRecreateStamp;

    /**
     * Assigned only by the four-argument setup overload; setupBind leaves both frames as they
     * were, null if setup never ran.
     */
    private ViewGroup contentLayout;
    private ViewGroup footerLayout;

    private Toolbar mToolbar;
    private AppBarLayout appBarLayout;

    /**
     * Non-null only when onCreate found both Play Services and Chromecast available; every cast
     * branch below checks for null.
     */
    private ChromecastActivityHandler chromecastHandler;

    private TvStickActivityParasite mTvStickHandler;

    private FlavorConstantsKt flavorConstants;

    /**
     * Built in a field initializer, so it receives this before onCreate has run.
     */
    private final PlayServicesChecker playServicesChecker = new PlayServicesChecker(ExApplication.getDataProvider(), this);

    /**
     * Starts empty and is replaced by the restored Bundle in onPostCreate when the activity is
     * recreated.
     */
    private Bundle mInstanceStateAdd = new Bundle();

    /**
     * appBarLayout is null until initActionBar has run or when the layout has no
     * R.id.appBarLayout, and then this does nothing.
     */
    public void showToolbarWithAnimation() {
        if (appBarLayout != null)
            appBarLayout.setExpanded(true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecreateStamp = ExApplication.getRecreateStamp();

        flavorConstants = ExApplication.getFlavorConstants();

        // If either check fails, chromecastHandler stays null, which disables the cast code in
        // onResume, onPause, the options menu and connectToDongle.
        if (playServicesChecker.forceCheckPlayServicesSupported() && ChromecastActivityHandler.isChromecastAvailable(this, flavorConstants)) {
            chromecastHandler = new ChromecastActivityHandler(this);
            chromecastHandler.onCreate();
        }

        // Only created when the TV-stick flag is on; onStateChanged, onBackPressed and
        // onCreateOptionsMenu depend on this.
        if (flavorConstants.getFEATURE_TV_STICK()) {
            mTvStickHandler = new TvStickActivityParasite(this, false);
        }
    }

    /**
     * Subclasses may return another container. initActionBar requires R.id.toolbar in it, while
     * flContent and flFooter are looked up and skipped when absent.
     */
    @LayoutRes
    protected int getContainerLayoutId() {
        return R.layout.one_frame_layout;
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public ViewGroup getFooterLayout() {
        return footerLayout;
    }

    protected final void setup() {
        setup(null, (View) null);
    }

    protected final void setup(@StringRes int title) {
        setup(getString(title), (View) null);
    }

    protected final void setup(@Nullable String title) {
        setup(title, (View) null);
    }

    /**
     * Reads contentLayout, so an earlier setup call must already have filled it with a layout
     * holding footerViewId. The view is detached from its parent first because a View can have
     * only one parent, and the rebuilt shell then puts it in the footer. A title or activityLayout
     * of 0 means none.
     */
    protected final void setup(@StringRes int title, @LayoutRes int activityLayout, @IdRes int footerViewId) {
        View v = activityLayout == 0 ? null : LayoutInflater.from(this).inflate(activityLayout, null, false);
        View footerView = contentLayout.findViewById(footerViewId);
        ((ViewGroup) footerView.getParent()).removeView(footerView);
        setup(title != 0 ? getString(title) : null, false, v, footerView);
    }

    protected final void setup(@StringRes int title, @Nullable View activityView) {
        setup(getString(title), false, activityView, null);
    }

    protected final void setup(@StringRes int title, boolean showLogo, @Nullable View activityView) {
        setup(getString(title), showLogo, activityView, null);
    }

    protected final void setup(@Nullable String title, @Nullable View activityView) {
        setup(title, false, activityView, null);
    }

    /**
     * All other overloads end here. For example, setup(R.string.x) arrives with showLogo false and
     * both views null, so only the container, title and toolbar are set up. setContentView runs
     * first so that every later findViewById searches the new container.
     */
    protected final void setup(@Nullable String title, boolean showLogo, @Nullable View activityView, @Nullable View footerView) {
        setContentView(getContainerLayoutId());

        // Uses the non-forced check, unlike onCreate. The mini controller goes into flFooter
        // before any footerView is added.
        if (playServicesSupported() && ChromecastActivityHandler.isChromecastAvailable(this, flavorConstants)) {
            ChromecastActivityHandler.inflateCastMiniController(this, R.id.flFooter);
        }

        if (title != null)
            setTitle(title);

        initActionBar();

        // With showLogo, the title text is hidden and the toolbar's first child, if there is one,
        // is made visible in its place.
        if (showLogo) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar.getChildCount() > 0) {
                mToolbar.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }


        // Looked up after setContentView, so they point into the new container; either is null
        // when the layout lacks the id.
        contentLayout = (ViewGroup) findViewById(R.id.flContent);
        footerLayout = (ViewGroup) findViewById(R.id.flFooter);

        // A given footerView is added even with a null activityView, which adds nothing.
        if (footerLayout != null && footerView != null)
            footerLayout.addView(footerView);
        if (activityView != null) {
            if (contentLayout != null)
                contentLayout.addView(activityView);
        }
    }

    /**
     * The binding layout replaces the content view, and initActionBar then needs R.id.toolbar in
     * it. The cast mini controller goes into the layout's flFooter once the layout is set.
     */
    protected final <T extends ViewDataBinding> T setupBind(@LayoutRes int resource) {

        // Unlike setup, this does not assign contentLayout or footerLayout.
        T binding = DataBindingUtil.setContentView(this, resource);

        if (playServicesSupported() && ChromecastActivityHandler.isChromecastAvailable(this, flavorConstants)) {
            ChromecastActivityHandler.inflateCastMiniController(this, R.id.flFooter);
        }

        initActionBar();

        return binding;
    }

    public boolean playServicesSupported() {
        return playServicesChecker.checkPlayServicesSupported();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // mToolbar is set only by initActionBar or the showLogo branch, so null here means neither
        // setup nor setupBind ran and the toolbar is looked up in whatever content view is
        // present.
        if (mToolbar == null)
            initActionBar();

        checkInstanceStateAdditionalData(savedInstanceState);
    }

    /**
     * Precondition: the current content view contains R.id.toolbar, since mToolbar is used without
     * a null check.
     */
    protected void initActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        mToolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        setSupportActionBar(mToolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
            // Zero elevation removes the action bar's shadow.
            ab.setElevation(0);
        }
        // May be null if the layout has no app bar; getAppBarLayout can therefore return null.
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExApplication.handleRecreateStamp(this, mRecreateStamp);

        // The listener is added on resume and removed on pause, so onStateChanged is only called
        // between the two.
        if (flavorConstants.getFEATURE_CHROMECAST() && chromecastHandler != null) {
            chromecastHandler.onResume();
            chromecastHandler.addOnStateChangeListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return onCreateOptionsMenu(menu, false);
    }

    /**
     * Subclasses pass true to have the cast button use a custom action provider; the no-argument
     * form passes false.
     */
    public boolean onCreateOptionsMenu(Menu menu, boolean useCustomActionProvider) {
        getMenuInflater().inflate(R.menu.menu_default, menu);

        if (flavorConstants.getFEATURE_TV_STICK()) {
            mTvStickHandler.onTvStickViewCreated(menu.findItem(R.id.action_tv_stick));
        }

        if (flavorConstants.getFEATURE_CHROMECAST() && chromecastHandler != null) {
            chromecastHandler.onCreateOptionsMenu(menu, useCustomActionProvider);
        }

        // The findItem check lets menus without a search item through.
        if (!shouldShowSearch() && menu.findItem(R.id.action_search) != null)
            menu.findItem(R.id.action_search).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume, and the cast handler is paused before the activity itself.
        if (flavorConstants.getFEATURE_CHROMECAST() && chromecastHandler != null) {
            chromecastHandler.onPause();
            chromecastHandler.removeOnStateChangeListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so that it is part of the same saved Bundle.
        outState.putBundle(BUNDLE_KEY_INSTANCE_STATE_ADD, mInstanceStateAdd);
        super.onSaveInstanceState(outState);
    }

    private void checkInstanceStateAdditionalData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only replaced on recreation; on a first start the empty Bundle from the field
            // initializer is kept.
            mInstanceStateAdd = savedInstanceState.getBundle(BUNDLE_KEY_INSTANCE_STATE_ADD);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Logs the search access event and then opens SearchActivity; returning true stops
            // super from seeing the item.
            case R.id.action_search:
                ExApplication.getDataProvider().analytics().eventAccess("search_page");
                Intent i = new Intent(this, SearchActivity.class);
                startActivity(i);
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With the TV-stick flag on, the handler writes its dongle into the result Intent; otherwise
     * the Intent is left untouched.
     */
    public void modifyIntentBeforeClose(Intent i) {
        // Save dongle to activity if needed
        if (flavorConstants.getFEATURE_TV_STICK()) {
            mTvStickHandler.saveDongleToActivity(i);
        }
    }

    ///////////////////////////////////
    // MultiStickDialogFragment.DongleActivity
    ///////////////////////////////////
    @Override
    public void connectToDongle(BettercastIPDongle dongle) {
        // Any connected Chromecast session is ended before the stick connection starts.
        if (chromecastHandler != null && chromecastHandler.isConnected())
            chromecastHandler.disconnect();

        mTvStickHandler.connectToDongle(dongle);
    }

    /**
     * Subclasses return false to hide action_search in onCreateOptionsMenu.
     */
    protected boolean shouldShowSearch() {
        return true;
    }

    /**
     * Called when state of Chromecast changes.
     */
    @Override
    public void onStateChanged(int newState) {
        // Every cast state change, whatever newState is, starts the dongle service's disconnect
        // action when a TV-stick handler exists.
        if (mTvStickHandler != null) {
            DongleVideoService.startActionDisconnect(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The stick handler gets the back key first; a true result consumes it, otherwise normal
        // back navigation runs.
        if (mTvStickHandler == null || !mTvStickHandler.onBackKeyPressed())
            super.onBackPressed();
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }
}
