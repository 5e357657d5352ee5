/*
 * Base class for the home screens. Its onCreate runs flavor-gated startup tasks (crash check,
 * rating prompt, storage permission, device info, root check) and starts Firebase token
 * registration when Play Services are supported. The static helpers pick the concrete home
 * activity for the flavor. The root checker follows the activity's start and stop, and
 * registration is retried on each resume until a run has stored success.
 */
package app.norvator.tv.norvator.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity;
import app.norvator.tv.norvator.ds.SafetyNetChecker;
import app.norvator.tv.norvator.ds.hockeyapp.HockeyAppHelper;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.gcm.FirebaseRegistrationIntentService;
import app.norvator.tv.norvator.homepage.discovery.DiscoveryActivity;
import app.norvator.tv.norvator.homepage.m7home.M7HomeActivity;

public abstract class AbstractHomeActivity extends AbstractDrawerActivity {

    private SafetyNetChecker mSafetyNetChecker;
    /**
     * Set in onCreate, which runs before onStart, onStop and onResume; all three read this field.
     */
    private DPi dp;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        dp = ExApplication.getDataProvider();
        if (dp.flavorConstants().getFEATURE_HOCKEYAPP()) {
            HockeyAppHelper.checkForCrashes(this, dp.flavorConstants());
        }

        DialogsFactory.showAppRatePrompt(this, dp.analytics());
        requestPermissions();
        dp.utilities().sendDeviceInformation("1534761998");

        if (dp.flavorConstants().getFEATURE_SAFETY_NET()) {
            // Stays null when FEATURE_SAFETY_NET is off, and onStart and onStop check both the
            // flag and null.
            mSafetyNetChecker = new SafetyNetChecker(this, null, dp.sharedPrefs());
            mSafetyNetChecker.checkRoot();
        }

        if (playServicesSupported()) {
            registerGCM();
        }
    }


    public static Class<? extends AbstractHomeActivity> getHomePage() {
        return ExApplication.getFlavorConstants().getFEATURE_M7HOME()
                ? M7HomeActivity.class
                : DiscoveryActivity.class;
    }

    /**
     * Uses exact class equality, so a subclass of either home activity yields false.
     */
    public static boolean isHomeActivityClass(Class<? extends Activity> drawerClassName) {
        return drawerClassName.equals(DiscoveryActivity.class) ||
                drawerClassName.equals(M7HomeActivity.class);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        //check permissions for new Android versions
        if (!getString(R.string.app_name).contains("MOCK TEST")) {
            // Skipped for builds whose app name contains "MOCK TEST". On API 23 and later it asks
            // for storage write access, with request code 1, only when that access is not yet
            // granted.
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dp.flavorConstants().getFEATURE_SAFETY_NET() && mSafetyNetChecker != null) {
            mSafetyNetChecker.onActivityStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dp.flavorConstants().getFEATURE_SAFETY_NET() && mSafetyNetChecker != null) {
            mSafetyNetChecker.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playServicesSupported()) {
            registerGCM();
        }
    }

    private void registerGCM() {
        // The service stores true on success and false on failure. A failed run is therefore
        // retried at the next onCreate or onResume, and a successful run stops further starts.
        if (dp.flavorConstants().getFEATURE_GCM_ENABLED() && !dp.sharedPrefs().isFirebaseTokenSent()) {
            Intent intent = new Intent(this, FirebaseRegistrationIntentService.class);
            startService(intent);
        }
    }
}
