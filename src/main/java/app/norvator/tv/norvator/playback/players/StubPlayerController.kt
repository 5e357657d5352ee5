/*
 * A mirror player controller that accepts every call and does nothing. It reports zero progress,
 * zero duration and no playback, and it never counts as initialized.
 */
package app.norvator.tv.norvator.playback.players

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.stream.MediaUrl
import app.norvator.tv.norvator.playback.PlayerErrors
import app.norvator.tv.norvator.playback.PlayerView

class StubPlayerController
constructor(activity: LifecycleObservableActivity, playerView: PlayerView, playerErrors: PlayerErrors) :
        AbstractMirrorPlayerController(activity, playerView, playerErrors) {

    override fun release() = Unit

    // Delegates with a stop marker of 0.
    override fun playUrl(url: MediaUrl?) = playUrl(url, 0L)

    override fun getStreamUrl(): String = ""

    // Its only effect is clearing the casting device name shown by the base controller.
    override fun playUrl(url: MediaUrl?, stopMarker: Long) { setCastingDeviceName(null) }

    override fun stopPlayback() = Unit

    override fun togglePause(force: Boolean) = Unit

    override fun onSetSubtitle(subtitles: String?) = Unit

    override fun onProgressChanged(timeMills: Long) = Unit

    override fun getProgress(): Long = 0L

    override fun getDuration(): Long = 0L

    override fun onActivityResume() = Unit

    override fun onActivityPause() = Unit

    override fun isPlaying(): Boolean = false

    override fun wasPlayerInitialized(): Boolean = false

    // Always returns 0, because setLastProgress below discards its value.
    override fun getLastProgress(): Long = 0L

    override fun setLastProgress(progress: Long) = Unit

    override fun getBufferedPosition(): Long = 0L

    override fun onMediaInfoReady() = Unit
}
