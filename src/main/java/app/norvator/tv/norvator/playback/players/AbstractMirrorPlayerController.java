/*
 * Base for controllers that play media on a casting device instead of locally. It holds the
 * activity, player view and error reporter for subclasses, and routes both loadUrl variants to the
 * subclass's playUrl. It shows or clears the casting label on the controls and keeps the last
 * reported progress in a field. Buffered position is reported as 0.
 */
package app.norvator.tv.norvator.playback.players;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.playback.PlayerErrors;
import app.norvator.tv.norvator.playback.PlayerView;

public abstract class AbstractMirrorPlayerController implements IPlayerController {

    protected PlayerErrors playerErrors;
    protected LifecycleObservableActivity activity;
    protected PlayerView playerView;
    /**
     * Package-private so controllers in this package can update it directly.
     */
    long lastProgress;

    AbstractMirrorPlayerController(LifecycleObservableActivity activity, PlayerView playerView, PlayerErrors playerErrors) {
        this.activity = activity;
        this.playerView = playerView;
        this.playerErrors = playerErrors;
    }

    public abstract void onMediaInfoReady();

    public abstract void onSetSubtitle(String subtitle);

    /**
     * Shows the name of the casting device in the playback controls.
     */
    void setCastingDeviceName(String friendlyName) {
        // A null name leaves the current label unchanged.
        if (friendlyName == null)
            return;

        playerView.getControls().setCastText(activity.getString(R.string.active_casting, friendlyName));
    }

    @Override
    public void loadUrl(MediaUrl streamUrl) {
        playUrl(streamUrl);
    }

    @Override
    public void loadUrl(MediaUrl streamUrl, long startPositionMs) {
        playUrl(streamUrl, startPositionMs);
        // Only the variant with a start position shows the controls here.
        playerView.getControls().showPlaybackControls();
    }

    @Override
    public void stopPlayback() {
        // A null text clears the casting label.
        playerView.getControls().setCastText(null);
    }

    @Override
    public long getLastProgress() {
        return lastProgress;
    }

    @Override
    public void setLastProgress(long progress) {
        this.lastProgress = progress;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

}
