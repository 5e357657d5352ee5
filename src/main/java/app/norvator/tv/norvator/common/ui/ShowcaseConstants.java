/*
 * Holds string keys for showcase targets; the class is final and exposes only these six constants.
 */
package app.norvator.tv.norvator.common.ui;

public final class ShowcaseConstants {

    public static final String CHROMECAST_INTRODUCTION = "chromecast";
    public static final String RECORDING_BUTTON = "recordings";
    public static final String REMOVE_SHOT = "remove";
    public static final String REMINDER_BUTTON = "reminder";
    public static final String TV_STICK_SHOT = "tvStick";
    public static final String FAV_BUTTON = "fav";
}
