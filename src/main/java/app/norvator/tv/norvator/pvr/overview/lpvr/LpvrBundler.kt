/*
 * Packs LPVR recordings into Android Bundles for the recordings overview tabs, and saves and
 * checks the full data set in instance state. prepareUpdateBundle picks a builder by tab type.
 * Each builder writes a "tab type" string and one parcelable list, under keys the presenter reads
 * back with the same strings. onSaveInstanceBundle and wasDataInitialized share three keys, so a
 * saved state counts as initialized only after all three lists were put.
 */
package app.norvator.tv.norvator.pvr.overview.lpvr

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording
import app.norvator.tv.norvator.pvr.overview.Bundler
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract.TabType

class LpvrBundler : Bundler.Lpvr {

    override fun prepareUpdateBundle(
        tabType: RecordingOverviewContract.TabType,
        singleRecordingsList: List<LpvrRecording>,
        recurringRecordingsList: List<LpvrRecurringRecording>
    ): Bundle {
        // The when has no else branch, so it must cover every TabType value; adding a value to the
        // enum needs a new branch here or the code won't compile.
        return when (tabType) {
            RecordingOverviewContract.TabType.ALL_RECORDINGS -> prepareSingleRecordingsBundle(
                singleRecordingsList,
                false
            )
            RecordingOverviewContract.TabType.SERIES -> prepareRecurringRecordingsBundle(
                recurringRecordingsList
            )
            RecordingOverviewContract.TabType.ADULTS -> prepareSingleRecordingsBundle(
                singleRecordingsList,
                true
            )
        }
    }

    override fun prepareSingleRecordingsBundle(
        singleRecordingsList: List<LpvrRecording>,
        withAdults: Boolean
    ) =
        Bundle().apply {
            // The name string written here is what the presenter turns back into a TabType with
            // valueOf.
            val tabType = if (withAdults) TabType.ADULTS.name else TabType.ALL_RECORDINGS.name
            putString("tab type", tabType)
            // Keeps only recordings whose isAdult equals withAdults: with withAdults false only
            // non-adult recordings remain, and with true only adult ones, so the adult tab never
            // shows regular recordings.
            val filteredRecordings = singleRecordingsList.filter {
                ((!it.isAdult && !withAdults) || (withAdults && it.isAdult))
            }
            // The filtered List is copied into an ArrayList because putParcelableArrayList accepts
            // only ArrayList.
            putParcelableArrayList("bundle single recordings", ArrayList(filteredRecordings))
        }

    override fun prepareRecurringRecordingsBundle(recurringRecordingsList: List<LpvrRecurringRecording>) =
        Bundle().apply {
            putString("tab type", TabType.SERIES.name)
            putParcelableArrayList("bundle recurring recordings", ArrayList(recurringRecordingsList))
        }

    override fun onSaveInstanceBundle(
        outState: Bundle,
        lpvrRecordings: ArrayList<LpvrRecording>,
        lpvrRecurringRecordings: ArrayList<LpvrRecurringRecording>,
        allChannels: ArrayList<Channel>
    ) {
        outState.run {
            putParcelableArrayList("bundle single recordings", lpvrRecordings)
            putParcelableArrayList("bundle recurring recordings", lpvrRecurringRecordings)
            putParcelableArrayList("bundle for all channels", allChannels)
        }
    }

    /**
     * True only if all three keys are present; a state holding the two recording lists but no
     * channels returns false.
     */
    override fun wasDataInitialized(savedState: Bundle) =
        savedState.containsKey("bundle single recordings") && savedState.containsKey(
            "bundle recurring recordings"
        ) && savedState.containsKey("bundle for all channels")
}
