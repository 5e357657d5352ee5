/*
 * Receives Firebase push messages and routes each one by its data payload. A "no" key marks a
 * data-change signal that becomes a local broadcast, and for "pnm" also a data download. A "p" key
 * marks a programme reminder: it is broadcast locally and its fields are passed on to
 * NotificationReceiver. Any other message becomes an in-app popup broadcast when a process of this
 * app is running, and a system notification otherwise. Nothing is dispatched when the flavor's
 * FEATURE_GCM_ENABLED flag is off, but the payload is still logged first.
 */
package app.norvator.tv.norvator.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.login.splash.SplashActivity;
import app.norvator.tv.norvator.network.NotificationReceiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class ExFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "ExFcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        final Map<String, String> data = message.getData();

        Log.v(TAG, "data: " + data.toString());

        super.onMessageReceived(message);

        if (!ExApplication.getFlavorConstants().getFEATURE_GCM_ENABLED()) {
            return;
        }

        // data change notifications (favorites, pick & mix)
        if (data.containsKey("no")) {
            // The checks run in order and only the first match acts, so a payload with both "no"
            // and "p" counts as a data change. For example {"no":"fave"} only fires
            // FAVORITES_CHANGED, and a "no" value other than "fave" or "pnm" does nothing.
            if (data.get("no").equals("fave")) {
                Intent intent = new Intent(FavoriteManager.FAVORITES_CHANGED);
                intent.setPackage(getPackageName());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (data.get("no").equals("pnm")) {
                sendPickMixBroadcast();
                ExApplication.getDataProvider().dataGenTransaction().downloadDataGen();
            }
        } else if (data.containsKey("p")) {
            //remind action
            sendReminderBroadcast();
            // Resolves to the Map overload, which hands the reminder to NotificationReceiver
            // instead of posting a notification itself.
            sendNotification(data);
        } else if(appIsOpen()){
             // appIsOpen only tests whether a process for this package is running.
             sendBroadcastPopup(message.getNotification());
        } else {
            sendNotification(message.getNotification());
        }
    }

    /**
     * The FCM notification's title and body travel as the TITLE and MSG extras under the action
     * INSIDE_NOTIFICATION.
     */
    private void sendBroadcastPopup(RemoteMessage.Notification notification){
        Intent intent = new Intent();
        intent.setAction("INSIDE_NOTIFICATION");
        intent.putExtra("TITLE", notification.getTitle());
        intent.putExtra("MSG", notification.getBody());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendPickMixBroadcast() {
        Intent intent = new Intent("pickMixChanged");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendReminderBroadcast() {
        Intent intent = new Intent("app.norvator.tv.online.Reminder");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Maps the reminder keys to NotificationReceiver extras: ch becomes channelName, p becomes
     * programName, l becomes programLocId and dt becomes programStartTime. dt is parsed as a
     * decimal long, so a missing dt sends a null start time. A non-numeric dt throws
     * NumberFormatException before anything is sent.
     */
    private void sendNotification(Map data) {
        Long dt;
        Intent intent = new Intent(this, NotificationReceiver.class);
        intent.setPackage(getPackageName());
        if (data.get("dt") != null) {
            dt = Long.parseLong((String) data.get("dt"));
        } else {
            dt = null;
        }

        String channel_name_fcm = ExApplication.getFlavorConstants().getAPP_NAME_FCM();

        intent.putExtra("channelName", (String) data.get("ch"));
        intent.putExtra("programStartTime", dt);
        intent.putExtra("programName", (String) data.get("p"));
        intent.putExtra("programLocId", (String) data.get("l"));
        // Same channel id as the system notification builds ("com.norvator.tv." + name), so both
        // paths post to one channel.
        intent.putExtra("fcm_channel_id", "com.norvator.tv."+ channel_name_fcm);
        intent.putExtra("fcm_channel_name", channel_name_fcm);

        // Unlike the other broadcasts here, this one goes through Context.sendBroadcast with an
        // explicit receiver class, not LocalBroadcastManager.
        this.sendBroadcast(intent);
    }

    /**
     * Create and show a simple notification containing the received FCM notification.
     *
     * @param remoteNotification the received notification
     */
    private void sendNotification(RemoteMessage.Notification remoteNotification) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping opens SplashActivity with CLEAR_TOP, and FLAG_ONE_SHOT lets the PendingIntent
        // fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        String channel_name_fcm = ExApplication.getFlavorConstants().getAPP_NAME_FCM();
        String channel_id_fcm = "com.norvator.tv.".concat(channel_name_fcm);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder ;

        // From Android O a notification needs a channel. Creating it on every call adds no
        // duplicate for an id that already exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel_id_fcm, channel_name_fcm, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new Notification.Builder(this, channel_id_fcm);
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(remoteNotification.getTitle())
                .setContentText(remoteNotification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;
        // PowerManager.isInteractive exists from API 20; older devices use isScreenOn.
        if (android.os.Build.VERSION.SDK_INT >= 20) {
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }
        
        // With the screen off, ACQUIRE_CAUSES_WAKEUP lights it, the timed acquire releases after
        // 5000 ms, and ON_AFTER_RELEASE keeps it on briefly afterwards.
        if (!isScreenOn) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
            wl.acquire(5000);
        }

        // Every post uses id 0, so a new push replaces the notification already shown instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Matches process names exactly against the package name, without reading process importance.
     * A null process list counts as not open.
     */
    private boolean appIsOpen(){
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.processName.equals(getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
