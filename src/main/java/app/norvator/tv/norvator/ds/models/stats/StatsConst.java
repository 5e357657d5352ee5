/*
 * String constants for playback statistics: action names, device type labels, and single-letter
 * content type codes.
 */
package app.norvator.tv.norvator.ds.models.stats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatsConst {

    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_PLAYING = "playing";
    public static final String ACTION_END = "end";

    public static final String DEVICE_TYPE_PHONE = "Android Phone";
    public static final String DEVICE_TYPE_TABLET = "Android Tablet";

    /**
     * Source-retained annotation marking String values that should be one of these codes; the
     * compiler drops it, so nothing checks it at runtime, and each code is a distinct letter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatsType {
        String CATCHUP = "c";
        String CHANNEL = "s";
        String EPISODE = "e";
        String MOVIE = "m";
        String RECORDING = "v";
        String REPLAY = "r";
        String RESTART = "q";
        String TRAILER = "t"; // trailer
    }

}
