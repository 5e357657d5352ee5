/*
 * Pairs a presenter and a view for the recommendations part of a details screen. The presenter
 * takes the launching Intent and an optional MediaIdentifier. The view then gets either one
 * populate call for a kind of content, each with its list and branding, or hideRecommendations.
 */
package app.norvator.tv.norvator.details2.recommendations

import android.content.Intent
import android.support.v4.util.Pair
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.playback.MediaIdentifier

interface RecommendationsDetailsContract {
    interface Presenter {
        fun initRecommendations(intent: Intent, mediaIdentifier: MediaIdentifier?)
    }

    interface View {
        fun hideRecommendations()

        fun populateLpvrRecommendations(recordings: List<LpvrRecording>, channels: List<Channel>, branding: BrandingSettings)

        fun populateVodRecommendation(vods: List<Vod>, isCatchup: Boolean, branding: BrandingSettings)

        fun populateReplayRecommendation(programs: List<@JvmSuppressWildcards Program>, channels: List<Channel>, branding: BrandingSettings)

        fun populateLiveRecommendation(programs: List<@JvmSuppressWildcards Program>, channels: List<Channel>, branding: BrandingSettings)

        /**
         * Each Program comes paired with its Recording, the same shape
         * RecommendationContainerAdapter casts for RECORDINGS.
         */
        fun populateNpvrRecommendation(recordings: List<Pair<Program, Recording>>, channels: List<Channel>, branding: BrandingSettings)
    }
}
