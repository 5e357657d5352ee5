/*
 * Turns a reminder broadcast into a system notification. The program details arrive as intent
 * extras. It builds a localized message from the program, channel and start time, and wires a
 * one-shot tap action that opens SplashActivity. It also sends an in-process broadcast so open
 * screens can react. On Oreo and later it registers the notification channel named in the extras,
 * briefly wakes the screen if it is off, and posts under a fixed id.
 */
package app.norvator.tv.norvator.network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.login.splash.SplashActivity;

import java.text.DateFormat;
import java.util.Date;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationText = context.getString(R.string.program_notification);
        // The "programName" extra goes into programText and the "channelName" extra into
        // programName. The extras bundle must be present, or these lookups throw
        // NullPointerException.
        String programText = intent.getExtras().getString("programName");
        String programName = intent.getExtras().getString("channelName");
        long programTime = intent.getExtras().getLong("programStartTime");
        String programLocId = intent.getExtras().getString("programLocId");
        String fcmChanelId = intent.getExtras().getString("fcm_channel_id");
        String fcmChanelName = intent.getExtras().getString("fcm_channel_name");

        // The time format follows the device's 12/24-hour setting.
        DateFormat df = android.text.format.DateFormat.getTimeFormat(context);
        String time = df.format(new Date(programTime));
        // Arguments are passed in the order program, channel, time. The placeholders in the string
        // resource decide where each one appears.
        String msg = String.format(notificationText, programText, programName, time);
        Intent notificationIntent = new Intent(context, SplashActivity.class);

        // Extras are ignored when intents are compared, but the action is not. Using programLocId
        // as the action keeps reminders for different programs from sharing one PendingIntent,
        // even though they all use request code 0.
        notificationIntent.setAction(programLocId);
        notificationIntent.putExtra("programLocId", programLocId);
        notificationIntent.putExtra("notification", true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT allows the pending intent to be sent only once.
        PendingIntent intent1 =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        // This local broadcast reaches only receivers registered inside this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("app.norvator.tv.online.Reminder"));
        Notification.Builder builder;
        //Create channel for notifications for Android Oreo or higher
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name come from the extras. Registering an existing id again does
            // not reset the user's settings for that channel.
            NotificationChannel notificationChannel = new NotificationChannel(fcmChanelId, fcmChanelName, NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(context, fcmChanelId);
        } else
            builder = new Notification.Builder(context);
        builder.setContentIntent(intent1)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setTicker(msg)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(msg);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // API 20 and later use isInteractive; older devices fall back to isScreenOn.
        boolean isScreenOn = android.os.Build.VERSION.SDK_INT >= 20 ? pm.isInteractive() : pm.isScreenOn(); // check if screen is on
        if (!isScreenOn) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on. The 5000 ms timeout releases the lock
            // automatically, and ON_AFTER_RELEASE keeps the screen lit a little longer after that.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, getClass().getName());
            wl.acquire(5000);
        }
        // The class hash code is constant while the process runs, so a new reminder replaces the
        // previous one instead of stacking beside it.
        nm.notify(getClass().hashCode(), builder.build());
    }
}
