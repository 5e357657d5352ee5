package app.norvator.tv.norvator.playback.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import app.norvator.tv.norvator.ExApplication;

/**
 * Named in the manifest's meta-data, so the Cast framework loads it: the flavour's receiver app,
 * and the media notification opens PhantomPlayerActivity (home, then the player details).
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(PhantomPlayerActivity.class.getName())
                .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId(ExApplication.getFlavorConstants().getCHROMECAST_RECEIVER_APP_ID())
                .setCastMediaOptions(mediaOptions)
                .build();
    }
}
