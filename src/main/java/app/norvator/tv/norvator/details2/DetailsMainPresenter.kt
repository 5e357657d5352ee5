/*
 * Shows details for media that arrives from the player in intents. parseMediaIdentifier reads the
 * media identifier from the launching intent. initializeBroadcastReceivers then uses that
 * identifier to pick which receivers the view registers, so it must be called after parsing. Each
 * on...FromPlayer handler unpacks the intent extras and calls a populate method on the view. For
 * VOD, the user rating, overall rating and favorite state are fetched and combined before the view
 * is filled.
 */
package app.norvator.tv.norvator.details2

import android.content.Intent

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.playback.MediaIdentifier

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.functions.Function3

class DetailsMainPresenter(val view: DetailsMainContract.View, dp: DPi, onEnd: Maybe<Boolean>) : LifecyclePresenter(dp, onEnd), DetailsMainContract.Presenter {

    override var mediaIdentifier: MediaIdentifier? = null
        set

    override fun parseMediaIdentifier(intent: Intent) {
        // The cast allows null, so a missing extra leaves mediaIdentifier null, and then both the
        // VOD and channel receivers get registered.
        mediaIdentifier = intent.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier") as MediaIdentifier?
    }

    override fun initializeBroadcastReceivers() {
        /* no media identifier - register all available receivers */
        if (mediaIdentifier == null) {
            view.registerVodReceiver()
            view.registerChannelReceiver()
            return
        }

        /* register only the receiver matching the media type */
        mediaIdentifier?.apply {

            // Each type check runs on its own, and REPLAY and RESTART share the channel receiver.
            // A non-null identifier of any other type registers no receiver.
            if (type == MediaIdentifier.Type.MOVIE)
                view.registerVodReceiver()

            if (type == MediaIdentifier.Type.CHANNEL || type == MediaIdentifier.Type.REPLAY || type == MediaIdentifier.Type.RESTART)
                view.registerChannelReceiver()

            if (type == MediaIdentifier.Type.RECORDINGS)
                view.registerNpvrReceiver()

            if (type == MediaIdentifier.Type.LPVR)
                view.registerLpvrReceiver()
        }
    }

    fun getProgram(locId: String): Observable<Program> {
        // The EPG lookup is wrapped with bindToLifecycle, taken from LifecyclePresenter.
        return dp.epg().getProgram(locId).compose(ObservableTransformer<Program, Program> { o -> bindToLifecycle(o) })
    }

    override fun onVodFromPlayer(intent: Intent) {
        val vod = intent.getParcelableExtra<Vod>("VodData")
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")
        vod?.let { data ->
            branding?.let {
                // For an episode, ratings and favorites are looked up by the series id with
                // isSeries true. A standalone movie uses its own id.
                val isSeries = data.type == VodType.Series || UVod.isEpisode(data)
                val id = if (UVod.isEpisode(data)) data.seriesId else data.id
                // zip waits for one value from each of the three streams, then fills the view
                // inside the combiner; the returned 0 is only there to satisfy Function3. Both
                // subscribe handlers are empty, so errors have no visible effect. If the VOD or
                // branding extra is missing, nothing happens.
                Observable.zip(
                        dp.ratingTransaction().getMyMovieRate(id, isSeries),
                        dp.ratingTransaction().getRating(id, isSeries),
                        getFavorites(id),
                        Function3<Double, Double, Boolean, Int> { userRating, overallRating, isFav ->
                            view.populateVod(data, userRating, overallRating, isFav, it)
                            0
                        }).subscribe({ }, { })
                return
            }
        }
    }

    private fun getFavorites(vodID: String): Observable<Boolean> =
            dp.vod().favoritesList.compose(ObservableTransformer<List<Vod>, List<Vod>> { o -> bindToLifecycle(o) }).flatMapSingle { favorites -> Single.just(favorites.any { it.id == vodID }) }

    override fun onChannelFromPlayer(intent: Intent) {
        val channel = intent.getParcelableExtra<Channel>("ChannelData")
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")
        val timeStamp = System.currentTimeMillis()
        if (channel.programs.isNotEmpty()) {
            // A program is current when start <= now < end, so a program ending exactly now is
            // skipped. If none matches, the first program is used. An empty list populates
            // nothing.
            val program = channel.programs.firstOrNull { it.startTime <= timeStamp && it.endTime > timeStamp } ?: channel.programs[0]
            view.populateProgram(program, channel, branding)
        }
    }

    override fun onNpvrFromPlayer(intent: Intent) {
        val channel = intent.getParcelableExtra<Channel>("ChannelData")
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")
        val npvr = intent.getParcelableExtra<Recording>("NpvrRecordingData")

        // The series and single-recording checks are independent. An intent carrying both extras
        // populates the view twice, each time with the channel's first program.
        if (intent.hasExtra("SeriesRecordingData")) {
            val seriesPvr = intent.getParcelableExtra<SeriesRecording>("SeriesRecordingData")
            if (channel.programs.isNotEmpty()) {
                val program = channel.programs[0]
                view.populateSeriesPvr(channel, program, seriesPvr, npvr, branding)
            }
        }

        if (intent.hasExtra("NpvrRecordingData")) {
            if (channel.programs.isNotEmpty()) {
                val program = channel.programs[0]
                view.populateNpvr(channel, program, npvr, branding)
            }
        }
    }

    override fun onLpvrFromPlayer(intent: Intent) {
        // Only the first recording in the list is shown. The !! throws if the extra is absent.
        val recording = intent.getParcelableArrayListExtra<LpvrRecording>("LpvrData")!![0]
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")
        view.populateLpvr(recording, branding)
    }
}
