/*
 * String keys shared by intent extras and the JSON sent to the box. Most names are both Bundle
 * keys that createStbEvent reads and JSON field names it writes. The nested annotation types only
 * group constants, because their fields are implicitly public static final.
 */
package app.norvator.tv.norvator.stb.misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StbEventType {

    public static final String EVENT_PIN_ERROR = "externalPinError";
    public static final String EVENT_EXT_PIN_CHECK = "externalPinCheck";
    public static final String EVENT_PIN = "externalPin";
    public static final String EVENT_MSG = "msg";
    public static final String EVENT_POSITION_SECS = "positionSecs";

    /**
     * Each Play value is both the extras key that selects a play branch and the type of the
     * resulting event. LIVE_TV has the same string as StbInfoType.ZAP_CHANNEL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Play {
        String VIDEO = "playVideoById";
        String LIVE_TV = "startBroad";
        String RECORDING = "playRecording";
        String REPLAY = "playReplay";
        String RESTART = "playRestart";
    }

    /**
     * Several of these strings exactly match StbInfoType values, for example CHANNEL_NOT_FOUND.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Message {
        String TRUE = "true";
        String INCORRECT_PIN = "incorrect pin";
        String PIN_REQUIRED = "pin required";
        String CANNOT_PLAY_IN_STANDBY = "cannot play content in standby";
        String CHANNEL_NOT_FOUND = "channel not found";
        String RECORDING_NOT_FOUND = "wanted recording is not present on user's list";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Data {
        String VOD_ID = "id";
        String CHANNEL_NAME = "channelName";
        String DEAL_NAME = "dealName";
        String START_TIME = "startTime";
        String STATION_ID = "stationId";
    }

    /**
     * These are package-private, so only code in this package builds key-press events; it reads
     * the key from EVENT_MSG and writes it under EVENT_KEY_CODE.
     */
    static final String EVENT_KEY_PRESSED = "keyPress";
    static final String EVENT_KEY_CODE = "keyCode";
}
