/*
 * Shows LPVR recordings in the overview by reading a bundle written under the same keys
 * LpvrBundler uses. Its "tab type" string routes the data either to the single-recordings path of
 * the parent presenter or to the series list. init and updateData both go through
 * handleRecordings, so the first load and every refresh take the same path. Series data is kept in
 * lpvrRecurringRecordings, which is cleared and refilled rather than replaced. Clicking a single
 * recording starts playback, and clicking a series goes to LpvrManager.
 */
package app.norvator.tv.norvator.pvr.overview.lpvr

import android.content.Context
import android.os.Bundle

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.playback.PlayerIntents
import app.norvator.tv.norvator.pvr.LpvrManager
import app.norvator.tv.norvator.pvr.UPvr
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract.TabType
import app.norvator.tv.norvator.pvr.overview.RecordingsPresenter
import app.norvator.tv.norvator.pvr.overview.RecordingsView
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder

import io.reactivex.Maybe

class LpvrRecordingsPresenter(
    dp: DPi,
    context: Context,
    recordingsView: RecordingsView,
    onEnd: Maybe<Boolean>
) :
    RecordingsPresenter<LpvrRecording>(dp, recordingsView, onEnd) {

    private var lpvrRecurringRecordings = ArrayList<LpvrRecurringRecording>()
    /**
     * The cast throws ClassCastException unless the context passed in is a
     * LifecycleObservableActivity.
     */
    private val lpvrManager: LpvrManager = LpvrManager.init(dp, context as LifecycleObservableActivity)

    override fun init(bundle: Bundle) {
        handleRecordings(bundle)
    }

    private fun handleRecordings(bundle: Bundle) {
        // valueOf throws if the string is not a TabType name. ALL_RECORDINGS and ADULTS share one
        // path because the bundle was already filtered by isAdult.
        when (TabType.valueOf(bundle.getString("tab type"))) {
            TabType.SERIES -> handleSeriesRecordings(bundle)
            else -> handleSingleRecordings(bundle)
        }
    }

    private fun handleSingleRecordings(bundle: Bundle) {
        val adapterModel = bundle.getParcelableArrayList<LpvrRecording>("bundle single recordings")
        onDataAvailable(adapterModel)
    }

    private fun handleSeriesRecordings(bundle: Bundle) {
        val recurringRecordings =
            bundle.getParcelableArrayList<LpvrRecurringRecording>("bundle recurring recordings")
        // The list is cleared and refilled in place, so the field keeps pointing at the same list
        // instance.
        lpvrRecurringRecordings.clear()
        lpvrRecurringRecordings.addAll(recurringRecordings)
        initSeriesAdapterIfNeeded()
    }

    override fun updateData(bundle: Bundle) {
        handleRecordings(bundle)
    }

    override fun updateStopMarkers() {
    }

    override fun initSeriesAdapter(): TvAdapter {
        val builder = TvAdapterBuilder()
            .setLpvrRecurringRecordings(lpvrRecurringRecordings)
            .setLpvrRecurringRecordingsClickListener { _, recurringRecording ->
                lpvrManager.onRecButtonClicked(null, recurringRecording, UPvr.Recorded.RECURRING)
            }

        return builder.tvAdapter
    }

    override fun initAdapter(): TvAdapter {
        val builder = TvAdapterBuilder()
            .setLpvrClickListener { context, readyRecording ->
                context.startActivity(PlayerIntents.getLpvrRecording(context, readyRecording))
            }
            .setLpvrRecordingsModel(dataModel)

        return builder.tvAdapter
    }
}
