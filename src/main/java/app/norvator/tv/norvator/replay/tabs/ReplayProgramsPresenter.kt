/*
 * Loads and filters one channel's replay programs. downloadData waits for both the channel list
 * and the recording settings. It stores the channels and the end overlap, then filters the
 * programs for the requested day. filterProgramsByEndTime keeps only programs that ended more than
 * the overlap before now. The adapter receives the allChannels list that downloadData fills, and a
 * click on a program starts replay playback for it.
 */
package app.norvator.tv.norvator.replay.tabs

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.abstract_channel_tabs.AbstractTvGuideProgramsPresenter
import app.norvator.tv.norvator.abstract_channel_tabs.ProgramsContract
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.playback.PlayerIntents
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.util.ArrayList

class ReplayProgramsPresenter(
        dp: DPi,
        view: ProgramsContract.View,
        channel: Channel,
        onViewDetach: Single<Boolean>)
    : AbstractTvGuideProgramsPresenter(dp, view, channel, onViewDetach), ProgramsContract.ReplayPresenter {

    /**
     * Stays 0 until the settings arrive, so until then any program that ended before now passes
     * the end-time filter.
     */
    private var replayEndOverlap: Long = 0
    private var allChannels = ArrayList<Channel>()

    override fun initAdapter(): TvAdapter = TvAdapterBuilder()
            .setProgramsModel(programsList)
            .setAllChannels(allChannels)
            .setProgramClickListener { context, channel, program -> context.startActivity(PlayerIntents.getReplay(context, program, channel)) }
            .setShouldOmit(true)
            .setIsReplayProgram(true)
            .getTvAdapter()
            .apply { setPostersDimensions(R.dimen.replayPosterAspectRatio, R.dimen.replayPosterHeight).setPostersMatchWidth(true) }

    override fun downloadData(initDate: Long) {
        view.isLoading(true)
        Observable.zip(
                dp.epg().channelsList.compose(this::bindToLifecycle),
                dp.npvr().allRecordingsSettings.compose(this::bindToLifecycle),
                BiFunction { channels: List<Channel>, allRecordingsSettings: AllRecordingsSettings ->
                    allChannels.addAll(channels)
                    // Stored before filterProgramsByDay runs, so that later end-time filtering
                    // uses the server's overlap.
                    replayEndOverlap = allRecordingsSettings.endOverlapInMilliseconds
                    filterProgramsByDay(initDate)
                    // The zip's result is ignored, because it only joins the two sources, and the
                    // empty onNext does nothing with it.
                    return@BiFunction false
                }).subscribe({ }, { view.isLoading(false) })
    }

    override fun getCurrentProgramPos(time: Long) = -1

    override fun filterProgramsByEndTime(programs: List<Program>): List<Program> {
        // With an overlap of 300,000 ms at now = 1,000,000, the cutoff is 700,000, and a program
        // ending exactly at 700,000 is excluded because the comparison is strict.
        val endTime = System.currentTimeMillis() - replayEndOverlap
        return programs.filter { it.endTime < endTime }
    }
}
