package app.norvator.tv.norvator.playback.chromecast;

/**
 * Receives CastState values from ChromecastActivityHandler, never NO_DEVICES_AVAILABLE.
 */
public interface ChromecastStateListener {
    /**
     * Called when the cast state changes.
     *
     * @param state The new state.
     */
    void onStateChanged(int state);
}
