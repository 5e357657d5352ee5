/*
 * Discovery home page. It wires a DiscoveryView to a DiscoveryPresenter, starts the first content
 * download, and may show a one-time SMS-login snackbar. While resumed, an "offerChanged" local
 * broadcast reloads the whole page. When network PVR is available, a PVR broadcast refreshes only
 * the recording elements.
 */
package app.norvator.tv.norvator.homepage.discovery;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.pvr.UPvr;

public class DiscoveryActivity extends AbstractHomeActivity {

    private DPi dp;

    private DiscoveryPresenter presenter;

    private BroadcastReceiver offerChangedReceiver;
    private BroadcastReceiver recordingsUpdateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();
        DiscoveryView view = new DiscoveryView(this, dp);
        setup(R.string.tab_discovery_name, false, view);

        presenter = new DiscoveryPresenter(dp, getDestroyEvent(), view);
        // notify the elements when the activity reaches state 5
        registerOnState(5).subscribe(activity -> presenter.onActivityKill());

        // Later reloads come from the "offerChanged" broadcast registered in onResume.
        presenter.downloadContent();
        if (shouldShowSmsLogin()) {
            showLoginBySmsSnackbar();
        }
    }

    /**
     * The indefinite snackbar stays until its action is tapped. The tap records that the prompt
     * was shown, so it is not offered again, then restores the frame and logs out into a fresh
     * login.
     */
    private void showLoginBySmsSnackbar() {
        UIHelper.prepareFrameForSnack(this, getContentLayout(), true);
        Snackbar.make(findViewById(R.id.coordinatorLayout), getString(R.string.sms_login_prompt), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.sms_login_prompt_action), snackClickView -> {
                    dp.sharedPrefs().putShowedSmsPrompt();
                    UIHelper.prepareFrameForSnack(this, getContentLayout(), false);
                    LoginActivity.logoutAndLogin(this);
                }).show();
    }

    private boolean shouldShowSmsLogin() {
        // All three must hold: the SMS flavor flag is on, the prompt was not shown before, and no
        // user is logged in.
        return dp.flavorConstants().getSMS() && !dp.sharedPrefs().wasSmsPromptShown() && !dp.permissionManager().isLoggedIn();
    }

    @Override
    public String getStatsName() {
        return "discovery_page";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Receivers exist only between here and onPause, so broadcasts reach the presenter only
        // while the page is in the foreground. updateOnResume then refreshes the marker and
        // favorite elements.
        if (presenter != null) {
            registerReceivers();
            presenter.updateOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    private void registerReceivers() {
        // New receiver objects are created on every resume, replacing the references cleared in
        // onPause.
        offerChangedReceiver = new SimpleReceiver(presenter::downloadContent);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(offerChangedReceiver, new IntentFilter("offerChanged"));
        if (UPvr.isNpvrAvailable(dp)) {
            recordingsUpdateReceiver = new SimpleReceiver(presenter::updateRecordings);
            broadcastManager.registerReceiver(recordingsUpdateReceiver, UPvr.getPvrFilter());
        }
    }

    private void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(offerChangedReceiver);
        offerChangedReceiver = null;
        // Repeats the availability test used in registerReceivers. The PVR receiver is removed
        // only if both calls agree across a resume and pause.
        if (UPvr.isNpvrAvailable(dp)) {
            broadcastManager.unregisterReceiver(recordingsUpdateReceiver);
            recordingsUpdateReceiver = null;
        }
    }

}
