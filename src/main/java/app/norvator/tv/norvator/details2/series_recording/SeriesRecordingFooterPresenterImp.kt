/*
 * Loads the episodes of one recording series for a details footer and hands them to the view as
 * program and recording pairs. getData first keeps only the recordings whose seriesId matches,
 * then loads the channel list and picks the channel. It then zips two requests: the guide for that
 * channel over the coming days, and the programs behind the kept recordings. prepareData rebuilds
 * programRecordings from the results. The list is sorted by start time before view.setData
 * receives it.
 */
package app.norvator.tv.norvator.details2.series_recording

import android.support.v4.util.Pair
import android.view.View

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.providers.DPi

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

class SeriesRecordingFooterPresenterImp(dp: DPi,
                                        private val view: SeriesRecordingFooterContract.View,
                                        val currentRecording: Recording,
                                        val seriesId: Int,
                                        onEnd: Maybe<Boolean>) : LifecyclePresenter(dp, onEnd), SeriesRecordingFooterContract.Presenter {


    /**
     * Replaced by a copy of the loaded container on each getData run, so that retainAll trims the
     * copy rather than the provider's own container.
     */
    var recordingsContainer = RecordingsContainer()
    private var channel: Channel? = null
    /**
     * Holds the recorded pairs followed by planned pairs, and is cleared and rebuilt on every run
     * of prepareData.
     */
    private val programRecordings: ArrayList<Pair<Program, Recording>> = ArrayList()
    /**
     * 14 days gives a guide window of 14 × 86,400,000 = 1,209,600,000 ms from now.
     */
    private val DAYS_AHEAD_FOR_GATHERING_EPISODES = 14L

    init {
        getData()
    }

    override fun getData() {
        view.progressBar.visibility = View.VISIBLE
        // Recordings from other series are removed here, so the later channel lookup and program
        // lookup only see this series.
        dp.npvr().recordings.map<Unit> {
            recordingsContainer = it.copy()
            recordingsContainer.recordings.retainAll { it.seriesId == seriesId }
        }.flatMap {
            dp.epg().channelsList
        }.flatMap { t: MutableList<out Channel>? ->
            findChannel(t!!)
            // findChannel must run before getScheduledEpisodes, because the guide request reads
            // the channel field when it is built.
            getScheduledEpisodes()
        }.compose { bindToLifecycle<Unit>(it) }.subscribe({

            val series = recordingsContainer.series.find { it.id == seriesId }
            // newest first; pairs without a program are placed before the rest
            programRecordings.sortBy { it.first?.let { -it.startTime } }
            view.setData(programRecordings, currentRecording)
        }, {
            view.progressBar.visibility = View.GONE
        })
    }

    private fun findChannel(channels: List<Channel>?) {
        // The channel comes from the first recording of the series, or from the recording this
        // footer shows while the series has none.
        this.channel = channels?.find { it.langStationId == (recordingsContainer.recordings.firstOrNull() ?: currentRecording).langStationId }
    }

    /**
     * Both requests must emit before prepareData runs, and zip pairs them one to one.
     */
    private fun getScheduledEpisodes(): Observable<Unit> {

        return Observable.zip(
                dp.epg().getProgramsForChannels(mutableListOf(channel), System.currentTimeMillis(), System.currentTimeMillis() + TimeUnit.DAYS.toMillis(DAYS_AHEAD_FOR_GATHERING_EPISODES), -1),
                dp.epg().getProgramsWithRecordings(recordingsContainer.recordings),
                BiFunction { channels: MutableList<Channel>?, recordings: MutableList<Pair<Program, Recording>>? ->
                    prepareData(recordings, channels)
                }
        )
    }

    /**
     * Wraps each guide program of this series in a pair with Recording(-1, -1). Only channel index
     * 0 is read, because the request asked for a single channel.
     */
    private fun addFuturePrograms(channels: List<Channel>) {
        val plannedPrograms = ArrayList<Pair<Program, Recording>>()

        channels[0].programs.forEach {
            if (it.seriesId == seriesId) plannedPrograms.add(Pair(it, Recording(-1, -1)))
        }

        // Must run after the recorded pairs are in programRecordings, since removeDoubledPrograms
        // compares against them.
        programRecordings.addAll(removeDoubledPrograms(plannedPrograms))


    }

    private fun prepareData(recordings: MutableList<Pair<Program, Recording>>?, channels: MutableList<Channel>?) {
        // Clearing first keeps a repeated load from stacking a second copy of every episode.
        programRecordings.clear()
        if (recordings != null) {
            programRecordings.addAll(recordings)
        }
        if (channels != null) {
            addFuturePrograms(channels)
        }
    }

    // drops planned programs whose start time matches an already known program
    private fun removeDoubledPrograms(programs: List<Pair<Program, Recording>>): MutableList<Pair<Program, Recording>> {
        // For example, if a recorded pair starts at 1000 and planned pairs start at 1000 and 2000,
        // only the 2000 pair is kept. Each known pair removes every planned pair with an equal
        // start time.
        val programsWithoutRepetitions = programs.toMutableList()
        programRecordings.forEach { pr ->
            programsWithoutRepetitions.removeAll {
                it.first?.startTime == pr.first?.startTime
            }
        }
        return programsWithoutRepetitions
    }
}
