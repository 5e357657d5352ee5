/*
 * Packs the recording overview's data into Android Bundles under fixed string keys, and checks a
 * saved Bundle for those keys. Every tab Bundle carries a "tab type" string holding the enum name,
 * which the presenter reads back with valueOf to choose single or series handling. The same key
 * strings are shared across methods, so "bundle programs for recordings" holds ProgramRecording
 * items in tab Bundles but Program items in saved state, and a reader must know which method
 * filled the Bundle. wasDataInitialized reports true only when all four keys written by
 * onSaveInstanceBundle are present.
 */
package app.norvator.tv.norvator.pvr.overview.npvr

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.pvr.overview.Bundler
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract

class NpvrBundler : Bundler.Npvr {
    override fun prepareUpdateBundle(tabType: RecordingOverviewContract.TabType,
                                     programRecordingsList: ArrayList<ProgramRecording>,
                                     prepareSeries: (ArrayList<ProgramRecording>) -> ArrayList<SeriesRecording>): Bundle {
        val bundle = Bundle()
        // ALL_RECORDINGS and ADULTS split the same list by isAdult, so each recording lands in
        // exactly one of the two tabs; for example three recordings with one adult give two in
        // ALL_RECORDINGS and one in ADULTS. Any other tab type returns an empty Bundle with no
        // "tab type" entry.
        when (tabType) {
            RecordingOverviewContract.TabType.ALL_RECORDINGS -> {
                bundle.putParcelableArrayList("bundle programs for recordings",
                        ArrayList(programRecordingsList.filter { !it.isAdult }))
                bundle.putString("tab type", RecordingOverviewContract.TabType.ALL_RECORDINGS.name)
            }
            RecordingOverviewContract.TabType.SERIES -> {
                // Grouping into series is left to the caller's prepareSeries, which receives the
                // full unfiltered list, so adult recordings are not removed on this path.
                bundle.putParcelableArrayList("bundle series recording", prepareSeries.invoke(programRecordingsList))
                bundle.putString("tab type", RecordingOverviewContract.TabType.SERIES.name)
            }
            RecordingOverviewContract.TabType.ADULTS -> {
                bundle.putParcelableArrayList("bundle programs for recordings",
                        ArrayList(programRecordingsList.filter { it.isAdult }))
                bundle.putString("tab type", RecordingOverviewContract.TabType.ADULTS.name)
            }
            else -> {

            }
        }
        return bundle
    }

    override fun prepareSeriesRecordingsBundle(allChannels: ArrayList<Channel>,
                                               series: ArrayList<SeriesRecording>): Bundle {
        val bundle = Bundle()
        bundle.putString("tab type", RecordingOverviewContract.TabType.SERIES.name)
        bundle.putParcelableArrayList("bundle for all channels", allChannels)
        bundle.putParcelableArrayList("bundle series recording", series)
        return bundle
    }

    /**
     * The caller's tabType is written as given, alongside the channels, settings and container
     * that the presenter's initDataFromBundle reads back.
     */
    override fun prepareSingleRecordingsBundle(allChannels: ArrayList<Channel>,
                                               allRecordingsSettings: AllRecordingsSettings,
                                               recordingsContainer: RecordingsContainer,
                                               programRecordingsList: ArrayList<ProgramRecording>,
                                               tabType: RecordingOverviewContract.TabType): Bundle {
        val bundle = Bundle()
        bundle.putString("tab type", tabType.name)
        bundle.putParcelableArrayList("bundle for all channels", allChannels)
        bundle.putParcelable("all recordings setting", allRecordingsSettings)
        bundle.putParcelable("bundle recordings container", recordingsContainer)
        bundle.putParcelableArrayList("bundle programs for recordings", programRecordingsList)
        return bundle
    }

    /**
     * Writes into the caller's Bundle instead of creating one, using the same four keys that
     * wasDataInitialized checks.
     */
    override fun onSaveInstanceBundle(bundle: Bundle,
                                      recordingsContainer: RecordingsContainer,
                                      allChannels: ArrayList<Channel>,
                                      programsForRecordings: ArrayList<Program>,
                                      allRecordingsSettings: AllRecordingsSettings) {
        bundle.putParcelable("bundle recordings container", recordingsContainer)
        bundle.putParcelableArrayList("bundle for all channels", allChannels)
        bundle.putParcelableArrayList("bundle programs for recordings", programsForRecordings)
        bundle.putParcelable("all recordings setting", allRecordingsSettings)
    }

    /**
     * Only key presence is tested; a key stored with a null value still counts as initialized.
     */
    override fun wasDataInitialized(savedState: Bundle): Boolean {
        return (savedState.containsKey("bundle recordings container") &&
                savedState.containsKey("bundle for all channels") &&
                savedState.containsKey("bundle programs for recordings") &&
                savedState.containsKey("all recordings setting"))
    }
}
