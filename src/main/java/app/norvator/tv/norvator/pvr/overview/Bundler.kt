/*
 * Declares how the recordings overview packs its data into Bundles, both for tab updates and for
 * saving instance state. There is one variant for network PVR and one for local PVR. Both share
 * wasDataInitialized, which tells from a saved Bundle whether it already holds the data. The
 * network variant works with channels, programs, a recordings container and the recordings
 * settings. It derives series recordings from single ones through a caller-supplied function. The
 * local variant works with single and recurring recording lists.
 */
package app.norvator.tv.norvator.pvr.overview

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract.TabType
import app.norvator.tv.norvator.pvr.overview.npvr.ProgramRecording

interface Bundler{
    /**
     * Lets a caller decide whether to restore from saved state or load afresh.
     */
    fun wasDataInitialized(savedState: Bundle): Boolean

    interface Npvr : Bundler{
        /**
         * The caller supplies the grouping of single program recordings into series, so
         * implementations need not know how series are formed.
         */
        fun prepareUpdateBundle(tabType: TabType,
                            singleRecordings: ArrayList<ProgramRecording>,
                            prepareSeriesRecordings: (ArrayList<ProgramRecording>) -> ArrayList<SeriesRecording>): Bundle

        fun prepareSingleRecordingsBundle(programsWithRecordings: ArrayList<Channel>,
                                          recordingsSettings: AllRecordingsSettings,
                                          recordingsContainer: RecordingsContainer,
                                          singleRecordings: ArrayList<ProgramRecording>,
                                          filterTabType: TabType): Bundle

        /**
         * Writes into the given outState instead of returning a new Bundle.
         */
        fun onSaveInstanceBundle(outState: Bundle, recordingsContainer: RecordingsContainer,
                                 programsWithRecordings: ArrayList<Channel>,
                                 programsForRecordings: ArrayList<Program>,
                                 recordingsSettings: AllRecordingsSettings)

        fun prepareSeriesRecordingsBundle(programsWithRecordings: ArrayList<Channel>,
                                          seriesRecordings: ArrayList<SeriesRecording>): Bundle
    }

    interface Lpvr: Bundler{
        fun prepareUpdateBundle(tabType: TabType,
                                singleRecordingsList: List<LpvrRecording>,
                                recurringRecordingsList: List<LpvrRecurringRecording>): Bundle

        /**
         * Saves all channels in addition to both recording lists.
         */
        fun onSaveInstanceBundle(outState: Bundle,
                                 lpvrRecordings: ArrayList<LpvrRecording>,
                                 lpvrRecurringRecordings: ArrayList<LpvrRecurringRecording>,
                                 allChannels: ArrayList<Channel>)

        fun prepareRecurringRecordingsBundle(recurringRecordingsList: List<LpvrRecurringRecording>): Bundle
        /**
         * The caller passes withAdults with each call.
         */
        fun prepareSingleRecordingsBundle(singleRecordingsList: List<LpvrRecording>, withAdults: Boolean): Bundle
    }
}
