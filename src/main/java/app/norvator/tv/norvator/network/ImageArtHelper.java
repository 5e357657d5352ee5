/*
 * Supplies placeholder drawables from the app's resources and a set of resolution string constants
 * checked by an annotation. Each drawable method is a stateless lookup through ContextCompat. The
 * two adult variants choose between an adult thumbnail and a regular default image according to
 * their flag.
 */
package app.norvator.tv.norvator.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringDef;
import android.support.v4.content.ContextCompat;

import app.norvator.tv.norvator.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("WeakerAccess")
public class ImageArtHelper {

    @StringDef({
            Resolutions.VOD_LAND_RES_1,
            Resolutions.VOD_LAND_RES_2,
            Resolutions.VOD_COVER_RES,
            Resolutions.PROGRAM_HERO_RES,
            Resolutions.PROGRAM_COVER_RES,
            Resolutions.CHANNEL_ICON_RES_LARGE,
            Resolutions.CHANNEL_ICON_RES_SMALL,
            Resolutions.REPLAY_COVER_RES,
            Resolutions.VOD_PARTNER_RES_1,
            Resolutions.VOD_PARTNER_RES_2
    })
    @Retention(RetentionPolicy.SOURCE)

    public @interface Resolutions {
        // The formats are not uniform. Some constants start with an underscore, some use "x" as
        // the separator, the channel icon values end in ".png", and the partner values have no
        // leading underscore. Callers must concatenate each value exactly as written.
        String VOD_LAND_RES_1 = "_590_337";
        String VOD_LAND_RES_2 = "_1280_720";
        String VOD_COVER_RES = "_208_308";
        String PROGRAM_HERO_RES = "447x251";
        String PROGRAM_COVER_RES = "260x145";
        String CHANNEL_ICON_RES_LARGE = "_w267.png";
        String CHANNEL_ICON_RES_SMALL = "_w84.png";
        String REPLAY_COVER_RES = "202x308";
        //partner vod image resolutions
        String VOD_PARTNER_RES_1 = "590_337";
        String VOD_PARTNER_RES_2 = "1328_758";
    }

    /**
     * Resolves the drawable against the given context, so the context's current theme and
     * configuration apply.
     */
    public static Drawable channelDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.channel_default_icon);
    }

    public static Drawable channelSnapshotDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.channel_default_snapshot);
    }

    public static Drawable ownerDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.owner_default_icon_2);
    }

    public static Drawable stationGroupDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.station_group_default_icon);
    }

    public static Drawable continueWatchingDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.continue_watching_default);
    }

    public static Drawable vodDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.vod_default_poster);
    }

    public static Drawable programDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.program_default_poster);
    }

    /**
     * A true flag yields the adult thumbnail; false yields the same resource as vodDrawable.
     */
    public static Drawable adultOrPosterVodDrawable(Context context, boolean isAdult) {
        return ContextCompat.getDrawable(context, isAdult ? R.drawable.adult_thumb : R.drawable.vod_default_poster);
    }

    /**
     * A true flag yields the adult thumbnail; false yields the same resource as
     * channelSnapshotDrawable.
     */
    public static Drawable adultOrWatchTvDrawable(Context context, boolean isAdult) {
        return ContextCompat.getDrawable(context, isAdult ? R.drawable.adult_thumb : R.drawable.channel_default_snapshot);
    }
}
