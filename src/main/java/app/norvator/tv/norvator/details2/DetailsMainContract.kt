/*
 * Defines the contract between a details screen and its presenter. The View gets one populate call
 * that matches the kind of content shown: a Vod with ratings and a favorite flag, a Program on a
 * Channel, an Npvr or series recording, or an Lpvr recording. Each call also carries
 * BrandingSettings. The Presenter reads a MediaIdentifier from an Intent and handles Intents
 * coming back from the player.
 */
package app.norvator.tv.norvator.details2

import android.content.Intent
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.playback.MediaIdentifier

interface DetailsMainContract {

    /**
     * Any View must also implement all four Receiver registration methods.
     */
    interface View : Receiver {

        fun populateVod(m: Vod, userRating: Double, overallRating: Double, isFavorite: Boolean, branding: BrandingSettings)

        fun populateProgram(p: Program, c: Channel, branding: BrandingSettings)

        fun populateNpvr(c: Channel, p: Program, r: Recording, branding: BrandingSettings)

        fun populateLpvr(r: LpvrRecording, branding: BrandingSettings)

        fun populateSeriesPvr(c: Channel, p: Program, currentSeriesRecording: SeriesRecording, r: Recording, branding: BrandingSettings)
    }

    /**
     * One registration method per content kind: channel, Vod, Npvr and Lpvr.
     */
    interface Receiver {

        fun registerChannelReceiver()

        fun registerVodReceiver()

        fun registerNpvrReceiver()

        fun registerLpvrReceiver()
    }

    interface Presenter {
        /**
         * Nullable, so every reader must handle the case where no identifier is set.
         */
        var mediaIdentifier: MediaIdentifier?

        fun parseMediaIdentifier(intent: Intent)

        fun initializeBroadcastReceivers()

        fun onVodFromPlayer(i: Intent)

        fun onNpvrFromPlayer(i: Intent)

        fun onLpvrFromPlayer(i: Intent)

        fun onChannelFromPlayer(i: Intent)
    }

}
