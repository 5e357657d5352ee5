/*
 * Decides which footer the details view shows for content arriving from the player. On
 * construction it reads the MediaIdentifier from the launching intent and registers the matching
 * receivers on the view. The receiver callbacks then choose recommendations or a series footer.
 * seriesId remembers the series currently shown, so further items from that series leave the
 * footer alone.
 */
package app.norvator.tv.norvator.details2.views

import android.content.Intent

import app.norvator.tv.norvator.details2.DetailsMainContract
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.playback.MediaIdentifier

import io.reactivex.Maybe

class FooterContainerPresenter(val view: FooterContainerContract.View, val intent: Intent, private val onNewContent: Client<Intent>,
                               private val onContentReload: Client<Intent>, val onEnd: Maybe<Boolean>) : DetailsMainContract.Presenter {
    override var mediaIdentifier: MediaIdentifier? = null
    /**
     * Id of the series whose footer is shown; null after recommendations are shown.
     */
    var seriesId: String? = null
    /**
     * parseMediaIdentifier must run first, since initializeBroadcastReceivers branches on
     * mediaIdentifier.
     */
    init {
        parseMediaIdentifier(intent)
        initializeBroadcastReceivers()
    }

    override fun parseMediaIdentifier(intent: Intent) {
        mediaIdentifier = intent.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier") as MediaIdentifier?
    }

    override fun initializeBroadcastReceivers() {
        // With no identifier, both VOD and channel receivers are registered; a type matching none
        // of the four branches below registers nothing.
        if (mediaIdentifier == null) {
            view.registerVodReceiver()
            view.registerChannelReceiver()
        } else {
            mediaIdentifier?.let {
                if (it.type == MediaIdentifier.Type.MOVIE) {
                    view.registerVodReceiver()
                }
                if (it.type == MediaIdentifier.Type.CHANNEL || it.type == MediaIdentifier.Type.REPLAY) {
                    view.registerChannelReceiver()
                }
                if (it.type == MediaIdentifier.Type.RECORDINGS) {
                    view.registerNpvrReceiver()
                }
                if (it.type == MediaIdentifier.Type.LPVR) {
                    view.registerLpvrReceiver()
                }
            }
        }
    }

    /**
     * Channel items always rebuild recommendations on each call and leave seriesId unchanged.
     */
    override fun onChannelFromPlayer(intent: Intent) {
        val brandingSettings =intent.getParcelableExtra<BrandingSettings>("BrandingData")
        view.initRecommendations(intent, mediaIdentifier, onNewContent, brandingSettings)
    }

    override fun onNpvrFromPlayer(intent: Intent) {
        val brandingSettings = intent.getParcelableExtra<BrandingSettings>("BrandingData")
        // Without series data seriesId becomes 0, but it is only used when the extra is present.
        val seriesId = if (intent.hasExtra("SeriesRecordingData")) {
            intent.getParcelableExtra<SeriesRecording>("SeriesRecordingData").id
        } else 0

        // Example: a recording from series 7 with seriesId unset stores "7" and builds the series
        // footer; a second recording from series 7 matches neither branch, so the footer stays as
        // it is.
        if (intent.hasExtra("SeriesRecordingData") && seriesId.toString() != this.seriesId) {
            this.seriesId = seriesId.toString()
            view.initSeriesRecordingFooter(intent, onContentReload, brandingSettings)
        } else if (!intent.hasExtra("SeriesRecordingData")) {
            view.initRecommendations(intent, mediaIdentifier, onNewContent, brandingSettings)
            this.seriesId = null
        }
    }

    /**
     * Like channels, LPVR items always get recommendations without touching seriesId.
     */
    override fun onLpvrFromPlayer(intent: Intent) {
        val brandingSettings = intent.getParcelableExtra<BrandingSettings>("BrandingData")
        view.initRecommendations(intent, mediaIdentifier, onNewContent, brandingSettings)
    }

    override fun onVodFromPlayer(intent: Intent) {
        val vod = intent.getParcelableExtra<Vod>("VodData")
        // A VOD counts as series-related when it is itself a series or an episode; a series is
        // keyed by its own id, and an episode by its seriesId.
        val modelIsSeriesOrEpisode = ((vod.type == VodType.Series) || UVod.isEpisode(vod))
        val inputModelId = if (vod.type == VodType.Series) vod.id else vod.seriesId
        val brandingSettings = intent.getParcelableExtra<BrandingSettings>("BrandingData")
        // An episode from the series already shown falls through both branches, so the existing
        // series footer is kept.
        if (modelIsSeriesOrEpisode && inputModelId != seriesId.orEmpty()) {
            seriesId = inputModelId
            view.initSeriesVodFooter(vod, onContentReload, brandingSettings)
        } else if (!modelIsSeriesOrEpisode) {
            view.initRecommendations(intent, mediaIdentifier, onNewContent, brandingSettings)
            seriesId = null
        }
    }
}
