/*
 * Lets the system volume keys control a remote device through a media session that has remote
 * playback volume. The constructor registers a local receiver for the device's volume broadcast
 * and asks DongleVideoService for the current volume. The first reply unregisters the receiver and
 * builds the session, seeding an absolute volume provider with the reported level. A controller
 * callback then converts each volume change to a 0–100 scale and sends it to the device.
 * unregister sets a flag so a late reply does not build a session, then releases whatever was
 * built.
 */
package app.norvator.tv.norvator.playback.players;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.VolumeProviderCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import app.norvator.tv.norvator.tvstick.DongleVideoService;

public class AudioController {

    private static final String TAG = AudioController.class.getSimpleName();
    private boolean unregisterCalled;
    private MediaSessionCompat session;
    private MediaControllerCompat mediaController;
    /**
     * Upper bound of the device volume scale and of the session's volume provider.
     */
    private final int MAX_VOLUME = 100;

    private VolumeProviderCompat volumeProviderCompat;


    /**
     * Last known device volume; it stays 100 until the device reports a value.
     */
    private int currentVolume = 100;
    private AppCompatActivity activity;


    public AudioController(AppCompatActivity activity) {
        this.activity = activity;

        unregisterCalled = false;
        LocalBroadcastManager.getInstance(activity).registerReceiver(mVolumeReceiver,
                new IntentFilter("nl.wellaria.android.cavmctl.broadcast.VOLUME_CHANGED"));

        // the volume state is reported asynchronously, audio control is set up once it arrives
        DongleVideoService.startActionGetVolume(activity);
    }

    private final BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("nl.wellaria.android.cavmctl.broadcast.VOLUME_CHANGED".equals(action)) {
                boolean isMuted = intent.getBooleanExtra("nl.wellaria.android.cavmctl.extra.mute", false);
                // A reply without a volume extra is read as full volume.
                currentVolume = intent.getIntExtra("nl.wellaria.android.cavmctl.extra.volume", MAX_VOLUME);
                // A muted device is recorded as volume 0, and the device is asked to turn mute
                // off.
                if (isMuted) {
                    currentVolume = 0;

                    DongleVideoService.startActionSetMute(AudioController.this.activity, false);
                }


                // Removes itself after the first reply, so the session is built at most once per
                // instance.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mVolumeReceiver);
                initAudioControl();

            }
        }
    };

    private void initAudioControl() {
        // A reply can arrive after unregister; in that case no session is created.
        if (!unregisterCalled) {
            ComponentName componentName = new ComponentName(activity.getPackageName(), MediaButtonReceiver.class.getName());

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(componentName);

            // Media button events are routed as broadcasts to the support MediaButtonReceiver in
            // this package.
            PendingIntent mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(activity, 0, mediaButtonIntent, 0);

            session = new MediaSessionCompat(activity, TAG, componentName, mediaButtonReceiverPendingIntent);

            // Absolute volume from 0 to MAX_VOLUME, starting at the level the device reported.
            volumeProviderCompat = new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_ABSOLUTE, MAX_VOLUME, currentVolume) {
            };

            // Remote playback makes volume keys adjust this provider instead of a local audio
            // stream.
            session.setPlaybackToRemote(volumeProviderCompat);
            session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            mediaController = new MediaControllerCompat(activity, session);
            mediaController.registerCallback(callback);

            // Attaching the controller to the activity sends its volume key presses to this
            // session.
            MediaControllerCompat.setMediaController(activity, mediaController);

            session.setActive(true);
        }
    }

    private int calculateTvStickVolume(float volume, float maxVolume) {
        // Example: level 7 of 15 gives 7 / 15 × 100 = 46.67, truncated to 46.
        return (int) (volume / maxVolume * MAX_VOLUME);
    }

    private MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {

        @Override
        public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo info) {
            super.onAudioInfoChanged(info);
            int volume = calculateTvStickVolume(info.getCurrentVolume(), info.getMaxVolume());
            Log.d(TAG, "volume: " + volume);
            // set only when volume has changed
            if (currentVolume != volume) {
                currentVolume = volume;
                // Updating the provider keeps the session's level equal to what is sent to the
                // device.
                volumeProviderCompat.setCurrentVolume(currentVolume);

                DongleVideoService.startActionSetVolume(activity, currentVolume);
            }
        }
    };

    /**
     * Only releases the callback, controller and session if initAudioControl built them.
     */
    public void unregister() {
        unregisterCalled = true;
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mVolumeReceiver);
        if (mediaController != null) {
            mediaController.unregisterCallback(callback);

            // clear the controller so the old callback and session are no longer attached
            MediaControllerCompat.setMediaController(activity, null);
        }
        if (session != null) {
            session.release();
        }
    }

}
