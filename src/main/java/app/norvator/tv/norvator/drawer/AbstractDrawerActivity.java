/*
 * Base activity for screens with the drawer menu: onCreate creates a DrawerHandler, onPostCreate
 * builds the drawer, and configuration changes and option-item selections are forwarded to it.
 * While resumed it listens for connectivity broadcasts and opens NoConnectionActivity when the
 * network is lost. It also listens to shared preferences so the drawer list refreshes when the
 * owner-flags key changes. Both listeners are registered in onResume and removed in onPause, and
 * both steps are skipped when the app name contains "MOCK TEST".
 */
package app.norvator.tv.norvator.drawer;

import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.SharedPreferencesHelper;
import app.norvator.tv.norvator.no_connection.NetworkReceiver;
import app.norvator.tv.norvator.no_connection.NoConnectionActivity;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

/**
 * Represents Activity that contains DRAWER MENU
 *
 */

public abstract class AbstractDrawerActivity extends ToolbarActivity {

    private DrawerHandler mDrawerHandler;
    private Dialog mNetworkErrorDialog = null;
    /**
     * Only loss of internet acts here; connection-type changes are ignored.
     */
    private final NetworkReceiver mNetworkReceiver = new NetworkReceiver(new NetworkReceiver.NetworkStateCallback() {
        @Override
        public void onNetworkStateChanged(boolean internetAvailable) {
            if (!internetAvailable) {
                NoConnectionActivity.start(AbstractDrawerActivity.this);
            }
        }

        @Override
        public void onConnectionTypeChanged(boolean isWiFiConnected) {
        }
    });

    private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            // Only the owner-flags key triggers a refresh; the null check covers a change arriving
            // before onCreate has made the handler.
            if (SharedPreferencesHelper.Companion.getAVAILABLE_OWNERS_FLAGS().equals(s)) {
                if (mDrawerHandler != null) {
                    mDrawerHandler.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must run before onPostCreate, which calls initDrawer on this handler.
        mDrawerHandler = new DrawerHandler(this, ExApplication.getDataProvider());
    }

    @Override
    protected int getContainerLayoutId() {
        return R.layout.one_frame_drawer_layout;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses any open dialog and drops the reference, so a later onStop does nothing.
        if (mNetworkErrorDialog != null) {
            mNetworkErrorDialog.dismiss();
            mNetworkErrorDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same check guards unregistering in onPause, so the receiver and listener are only
        // removed when they were registered.
        if (!getString(R.string.app_name).contains("MOCK TEST")) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            ExApplication.getDataProvider().sharedPrefs().registerReceiver(sharedPreferenceChangeListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!getString(R.string.app_name).contains("MOCK TEST")) {
            unregisterReceiver(mNetworkReceiver);
            ExApplication.getDataProvider().sharedPrefs().unregisterReceiver(sharedPreferenceChangeListener);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The drawer is built before the handler's own post-create step, after the subclass's
        // onCreate has set up the layout.
        mDrawerHandler.initDrawer();
        mDrawerHandler.onPostCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerHandler.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler gets first chance at the item; super handles it only if the handler does not
        // consume it.
        return mDrawerHandler.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

}
