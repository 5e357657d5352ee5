/*
 * Maps each reply or state the box can report to the exact string it travels as. toString returns
 * that string instead of the constant name, while name() and valueOf still use the Java names.
 */
package app.norvator.tv.norvator.stb.misc;

public enum StbInfoType {

    NO_ACTION("No_action"),
    DISCONNECTED("disco_nnected"),
    STANDBY("standby"),
    VOLUME("setVolume"),
    VOLUME_("volumeChanged"),
    GET_DATA("getInitBoxData"),
    ZAP_CHANNEL("startBroad"),
    PLAY_RECORD("playRecord"),
    END_RECORD("endRecord"),
    DEL_RECORD("delRecord"),
    SCHEDULE_RECORD("schedule"),
    RECORDINGS_LIST("recordings"),
    PLAY_PDL("playPDL"),
    PLAY_PLAYLIST_SONG("playPlaylistSong"),
    STOP_PLAYLIST("stopPlaylist"),
    START_PLAYLIST_LIGHT("startPlaylistLight"),
    STOP_SLIDESHOW("stopSlideshow"),
    SET_SLIDESHOW_INTERVAL("setSlideshowInterval"),
    PLAY_SLIDESHOW_PHOTO("playSlideshowPhoto"),
    START_SLIDESHOW_LIGHT("startSlideshowLight"),
    AWAKEN("awaken"),
    PIN_REQUIRED("pinRequired"),
    PIN_INCORRECT("pinIncorrect"),
    FAKE_STANDBY("cannot play content in standby"),
    CHANNEL_NOT_FOUND("channel not found"),
    RECORDING_NOT_FOUND("wanted recording is not present on user's list"),
    OK("ok");

    private final String value;

    StbInfoType(String value) {
        this.value = value;
    }

    /**
     * onReplyFromStb passes this string on: for example, PIN_REQUIRED becomes "pinRequired" in the
     * PIN intent, and CHANNEL_NOT_FOUND becomes "channel not found" for the error screen.
     */
    @Override
    public String toString() {
        return value;
    }
}
