/*
 * Starts HockeyApp crash reporting for an activity when the flavor constants enable it. Both
 * methods treat a zero CrashManager initialize timestamp as not yet initialized. On later calls,
 * checkForCrashes runs CrashManager.execute instead of initializing again, while
 * initializeCrashManager does nothing.
 */
package app.norvator.tv.norvator.ds.hockeyapp;

import android.app.Activity;

import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;

import net.hockeyapp.android.CrashManager;

public class HockeyAppHelper {

	public static void checkForCrashes(Activity activity, FlavorConstantsKt flavorConstantsKt) {
		if (flavorConstantsKt.getUSE_HOCKEYAPP_CRASH_REPORTS()) {
			if (CrashManager.getInitializeTimestamp() == 0L) {
				CrashManager.initialize(activity, flavorConstantsKt.getHOCKEYAPP_ID(), null);
			}
			else {
				CrashManager.execute(activity, null);
			}
		}
	}

	public static void initializeCrashManager(Activity context, FlavorConstantsKt flavorConstantsKt) {
		if (flavorConstantsKt.getUSE_HOCKEYAPP_CRASH_REPORTS() && CrashManager.getInitializeTimestamp() == 0L) {
			CrashManager.initialize(context, flavorConstantsKt.getHOCKEYAPP_ID(), null);
		}
	}
}
