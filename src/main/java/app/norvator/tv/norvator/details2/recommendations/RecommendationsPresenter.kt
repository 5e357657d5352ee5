/*
 * Loads recommendation lists for a details screen and passes them to the view, choosing a loader
 * from the type of the media identifier. Each loader reads the current item and branding settings
 * from the launching Intent, queries the data provider, and then calls one view populate method on
 * success or hideRecommendations on failure. The recording loaders zip the channel list with all
 * recordings and copy both into local variables that the success callback then reads. The live and
 * replay loaders zip channels with station groups and start a nested more-like query inside the
 * zip function.
 */
package app.norvator.tv.norvator.details2.recommendations

import android.content.Intent
import android.os.Parcelable
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.StationGroup
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.playback.MediaIdentifier
import android.support.v4.util.Pair
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class RecommendationsPresenter(val view: RecommendationsDetailsContract.View, dp: DPi, onEnd: Maybe<Boolean>)
    : LifecyclePresenter(dp, onEnd), RecommendationsDetailsContract.Presenter {

    /**
     * A null identifier, or one with a null type, takes the empty branch, so the view is neither
     * populated nor hidden.
     */
    override fun initRecommendations(intent: Intent, mediaIdentifier: MediaIdentifier?) {
        when (mediaIdentifier?.type) {
            MediaIdentifier.Type.CHANNEL, MediaIdentifier.Type.RESTART -> getLiveRecommendations(intent)
            MediaIdentifier.Type.REPLAY -> getReplayRecommendations(intent)
            MediaIdentifier.Type.MOVIE, MediaIdentifier.Type.TRAILER -> getVodRecommendations(intent)
            MediaIdentifier.Type.RECORDINGS -> getNpvrRecommendations(intent)
            MediaIdentifier.Type.LPVR -> getLpvrRecommendations(intent)
            null -> {}
        }
    }

    private fun getLpvrRecommendations(intent: Intent) {
        val lpvrRecording = intent.getParcelableArrayListExtra<Parcelable>("LpvrData")[0] as LpvrRecording
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")

        var channels: List<Channel> = ArrayList()
        var lpvrRecording2 = emptyList<LpvrRecording>()

        val lpvrRecordingObservable = dp.epg().channelsList
        val lpvrRecordingObservale2 = dp.lpvr().allRecordings

        // The BiFunction returns Unit and only stores the channel list and the response's
        // recordings in the outer variables, so the success callback below reads values set by the
        // same emission.
        val lpvrRecording3: Observable<*> = Observable.zip(
                lpvrRecordingObservable,
                lpvrRecordingObservale2,
                BiFunction<List<Channel>, LpvrRecordingsResponse, Unit> { c, r ->
                    channels = c
                    lpvrRecording2 = r.recordings
                })
        // An error from either the channel list or the recordings source hides the
        // recommendations.
        lpvrRecording3.subscribe({
            view.populateLpvrRecommendations(lpvrRecording2, channels, branding)
        }, {
            view.hideRecommendations()
        })
    }
    private fun getNpvrRecommendations(intent: Intent) {
        // Series recordings never get recommendations.
        if (intent.hasExtra("SeriesRecordingData")) {
            view.hideRecommendations()
        } else {
            val recording = intent.getParcelableExtra<Parcelable>("NpvrRecordingData") as Recording
            val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")

            var channels: List<Channel> = ArrayList()
            var pairs = emptyList<Pair<Program, Recording>>()

            val recordingObservable = dp.epg().channelsList
            val recordingObservable2 = dp.npvr().allRecordingPrograms
            val recordingObservable3: Observable<*> = Observable.zip(recordingObservable, recordingObservable2, BiFunction<List<Channel>, List<Pair<Program, Recording>>, Unit> { c, a ->
                // Leave out the recording matching the current recording's start time and station
                pairs = a.filter { programRecordingPair ->
                    val rec = programRecordingPair.second
                    // A pair with no recording is kept. Otherwise a recording is dropped only when
                    // both its start time and its station match the opened one. For example, if
                    // the opened recording starts at 1000 on station a, an entry at 1000 on a is
                    // removed, while 1000 on b is kept.
                    rec == null ||
                            (rec.startTime != recording.startTime ||
                                    rec.langStationId != recording.langStationId)
                }
                channels = c
            })
            // Sorting by the negated start time puts the newest first: starts 100 and 300 give
            // keys -100 and -300, so 300 comes first. Pairs with a null program get a null key,
            // which sortedBy orders before all others.
            recordingObservable3.subscribe({
                // Newest programs first
                view.populateNpvrRecommendation(pairs.sortedBy { pair ->
                    pair.first?.let { -it.startTime }
                }, channels, branding)
            }, {
                view.hideRecommendations()
            })
        }
    }

    private fun getReplayRecommendations(intent: Intent) {
        val ch = intent.getParcelableExtra<Channel>("ChannelData")
        // A channel with no programs returns before any query is made, leaving the view unchanged.
        if (ch.programs.isEmpty()) return
        val program = ch.programs[0]
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")

        // The zip function subscribes to getMoreLikeForProgram and returns that Disposable as the
        // zipped value, which the outer subscriber ignores. Only errors from the channel or
        // station group sources reach hideRecommendations. The second argument is true here and
        // false in the live loader.
        Observable.zip<List<Channel>, List<StationGroup>, Disposable>(
                dp.epg().channelsList,
                dp.epg().stationGroups,
                BiFunction { channels: List<Channel>, groups: List<StationGroup> ->
                    return@BiFunction dp.epg().getMoreLikeForProgram(program.locId, true, UChannel.isPinProtected(ch.flags), groups).subscribe { programs ->
                        view.populateReplayRecommendation(programs, channels, branding)
                    }
                }
        ).subscribe({ }, { view.hideRecommendations() })
    }

    private fun getLiveRecommendations(intent: Intent) {
        val ch = intent.getParcelableExtra<Channel>("ChannelData")
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")

        // Unlike the replay loader, this loader reads branding before the empty check, but it also
        // returns without touching the view.
        if (ch.programs.isEmpty()) return
        val program = ch.programs[0]

        Observable.zip<List<Channel>, List<StationGroup>, Disposable>(
                dp.epg().channelsList,
                dp.epg().stationGroups,
                BiFunction { channels: List<Channel>, groups: List<StationGroup> ->
                    return@BiFunction dp.epg().getMoreLikeForProgram(program.locId, false, UChannel.isPinProtected(ch.flags), groups).subscribe { programs ->
                        view.populateLiveRecommendation(programs, channels, branding)
                    }
                }
        ).subscribe({ }, { view.hideRecommendations() })
    }

    private fun getVodRecommendations(intent: Intent) {
        val vod: Vod = intent.getParcelableExtra("VodData")
        val branding = intent.getParcelableExtra<BrandingSettings>("BrandingData")

        // Series and episodes hide recommendations. For other items, the view receives a catchup
        // flag taken from the item's type.
        if (vod.type == VodType.Series || UVod.isEpisode(vod)) {
            view.hideRecommendations()
        } else {
            dp.vod().getVodRecommendations(vod.id, vod.ownerId).subscribe({ vods ->
                val catchup = vod.type == VodType.Catchup
                view.populateVodRecommendation(vods, catchup, branding)
            }, {
                view.hideRecommendations()
            })
        }
    }
}
