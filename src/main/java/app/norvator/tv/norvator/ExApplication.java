/*
 * Wires up app-wide services and follows every activity's lifecycle. onCreate builds the Dagger
 * component, starts crash reporting or analytics according to the flavor flags, caches the data
 * provider and registers this object for activity callbacks. On resume and pause, each activity's
 * stats screen is opened and closed in analytics. For activities other than splash and login,
 * DataChangeService gets a start or stop request and two shared broadcast receivers are pointed at
 * that activity. A static stamp lets activities detect a recreate request made while they were
 * suspended.
 */
package app.norvator.tv.norvator;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import app.norvator.tv.norvator.common.InsideNotificationBuilder;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.login.login_types.norvator.NorvatorLoginActivity;
import app.norvator.tv.norvator.login.splash.SplashActivity;
import app.norvator.tv.norvator.service_data_change.DataChangeService;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

@SuppressWarnings("Convert2Lambda")
public class ExApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = "ExApplication";

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	private static ExApplicationComponent appComponent;
	public static ExApplicationComponent getComponent() {
		return appComponent;
	}
	/**
	 * Like the other static getters, this needs onCreate to have set appComponent first; before
	 * that it throws a NullPointerException.
	 */
	public static DPi getDataProvider() { return appComponent.getDataProvider(); }
	public static FlavorConstantsKt getFlavorConstants() {	return appComponent.getFlavorConstants(); }
	public static Picasso getPicasso() {
		return appComponent.getPicasso();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appComponent = buildComponent();

		boolean isNotDev = !"release".equals("dev");
		// At most one tool is started: Crashlytics when the FIREBASE flag is set, otherwise
		// FollowAnalytics when FOLLOW_ANALITICS is set.
		if (getFlavorConstants().getFIREBASE() && isNotDev) Fabric.with(this, new Crashlytics());
		else if (getFlavorConstants().getFOLLOW_ANALITICS() && isNotDev) FollowAnalyticsManager.init(this);

		// dp is set before the lifecycle callbacks are registered, so the callbacks never see it
		// as null.
		dp = appComponent.getDataProvider();
		registerActivityLifecycleCallbacks(this);
	}

	protected ExApplicationComponent buildComponent() {
		return DaggerExApplicationComponent.builder()
				.exApplicationModule(new ExApplicationModule(this))
				.build();
	}

	private RedirectReceiver redirectReceiver = new RedirectReceiver();
	private InsideNotificationBuilder.InsideNotificationReceiver insideNotificationReceiver = InsideNotificationBuilder.getBroadcastRecevier();
	private DPi dp;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// The activity is handed to analytics only under the FIREBASE flag; otherwise analytics
		// gets null.
		if (getFlavorConstants().getFIREBASE()) dp.analytics(activity);
		else dp.analytics(null);
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	private void showStatsActivityError(Activity activity) {
		String error = "Activity: " + activity + " must implement StatsActivity !!!";
		Log.e(TAG,error);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activity instanceof StatsActivity) {
			// Paired with endActivity in onActivityPaused under the same stats name. Activities
			// that do not implement StatsActivity are only logged and are not tracked.
			dp.analytics().startActivity(activity, ((StatsActivity) activity).getStatsName());
		} else {
			showStatsActivityError(activity);
		}

		Log.v("DataChangeService", "onActivityResumed: " + activity.getClass().toString());
		// Splash and login screens are skipped, so they send no service request and get no
		// receivers. onActivityPaused uses the same test, which keeps each register matched with
		// an unregister.
		if (!(activity instanceof SplashActivity || activity instanceof LoginActivity)) {
			Intent dataChangeService = new Intent(this, DataChangeService.class);
			// Request 1 is sent on resume and request 2 on pause.
			dataChangeService.putExtra("request", 1);
			startService(dataChangeService);

			// Both receivers are single shared instances. Each resume re-points them at the newest
			// foreground activity.
			redirectReceiver.setActivity(activity);
			insideNotificationReceiver.setActivity(activity);

			LocalBroadcastManager.getInstance(activity).registerReceiver(redirectReceiver, new IntentFilter("Redirect"));
			LocalBroadcastManager.getInstance(activity).registerReceiver(insideNotificationReceiver, new IntentFilter("INSIDE_NOTIFICATION"));
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity instanceof StatsActivity) {
			dp.analytics().endActivity(activity, ((StatsActivity) activity).getStatsName());
		} else {
			showStatsActivityError(activity);
		}

		Log.v("DataChangeService", "onActivityPaused: " + activity.getClass().toString());
		if (!(activity instanceof SplashActivity || activity instanceof LoginActivity)) {
			Intent dataChangeService = new Intent(this, DataChangeService.class);
			dataChangeService.putExtra("request", 2);
			startService(dataChangeService);

			LocalBroadcastManager.getInstance(activity).unregisterReceiver(redirectReceiver);
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(insideNotificationReceiver);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// This clears the reference only if it still points at this activity, so destroying an
		// older activity leaves the newer one in place.
		redirectReceiver.removeActivity(activity);
		insideNotificationReceiver.removeActivity(activity);
	}

	/**
	 * On a "Redirect" broadcast this sends the current activity to relogin, unless there is none
	 * or it is already NorvatorLoginActivity.
	 */
	private class RedirectReceiver extends BroadcastReceiver {
		/**
		 * This is the last activity set by onActivityResumed, or null after that activity is
		 * destroyed.
		 */
		private Activity currentActivity;

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"Received Redirect!!! -> Relogin");
            if (currentActivity != null && !(currentActivity instanceof NorvatorLoginActivity)) {
				LoginActivity.relogin(currentActivity, -1);
			}
		}

		public void setActivity(Activity activity){
			currentActivity = activity;
		}

		public void removeActivity(Activity activity) {
			if (currentActivity == activity) currentActivity = null;
		}
	}

	/**
	 * The counter moves forward only in recreateSuspendedActivities. Activities save
	 * getRecreateStamp() and later pass it to handleRecreateStamp.
	 */
	private static int sRecreateStamp = 0;

	public static void recreateSuspendedActivities() {
		sRecreateStamp++;
		Log.i(TAG, "recreate suspended activities");
	}

	public static int getRecreateStamp() {
		return sRecreateStamp;
	}

	/**
	 * For example, an activity saves stamp 0, then recreateSuspendedActivities raises it to 1, and
	 * handleRecreateStamp(activity, 0) schedules a recreate and returns true. A matching stamp
	 * returns false and does nothing.
	 */
	public static boolean handleRecreateStamp(Activity activity, int stampBefore) {
		boolean recreated = false;
		if (stampBefore != sRecreateStamp) {
			Log.i(TAG, "will recreate activity " + activity);
			// The Handler is tied to the calling thread's Looper, so this must run on a looper
			// thread. The recreate runs after the current callback returns, not in the middle of
			// it.
			Handler h = new Handler();
			h.post(activity::recreate);
			recreated = true;
		}
		return recreated;
	}
}
