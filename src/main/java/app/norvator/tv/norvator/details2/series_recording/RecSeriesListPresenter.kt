/*
 * Loads one series' recordings for a details screen and pairs them with EPG programs. getData
 * chains the recordings fetch, the channel lookup and a zip of recorded and upcoming programs, and
 * fills a shared list that the view reads through getProgramRecordings after onDataLoaded. The
 * remove-all action and the adult-image check read that same list, so they reflect the most recent
 * load.
 */
package app.norvator.tv.norvator.details2.series_recording

import android.support.v4.util.Pair
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.NpvrManager
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class RecSeriesListPresenter(
    dp: DPi,
    internal val seriesId: Int,
    private val view: RecSeriesListContract.View,
    private val npvrManager: NpvrManager,
    onEnd: Maybe<Boolean>
) : LifecyclePresenter(dp, onEnd), RecSeriesListContract.Presenter {

    private var currentChannel: Channel? = null
    /**
     * Replaced on every load by a copy of the fetched container, narrowed to recordings of this
     * series; findChannel reads its first recording.
     */
    internal var recordingsContainer = RecordingsContainer()
    private val programRecordingsList = ArrayList<Pair<Program?, Recording>>()
    /**
     * Fourteen days: the width of the EPG window searched for upcoming episodes.
     */
    private val DAYS_AHEAD_FOR_GATHERING_EPISODES = 2L * 7

    override fun getProgramRecordings(): List<Pair<Program?, Recording>> = programRecordingsList

    override fun getChannel(): Channel? = currentChannel

    override fun getData() {
        dp.npvr().recordings
            .map<Unit> {
                recordingsContainer = it.copy()
                // Only recordings of this series remain, so later steps can treat every entry as
                // part of it.
                recordingsContainer.recordings.retainAll { it.seriesId == seriesId }
            }
            .flatMap {
                dp.epg().channelsList
            }
            .flatMap { epgChannels ->
                findChannel(epgChannels)
                // The channel must be resolved first, because getScheduledEpisodes reads
                // currentChannel and the filtered recordings when it builds its requests. If no
                // recording is left, indexing the first one throws, and the error branch then
                // shows the no-recordings toast.
                getScheduledEpisodes()
            }
            .compose<Unit> { bindToLifecycle(it) }
            .subscribe({
                val series = recordingsContainer.series.firstOrNull {
                    it.id == seriesId
                }
                // latest start time first
                programRecordingsList.sortBy { it.first?.let { -it.startTime } }
                // The sort above puts pairs without a program first, since a null key orders
                // before any number, and orders the rest from latest to earliest start.
                view.onDataLoaded(series)
            }, {
                // On any failure the view still receives a series: a placeholder with id -1.
                view.onDataLoaded(SeriesRecording(-1))
                view.showNoRecordingsToast()
            })
    }

    private fun getScheduledEpisodes(): Observable<Unit> {
        // Zip waits for one emission from each source. The list is therefore rebuilt only after
        // both the 14-day schedule of the current channel and the programs for the recordings have
        // arrived.
        return Observable.zip<List<Channel>, List<Pair<Program?, Recording>>, Unit>(
            dp.epg().getProgramsForChannels(
                mutableListOf(currentChannel),
                System.currentTimeMillis(),
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(DAYS_AHEAD_FOR_GATHERING_EPISODES),
                -1
            ),
            dp.epg().getProgramsWithRecordings(recordingsContainer.recordings),
            BiFunction { channel, programsWithRecordings ->
                prepareData(programsWithRecordings, channel)
            }
        )
    }

    private fun addFuturePrograms(channels: List<Channel>) {
        val plannedPrograms = ArrayList<Pair<Program?, Recording>>()
        // Only the first channel is read, which matches the single-channel request in
        // getScheduledEpisodes. Each program of this series gets a placeholder Recording(-1, -1).
        channels[0].programs.forEach {
            if (it.seriesId == seriesId) {
                plannedPrograms.add(Pair(it, Recording(-1, -1)))
            }
        }
        programRecordingsList.addAll(removeDoubledPrograms(plannedPrograms))
    }

    private fun prepareData(
        recordings: List<Pair<Program?, Recording>>?,
        channels: List<Channel>?
    ) {
        // Recorded pairs go in before future programs, because removeDoubledPrograms compares
        // against what the list already holds.
        programRecordingsList.clear()
        recordings?.let { programRecordingsList.addAll(it) }
        channels?.apply { addFuturePrograms(this) }
    }

    private fun findChannel(channels: List<Channel>?) {
        currentChannel = channels?.firstOrNull {
            it.langStationId == recordingsContainer.recordings[0].langStationId
        }
    }

    /**
     * Drops every planned program whose start time equals that of an entry already listed. For
     * example, listed starts {1000} and planned {1000, 2000} leave only 2000. Two null programs
     * also compare equal.
     */
    private fun removeDoubledPrograms(programs: List<Pair<Program?, Recording>>) =
        programs.toMutableList().apply {
            programRecordingsList.forEach { program ->
                removeAll { it.first?.startTime == program.first?.startTime }
            }
        }

    override fun unscheduleSeries() {
        npvrManager.seriesUnscheduleAction(seriesId)
    }

    override fun removeAllFromSeries() {
        // The list also holds planned future episodes, so the action goes ahead even when only
        // upcoming programs are listed.
        if (programRecordingsList.isEmpty()) {
            view.showNoRecordingsToast()
        } else {
            npvrManager.seriesRemoveAllAction(seriesId)
        }
    }

    override fun blockAdultImage(): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            if (programRecordingsList.isEmpty()) {
                emitter.onError(RuntimeException("No recordings"))
            } else {
                // The result is the pin-protection flag of the channel whose station matches the
                // first entry that has a real recording. A null station id matches no channel.
                val stationId: Long? = programRecordingsList.firstOrNull { it.second?.langStationId != -1L }?.second?.langStationId
                emitter.setDisposable(dp.epg().channelsList.flatMap { Observable.fromIterable(it) }
                    .filter { stationId != null && it.langStationId == stationId }
                    .subscribe({ emitter.onSuccess(UChannel.isPinProtected(it.flags)) }, { emitter.onError(it) }))
            }
        }
    }
}
