// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the media notification the framework posts while a session's receiver has an item loaded.
package com.google.android.gms.cast.framework;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Listens to a session's media client: while an item is loaded it shows the item's title and the
 * device, and a tap opens the target activity of the app's notification options; with no item, or
 * when the session ends, the notification goes. Without notification options none is posted.
 */
class MediaNotification implements RemoteMediaClient.Listener {

    private static final int ID = 1;
    private static final String CHANNEL = "cast_media";

    private final Context context;
    private final NotificationOptions options;
    private final CastSession session;
    private final NotificationManager manager;

    MediaNotification(Context context, NotificationOptions options, CastSession session) {
        this.context = context;
        this.options = options;
        this.session = session;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Cast", NotificationManager.IMPORTANCE_LOW));
        session.getRemoteMediaClient().addListener(this);
    }

    @Override
    public void onStatusUpdated() {
        RemoteMediaClient client = session.getRemoteMediaClient();
        MediaQueueItem item = client == null ? null : client.getCurrentItem();
        if (item == null) {
            cancel();
            return;
        }
        Intent tap = new Intent().setClassName(context, options.getTargetActivityClassName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MediaMetadata metadata = item.getMedia().getMetadata();
        boolean playing = client.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
        manager.notify(ID, new Notification.Builder(context, CHANNEL)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE))
                .setContentText(session.getCastDevice().getFriendlyName())
                .setContentIntent(PendingIntent.getActivity(context, 0, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build());
    }

    void cancel() {
        manager.cancel(ID);
    }

    @Override
    public void onMetadataUpdated() {
    }

    @Override
    public void onQueueStatusUpdated() {
    }

    @Override
    public void onPreloadStatusUpdated() {
    }

    @Override
    public void onSendingRemoteMediaRequest() {
    }

    @Override
    public void onAdBreakStatusUpdated() {
    }
}
