package app.norvator.tv.norvator.common;

import android.app.Activity;
import android.app.Dialog;

import app.norvator.tv.norvator.ds.lifecycle.ULifecycle;
import app.norvator.tv.norvator.ds.providers.DPi;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells whether Google Play services can be used on this device. The constructor only stores its
 * arguments, so it may run before the activity is created.
 */
public class PlayServicesChecker {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private final DPi dp;
    private final Activity activity;

    public PlayServicesChecker(DPi dp, Activity activity) {
        this.dp = dp;
        this.activity = activity;
    }

    /**
     * Quiet check, safe to call often: it never shows anything.
     */
    public boolean checkPlayServicesSupported() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Same check, but when the services are missing, outdated or disabled and the user can fix
     * that, Google's dialog is shown. It is shown only once per installation; the preference
     * remembers it.
     */
    public boolean forceCheckPlayServicesSupported() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        if (apiAvailability.isUserResolvableError(resultCode)
                && !dp.sharedPrefs().getPlayServicesDialogShown()
                && !ULifecycle.isActivityDead(activity)) {
            Dialog dialog = apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
            if (dialog != null) {
                dialog.show();
                dp.sharedPrefs().setPlayServicesDialogShown(true);
            }
        }
        return false;
    }
}
