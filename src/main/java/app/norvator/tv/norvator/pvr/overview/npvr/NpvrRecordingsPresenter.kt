/*
 * Drives the network-recording overview list: init reads channels, settings and the recordings
 * container from a Bundle, then waits for stop markers and station groups before building either a
 * single-recording list or a series list, depending on the Bundle's tab type. Single recordings
 * become (Program, Recording) pairs that are sorted and handed to the base class through
 * onDataAvailable, whose dataModel and adapter are later used by initAdapter and by stop-marker
 * refreshes. updateStopMarkers diffs old and new markers by creation date and flags the matching
 * rows. recordingStopMarkers is lateinit, so initAdapter and updateStopMarkers depend on getData
 * having emitted first.
 */
package app.norvator.tv.norvator.pvr.overview.npvr

import android.os.Bundle
import android.support.v4.util.Pair

import app.norvator.tv.norvator.ds.models.StationGroup
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener
import app.norvator.tv.norvator.ds.models.listeners.SeriesRecordingClickListener
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract
import app.norvator.tv.norvator.pvr.overview.RecordingsPresenter
import app.norvator.tv.norvator.pvr.overview.RecordingsView
import app.norvator.tv.norvator.playback.PlayerIntents
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder

import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction

import java.util.Collections

class NpvrRecordingsPresenter(dp: DPi,
                              recordingsView: RecordingsView,
                              onEnd: Maybe<Boolean>) : RecordingsPresenter<Pair<Program, Recording>>(dp, recordingsView, onEnd) {
    private var recordingsContainer: RecordingsContainer? = null
    private var allChannels: List<Channel>? = null
    private var allRecordingsSettings: AllRecordingsSettings? = null
    private val stationGroups = ArrayList<StationGroup>()

    private lateinit var recordingStopMarkers: List<RecordingStopMarker>

    private val seriesRecordingList = ArrayList<SeriesRecording>()

    /**
     * zipWith emits a single Unit only once both the stop-marker Maybe and the station groups have
     * produced a value, and its combiner stores both into fields as a side effect; bindToLifecycle
     * ties the stream to the base class lifecycle.
     */
    private fun getData(): Observable<Unit> = dp.stopMarkers().allStopMarkers
            .toObservable()
            .zipWith(dp.epg().stationGroups, BiFunction<StopMarkersContainer, List<StationGroup>, Unit> { stopmarkersContainer, stationGroups ->
                recordingStopMarkers = stopmarkersContainer.recordingsStopMakers
                // Clearing before addAll makes a repeated emission replace the groups instead of
                // appending to them, and the list object stays the same, so an adapter already
                // holding it sees the new contents.
                this.stationGroups.clear()
                this.stationGroups.addAll(stationGroups)
                Unit
            })
            .compose(ObservableTransformer<Unit, Unit> { bindToLifecycle(it) })

    override fun init(bundle: Bundle) {
        initDataFromBundle(bundle)
        // handleRecordings runs only after the markers and groups are stored, because the adapters
        // read those fields; on an error showError is called and no list is built.
        getData()
                .subscribe({
                    handleRecordings(bundle)
                }, {
                    view.showError()
                })
    }

    private fun initDataFromBundle(bundle: Bundle) {
        // These key strings must match the ones NpvrBundler writes.
        recordingsContainer = bundle.getParcelable("bundle recordings container")
        allChannels = bundle.getParcelableArrayList("bundle for all channels")
        allRecordingsSettings = bundle.getParcelable("all recordings setting")
    }

    private fun handleRecordings(bundle: Bundle) {
        // "tab type" holds an enum name, and every tab other than SERIES, ADULTS included, goes
        // through the single-recording path.
        val tabType = RecordingOverviewContract.TabType.valueOf(bundle.getString("tab type"))
        if (tabType != RecordingOverviewContract.TabType.SERIES) {
            handleSingleRecordings(bundle)
        } else {
            handleSeriesRecording(bundle)
        }
    }

    private fun handleSingleRecordings(bundle: Bundle) {
        val programsForRecordings: ArrayList<ProgramRecording> = bundle.getParcelableArrayList("bundle programs for recordings")
        val adapterModel = ArrayList<Pair<Program, Recording>>()
        // The destructuring relies on ProgramRecording's first two components being the program
        // and the recording.
        for ((program, recording) in programsForRecordings) {
            adapterModel.add(Pair(program, recording))
        }
        // Sorting happens before onDataAvailable so the row indexes are fixed, because
        // notifyStopMarkerChanged later addresses rows by their index in dataModel.
        Collections.sort(adapterModel, UProgram.comparatorStarTimeNewestFirst)
        onDataAvailable(adapterModel)
    }

    override fun initAdapter(): TvAdapter {
        return TvAdapterBuilder()
                .setAllChannels(allChannels)
                .setRecordingClickListener(RecordingClickListener { context, recording -> context.startActivity(PlayerIntents.getRecording(context, recording)) })
                .setProgramsRecordingsModel(dataModel)
                .setRecordingStopMarkersModel(recordingStopMarkers)
                .setStationGroups(stationGroups)
                .setAllRecordingsSettings(allRecordingsSettings)
                .setRecordingsContainer(recordingsContainer)
                .getTvAdapter()
    }

    private fun handleSeriesRecording(bundle: Bundle) {
        val series = bundle.getParcelableArrayList<SeriesRecording>("bundle series recording")
        seriesRecordingList.clear()
        seriesRecordingList.addAll(series)
        // initSeriesAdapterIfNeeded belongs to the base class, and initSeriesAdapter builds its
        // adapter from seriesRecordingList.
        initSeriesAdapterIfNeeded()
    }

    override fun initSeriesAdapter(): TvAdapter {
        return TvAdapterBuilder()
                .setSeriesRecording(seriesRecordingList)
                .setAllChannels(allChannels)
                .setSeriesClickListener(SeriesRecordingClickListener { context, series -> context.startActivity(PlayerIntents.getSeriesRecording(context, series)) })
                .getTvAdapter()
    }

    /**
     * Acts only when an adapter exists, and the previous list is captured before the field is
     * overwritten, so the diff compares previous to current.
     */
    override fun updateStopMarkers() {
        dp.stopMarkers()
                .allStopMarkers
                .compose(MaybeTransformer<StopMarkersContainer, StopMarkersContainer> { bindToLifecycle(it) })
                .subscribe({ stopMarkersContainer ->
                    adapter?.let { _ ->
                        recordingStopMarkers.let { oldStopMarkers ->
                            recordingStopMarkers = stopMarkersContainer.recordingsStopMakers
                            checkUpdatedStopMarkers(oldStopMarkers, recordingStopMarkers)
                        }
                    }
                }, {
                    // The old markers are kept when the request fails.
                })
    }

    /**
     * The new list is copied, and each old marker either removes its creationDate match from the
     * copy or is reported as gone; whatever remains is reported as added. For example, old dates
     * {A,B} and new dates {B,C} notify A and then C. A marker that keeps its creationDate but
     * changes its other fields is not reported.
     */
    private fun checkUpdatedStopMarkers(oldStopMarkers: List<RecordingStopMarker>, recordingStopMarkers: List<RecordingStopMarker>) {
        val newStopMarkers = ArrayList(recordingStopMarkers)
        for (oldStopMarker in oldStopMarkers) {
            // With duplicate creation dates, each old marker removes only one match.
            val newStopMarker = newStopMarkers.firstOrNull { it.creationDate == oldStopMarker.creationDate }
            if (null != newStopMarker) {
                newStopMarkers.remove(newStopMarker)
            } else {
                notifyStopMarkerChanged(oldStopMarker)
            }
        }
        for (newStopMarker in newStopMarkers) {
            notifyStopMarkerChanged(newStopMarker)
        }
    }

    private fun notifyStopMarkerChanged(oldStopMarker: RecordingStopMarker) {
        val dataModel = dataModel
        // Finds the first row whose recording has the marker's station id and start time; rows
        // with a null recording never match.
        val changedIdx = dataModel.indexOfFirst {
            it.second?.let { recording ->
                recording.langStationId == oldStopMarker.stationId && recording.startTime == oldStopMarker.startTime
            } ?: false
        }

        // An index of -1 means no row shows that recording, so nothing is changed; otherwise flag
        // is set to 2 and only that row is rebound.
        if (changedIdx != -1) {
            dataModel[changedIdx].second?.flag = 2
            adapter?.notifyItemChanged(changedIdx)
        }
    }

    /**
     * Re-runs the tab routing from the new Bundle without reloading the stop markers, station
     * groups or channels.
     */
    override fun updateData(bundle: Bundle) {
        handleRecordings(bundle)
    }
}
