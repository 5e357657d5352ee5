/*
 * Drives playback of a local PVR recording taken from the player view's media identifier. Loading
 * content stores that recording and then broadcasts it with default branding colours. It also
 * shows its thumbnail as the hero image and switches the mirror handler's set-top-box connection.
 * The recording field is read by the checks, the set-top-box data and the stream start, so
 * downloadNewContent must run before them. The offer, parental, stop-marker and cover-image hooks
 * do nothing here, and cast media info, metadata and metadata id are null.
 */
package app.norvator.tv.norvator.playback.presenters

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager

import app.norvator.tv.norvator.details2.viewmodels.BrandingColorsDefaultsImp
import app.norvator.tv.norvator.ds.SafetyNetChecker
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.stream.MediaUrl
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.playback.MediaIdentifier
import app.norvator.tv.norvator.playback.PlayerView
import app.norvator.tv.norvator.playback.checks.PlayerChecks
import app.norvator.tv.norvator.playback.controls.IPlayerControls
import app.norvator.tv.norvator.stb.StbServerDataFactory

import com.google.android.gms.cast.MediaInfo

import io.reactivex.Completable

class LpvrPlayerPresenter(dp: DPi,
                          activity: LifecycleObservableActivity,
                          playerView: PlayerView,
                          val controls: IPlayerControls,
                          checks: PlayerChecks
) : AbstractPlayerPresenter(dp, activity, playerView, checks) {

    /**
     * Null until downloadNewContent runs, or when the media identifier carries no LPVR recording;
     * the checks, the STB bundle and the start position all handle that null case.
     */
    var recording: LpvrRecording? = null

    override fun afterPresenterInitialization() {
        // Content is loaded as soon as the base presenter has finished its own initialization.
        downloadNewContent()
    }

    override fun onBlockPlayback() {
        playerView.blockPlayback()
        // Even when blocked, the recording's thumbnail stays visible as an unmirrored hero image.
        setBackGroundImage(false)
    }

    public override fun downloadNewContent() {
        // Re-read on every call, so a previous recording is replaced, even by null.
        recording = playerView.mediaIdentifier.lpvrRecording
        recording?.let {
            sendBroadcastData(it)
            setBackGroundImage(false)
            playerView.mirrorHandler.switchStbConnection()
        }
        // Without a recording a hero image with no thumbnail is shown, typed as LPVR and not
        // blurred, because shouldBlurImage returns false.
        if(recording == null)
            controls.showHeroImage(dp, null, null, MediaIdentifier.Type.LPVR, shouldBlurImage())
    }

    override fun sendStopMarkers(pause: Long) {/** not used here**/}

    override fun checkParentalControl() {/** not used here**/}

    override fun checkAllConditions(): Completable {
        // The possibly null recording is passed as is; the local-recording checks decide how a
        // null is handled.
        return checks.initNullableLocalRecordingChecks(recording)
    }

    override fun checkOffersConditions() {/** not used here**/}

    override fun checksOffer() {/** not used here**/}

    override fun removeAllPostDelayedRunnable() {/** not used here**/}

    override fun setCoverImage(isLand: Boolean) {/** not used here**/}

    override fun createMediaInfo(mediaUrl: MediaUrl): MediaInfo? = null

    override fun createMetaData(): VideoMetadata? = null

    override fun getSafetyNetChecker(): SafetyNetChecker? =
         checks.dataChecks.getSafetyNetChecker { }

    override fun checkTheConnectionRestrictions() {/** not used here**/}

    override fun getCbType(): Int  = 0

    override fun getMetaDataId(): String? = null

   @Throws(NullPointerException::class)
    override fun createStbData(): Bundle? =
        recording?.let { StbServerDataFactory.watchOnTvLpvr(it.channelTitle, it.startTime) }

    private fun sendBroadcastData(recording: LpvrRecording){
        // The action and the extra key are both "LpvrData", so receivers registered for that
        // action find the list under the same name.
        val local = Intent("LpvrData")
        // The extra takes an ArrayList, so the single recording is wrapped in a one-element list.
        val list = arrayListOf<LpvrRecording>()
        list.add(recording)
        local.putParcelableArrayListExtra("LpvrData", list)
        val branding = BrandingSettings()
        // A fresh BrandingSettings is filled with defaults wherever its fields are empty before it
        // is attached.
        BrandingColorsDefaultsImp().setDefaultsIfEmpty(branding, activity)
        local.putExtra("BrandingData", branding)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(local)
    }

    override fun shouldBlurImage() =false

    override fun getSubtitlesLang(): String? = null

    override fun downloadStream(autoPlay: Boolean) {
        // The base implementation runs first; only then is playback started.
        super.downloadStream(autoPlay)
        // Playback resumes at the stored stop marker, or at 0 when the recording or its marker is
        // null.
        player.playUrl(MediaUrl(), recording?.stopmarker ?: 0L)
        // The hero image is redrawn with the view's current mirrored state.
        setBackGroundImage(playerView.isMirrored)
    }

    /**
     * Does nothing when recording is null, and uses the identifier's own type rather than a fixed
     * LPVR type.
     */
    private fun setBackGroundImage(mirrored: Boolean){
        recording?.let {
            controls.showHeroImage(dp, it.thumb, null, playerView.mediaIdentifier.type, mirrored)
        }
    }
}
