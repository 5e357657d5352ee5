package app.norvator.tv.norvator.playback.players;

import app.norvator.tv.norvator.ds.models.stream.MediaUrl;

/**
 * Contract a playback screen uses to drive a local or mirrored player. It covers loading or
 * playing a MediaUrl with an optional start position in milliseconds, pause toggling, position and
 * duration queries, activity lifecycle hooks, seeking, and saved progress.
 */
public interface IPlayerController {

    void loadUrl(MediaUrl streamUrl);
    void loadUrl(MediaUrl streamUrl, long startPositionMs);

    void playUrl(MediaUrl streamUrl);
    /**
     * loadUrl only prepares the stream data, while playUrl also starts playback in the local
     * implementation.
     */
    void playUrl(MediaUrl streamUrl, long startPositionMs);

    void stopPlayback();

    void togglePause(boolean forcePause);

    boolean isPlaying();

    long getProgress();

    long getDuration();

    long getBufferedPosition();

    void onActivityResume();

    void onActivityPause();

    void release();

    void onProgressChanged(long timeMills);

    long getLastProgress();
    void setLastProgress(long progress);

    String getStreamUrl();

    boolean wasPlayerInitialized();
}
