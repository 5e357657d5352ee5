// Stand-in for the AppRater library (im.delight.apprater), not served: asks for a store rating once enough days and launches have passed.
package im.delight.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;

/**
 * Counts the launches (each {@link #show()} is one) and remembers the first one in shared
 * preferences named after the package. Once at least the set number of launches and days have
 * passed, and the user has not said "never", {@link #show()} shows the rating dialog: "rate" opens
 * the package's store page, "later" starts the count again, "never" stops the prompt for good.
 * "rate" also stops it. Each answer is reported to the analytics helper.
 */
public class AppRater {

    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";

    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    private final Activity activity;
    private final String packageName;
    private final IAnalyticsHelper analytics;
    private int daysBeforePrompt = 3;
    private int launchesBeforePrompt = 7;
    private String title = "";
    private String explanation = "";
    private String buttonNow = "Rate now";
    private String buttonLater = "Later";
    private String buttonNever = "Never";

    public AppRater(Activity activity, String packageName, IAnalyticsHelper analytics) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        this.activity = activity;
        this.packageName = packageName;
        this.analytics = analytics;
    }

    public void setDaysBeforePrompt(int days) {
        this.daysBeforePrompt = days;
    }

    public void setLaunchesBeforePrompt(int launches) {
        this.launchesBeforePrompt = launches;
    }

    public void setPhrases(String title, String explanation, String buttonNow, String buttonLater, String buttonNever) {
        this.title = title;
        this.explanation = explanation;
        this.buttonNow = buttonNow;
        this.buttonLater = buttonLater;
        this.buttonNever = buttonNever;
    }

    /**
     * Counts this launch, then shows the rating dialog if it is due.
     *
     * @return the dialog shown, or null when none is due
     */
    public Dialog show() {
        SharedPreferences prefs = preferences();
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return null;
        }
        long now = System.currentTimeMillis();
        int launches = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0L);
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCH_COUNT, launches);
        if (firstLaunch == 0L) {
            firstLaunch = now;
            editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
        }
        editor.apply();

        if (launches < launchesBeforePrompt || now < firstLaunch + daysBeforePrompt * DAY_MS) {
            return null;
        }
        AlertDialog dialog = buildDialog();
        dialog.show();
        return dialog;
    }

    private AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.setMessage(explanation)
                .setPositiveButton(buttonNow, (dialog, which) -> onRate(dialog))
                .setNeutralButton(buttonLater, (dialog, which) -> onLater(dialog))
                .setNegativeButton(buttonNever, (dialog, which) -> onNever(dialog))
                .create();
    }

    private void onRate(DialogInterface dialog) {
        if (analytics != null) {
            analytics.eventRatingPopupYes();
        }
        preferences().edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // no store app on this device: nothing to open
        }
        dialog.dismiss();
    }

    private void onLater(DialogInterface dialog) {
        if (analytics != null) {
            analytics.eventRatingPopupLater();
        }
        preferences().edit()
                .putInt(KEY_LAUNCH_COUNT, 0)
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .apply();
        dialog.dismiss();
    }

    private void onNever(DialogInterface dialog) {
        if (analytics != null) {
            analytics.eventRatingPopupNever();
        }
        preferences().edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
        dialog.dismiss();
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences(packageName + "_apprater", Context.MODE_PRIVATE);
    }
}
