package app.norvator.tv.norvator.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.ULifecycle;

/**
 * Shows a push message that arrives while the app is open as a dialog on the current activity,
 * instead of a system notification.
 */
public class InsideNotificationBuilder {

    /**
     * Extras of the "INSIDE_NOTIFICATION" broadcast sent by ExFcmListenerService.
     */
    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_MSG = "MSG";

    /**
     * Returns a new receiver. The application registers it for "INSIDE_NOTIFICATION" while an
     * activity is resumed and tells it that activity.
     */
    public static InsideNotificationReceiver getBroadcastRecevier() {
        return new InsideNotificationReceiver();
    }

    /**
     * A message without a title or text shows nothing, and neither does one that arrives when no
     * live activity is set.
     */
    private static void show(Activity activity, String title, String message) {
        if (ULifecycle.isActivityDead(activity) || (TextUtils.isEmpty(title) && TextUtils.isEmpty(message))) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static class InsideNotificationReceiver extends BroadcastReceiver {
        private Activity currentActivity;

        @Override
        public void onReceive(Context context, Intent intent) {
            show(currentActivity, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MSG));
        }

        public void setActivity(Activity activity) {
            currentActivity = activity;
        }

        /**
         * Clears the reference only if it still points at this activity, so a newer one is kept.
         */
        public void removeActivity(Activity activity) {
            if (currentActivity == activity) currentActivity = null;
        }
    }
}
