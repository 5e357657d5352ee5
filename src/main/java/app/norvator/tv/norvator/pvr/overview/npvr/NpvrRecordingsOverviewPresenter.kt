/*
 * Loads channels, network recordings, recording settings and the programmes behind those
 * recordings, then pairs each programme with its recording and shows them in up to three tabs: all
 * non-adult recordings, series, and adult recordings. getData fills the presenter's fields, and
 * onDataReady either reports empty data or starts filtering and the storage footer. Every filter
 * change or refresh runs filterData, which rebuilds the pairs, applies the filters and builds the
 * tabs the first time or sends update bundles afterwards. initializedTabs is shared state: it
 * chooses between building and updating tabs and controls whether onSaveInstance writes anything.
 */
package app.norvator.tv.norvator.pvr.overview.npvr

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import app.norvator.tv.norvator.common.ui.UIHelper
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.recording.URecording
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.overview.RecOverviewViewModel
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract
import app.norvator.tv.norvator.pvr.overview.RecordingsOverviewPresenter
import app.norvator.tv.norvator.pvr.overview.RecordingsView
import app.norvator.tv.norvator.pvr.overview.filter.NpvrRecordingsFilterPresenter
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.tvguide.Filter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function3
import java.util.concurrent.TimeUnit

/**
 * Builds the tab bundles and saves state through npvrBundler, and leaves everything else to
 * RecordingsOverviewPresenter.
 */
class NpvrRecordingsOverviewPresenter(
    dp: DPi,
    onEnd: Maybe<Boolean>,
    view: RecordingOverviewContract.View,
    private val npvrBundler: NpvrBundler
) :
    RecordingsOverviewPresenter(dp, onEnd, view) {

    /**
     * Must be set by getData or by inithWithSavedState before onDataReady runs, or reading it
     * throws.
     */
    private lateinit var recordingsContainer: RecordingsContainer
    /**
     * Kept in the same order as recordingsContainer.recordings, because prepareProgramRecording
     * pairs the two lists by index.
     */
    private var programsForRecordings: ArrayList<Program> = ArrayList()
    private var allChannels: ArrayList<Channel> = ArrayList()
    private lateinit var allRecordingsSettings: AllRecordingsSettings
    /**
     * Remembered so that refreshData can apply the same filters again after reloading.
     */
    private val lastChoosenFilters: ArrayList<Filter> = ArrayList()
    /**
     * Set to true by filterData when any pair is adult, and read by initTabs to decide whether to
     * add the adults tab.
     */
    private var hasAdults: Boolean = false
    /**
     * Empty until initTabs runs. After that it holds one entry for each built tab, in tab order,
     * and updateTabs sends one bundle for each entry.
     */
    val initializedTabs: ArrayList<RecordingOverviewContract.TabType> = ArrayList()

    /**
     * Progress is hidden later by onDataFiltered, not here. On error only the error view is shown.
     */
    override fun init() {
        view.showProgress(true)
        getData().subscribe({ onDataReady(null) }, { view.showError() })
    }

    /**
     * Restores the four data fields from the bundle and skips the network. If the bundler reports
     * no saved data, it loads everything again.
     */
    override fun inithWithSavedState(savedState: Bundle) {
        view.showProgress(true)
        if (npvrBundler.wasDataInitialized(savedState)) {
            recordingsContainer = (savedState.getParcelable<Parcelable>("bundle recordings container") as RecordingsContainer)
            allChannels = savedState.getParcelableArrayList("bundle for all channels")
            programsForRecordings = savedState.getParcelableArrayList("bundle programs for recordings")
            allRecordingsSettings = savedState.getParcelable<Parcelable>("all recordings setting") as AllRecordingsSettings

            onDataReady(savedState)
        } else {
            init()
        }
    }

    /**
     * Passing a non-null savedState lets the filter presenter restore its own filters.
     */
    private fun onDataReady(savedState: Bundle?) {
        if (recordingsContainer.recordings.isEmpty()) {
            onEmptyData()
        } else {
            initFiltering(savedState)
            view.initStorageFooter(createViewModel())
        }
    }

    /**
     * Zip waits for one value from each of the three sources before storing them. The flatMap has
     * to come after it, because the programme request reads the recordingsContainer that the zip
     * step has just set.
     */
    private fun getData(): Observable<Unit> {
        return Observable.zip(
            dp.epg().channelsList,
            dp.npvr().recordings,
            dp.npvr().allRecordingsSettings,
            Function3 { allChannels: List<Channel>, recordingsContainer: RecordingsContainer, allRecordingsSettings: AllRecordingsSettings ->
                this.allChannels.clear()
                this.allChannels.addAll(allChannels)
                this.allRecordingsSettings = allRecordingsSettings
                // The presenter keeps its own copy of the container, not the instance the provider
                // emitted.
                this.recordingsContainer = recordingsContainer.copy()
            }).flatMap {
            dp.epg().getProgramsForRecordings(recordingsContainer.recordings).map { programsForRecordings ->
                this.programsForRecordings.clear()
                this.programsForRecordings.addAll(programsForRecordings)
                Unit
            }
        }
    }

    /**
     * Because tabs already exist, filterData here ends in updateTabs and not initTabs.
     */
    override fun refreshData() {
        view.showProgress(true)
        getData().subscribe({
            filterData(lastChoosenFilters.toList())
        }, {
            view.showProgress(false)
            view.showError()
        })
    }

    /**
     * Any filter change in the filter presenter calls back into filterData. A saved "filters" list
     * lets the filter presenter restore itself from the bundle; otherwise it is seeded with the
     * current programme-recording pairs.
     */
    override fun initFilterPresenter(savedState: Bundle?): NpvrRecordingsFilterPresenter {
        val onFilterAction1 = Client<List<Filter>> { filters ->
            filterData(filters)
        }
        return if (savedState?.getParcelableArrayList<Filter>("filters") != null) {
            NpvrRecordingsFilterPresenter(onFilterAction1, savedState)
        } else {
            NpvrRecordingsFilterPresenter(
                onFilterAction1,
                prepareProgramRecording()
            )
        }
    }

    /**
     * The filter lambda sets hasAdults as a side effect, so the adults tab depends on the
     * filtering pass running before initTabs.
     */
    override fun filterData(filters: List<Filter>) {
        lastChoosenFilters.clear()
        lastChoosenFilters.addAll(filters)

        val programsRecordingList = prepareProgramRecording()

        val filteredList = ArrayList(programsRecordingList.filter {
            if (it.isAdult) {
                hasAdults = true
            }
            if (matchesFilter(it, filters)) {
                true
            } else {
                false
            }
        })

        onDataFiltered(filteredList)
    }

    /**
     * Pairs the programme at index i with the recording at index i. For example, programmes [P0,
     * null, P2] with recordings [R0, R1, R2] give (P0,R0) and (P2,R2), because null entries are
     * skipped without shifting the index.
     */
    private fun prepareProgramRecording(): ArrayList<ProgramRecording> {
        val programsRecordingList = ArrayList<ProgramRecording>()
        programsForRecordings.forEachIndexed { index, program ->
            if (program != null) {
                // Assumes every element of recordings is a Recording; any other type throws
                // ClassCastException.
                val recording = recordingsContainer.recordings[index] as Recording
                val isAdult = isAdult(program)
                programsRecordingList.add(ProgramRecording(program, recording, isAdult))
            }
        }
        return programsRecordingList
    }

    /**
     * A pair must pass every filter, so an empty filter list keeps everything. Filter types other
     * than DATE and GENRE are ignored.
     */
    private fun matchesFilter(
        programRecording: ProgramRecording,
        filters: List<Filter>
    ): Boolean {
        var doesMatchFilter = true
        filters.forEach { filter ->
            when (filter.type) {
                // A DATE filter keeps only recordings that lie inside that day. With day = 0 the
                // window is 0 to 86,400,000 ms; a recording that starts exactly at 0 is kept, and
                // one that runs past midnight is rejected.
                Filter.FilterType.DATE ->
                    if (!(programRecording.recording.startTime >= filter.day && programRecording.recording.endTime < filter.day + TimeUnit.DAYS.toMillis(
                            1
                        ))
                    ) doesMatchFilter =
                        false
                // Adult recordings pass any genre filter. For the rest, filter.name must be found
                // in program.genres, with ignoreCase set to false.
                Filter.FilterType.GENRE -> {
                    if (!programRecording.isAdult && !programRecording.program.genres.contains(
                            filter.name.toString(),
                            false
                        )
                    ) doesMatchFilter =
                        false
                }
                else -> {
                }
            }
        }
        return doesMatchFilter
    }

    /**
     * Progress is hidden only after the tabs are built or updated.
     */
    private fun onDataFiltered(programRecordingsList: ArrayList<ProgramRecording>) {
        if (initializedTabs.isEmpty()) {
            initTabs(programRecordingsList)
        } else {
            updateTabs(programRecordingsList)
        }
        view.showProgress(false)
    }

    /**
     * The all-recordings tab is always added. The series tab is added only when the series feature
     * is on and the container has series, and the adults tab only when an adult pair was seen and
     * the adult feature is on.
     */
    private fun initTabs(programRecordingsList: ArrayList<ProgramRecording>) {
        val tabs = ArrayList<TabsView.SlideTab>()
        val allRecordingsTab = getAllRecordingsTab(programRecordingsList)
        tabs.add(allRecordingsTab)

        if (dp.flavorConstants().FEATURE_NPVR_SERIES) {
            if (recordingsContainer.series.isNotEmpty()) {
                val seriesTab = getSeriesTabs(programRecordingsList)
                tabs.add(seriesTab)
            }
        }

        if (hasAdults && dp.flavorConstants().FEATURE_ADULT_EPG) {
            val adultsTab = getAdultsTab(programRecordingsList)
            tabs.add(adultsTab)
        }
        view.initTabs(tabs)
    }

    /**
     * Passing prepareSeriesData lets the bundler recompute series counts for the series tab from
     * the newly filtered list.
     */
    private fun updateTabs(programRecordingsList: ArrayList<ProgramRecording>) {
        val updateBundles = ArrayList<Bundle>()
        initializedTabs.forEach { tab ->
            val updateBundle = npvrBundler.prepareUpdateBundle(
                tab,
                programRecordingsList,
                ::prepareSeriesData
            )
            updateBundles.add(updateBundle)
        }
        view.updateTabs(updateBundles)
    }

    /**
     * Adult pairs are left out here; they appear only in the adults tab.
     */
    private fun getAllRecordingsTab(programRecordingsList: ArrayList<ProgramRecording>): TabsView.SlideTab {
        val programsRecordingListWithoutAdults = ArrayList(programRecordingsList.filter { !it.isAdult })
        val bundle = npvrBundler.prepareSingleRecordingsBundle(
            allChannels,
            allRecordingsSettings,
            recordingsContainer,
            programsRecordingListWithoutAdults,
            RecordingOverviewContract.TabType.ALL_RECORDINGS
        )
        initializedTabs.add(RecordingOverviewContract.TabType.ALL_RECORDINGS)
        return TabsView.SlideTab(
            view.getTabTitle(RecordingOverviewContract.TabType.ALL_RECORDINGS),
            RecordingsView::class.java,
            bundle
        )
    }

    /**
     * Series are reduced to those still represented in the filtered list, with episode counts
     * taken from that list.
     */
    private fun getSeriesTabs(programRecordingsList: ArrayList<ProgramRecording>): TabsView.SlideTab {
        val seriesList = prepareSeriesData(programRecordingsList)
        val bundle = npvrBundler.prepareSeriesRecordingsBundle(allChannels, seriesList)
        initializedTabs.add(RecordingOverviewContract.TabType.SERIES)
        return TabsView.SlideTab(
            view.getTabTitle(RecordingOverviewContract.TabType.SERIES),
            RecordingsView::class.java,
            bundle
        )
    }

    /**
     * Receives only the pairs marked adult, the same flag used to exclude them from the
     * all-recordings tab.
     */
    private fun getAdultsTab(programsRecordingList: ArrayList<ProgramRecording>): TabsView.SlideTab {
        val adultProgramsRecordingList = ArrayList(programsRecordingList.filter { it.isAdult })
        val bundle = npvrBundler.prepareSingleRecordingsBundle(
            allChannels,
            allRecordingsSettings,
            recordingsContainer,
            adultProgramsRecordingList,
            RecordingOverviewContract.TabType.ADULTS
        )
        initializedTabs.add(RecordingOverviewContract.TabType.ADULTS)
        return TabsView.SlideTab(
            view.getTabTitle(RecordingOverviewContract.TabType.ADULTS),
            RecordingsView::class.java,
            bundle
        )

    }

    /**
     * Order matters: series are removed first, so episode counts are only computed for the series
     * that remain.
     */
    private fun prepareSeriesData(programRecordingsList: ArrayList<ProgramRecording>): ArrayList<SeriesRecording> {
        val seriesList = deleteSeriesWithFilteredRecordings(programRecordingsList)
        countEpisodesInSeries(programRecordingsList, seriesList)
        return seriesList
    }

    private fun deleteSeriesWithFilteredRecordings(
        programRecordingsList: ArrayList<ProgramRecording>
    ): ArrayList<SeriesRecording> {
        // The list copy means removals leave recordingsContainer.series untouched. The
        // SeriesRecording objects themselves are shared, so countEpisodesInSeries changes the
        // container's objects.
        val seriesList = ArrayList(recordingsContainer.series)
        val iterator = seriesList.listIterator()
        while (iterator.hasNext()) {
            val series = iterator.next()
            // Searches the full container, not the filtered list, for the first recording of this
            // series.
            val adultRecording = recordingsContainer.recordings.firstOrNull { it.seriesId == series.id }
            var isAdult = true
            // a series is kept when the filtered list still holds a recording of it,
            // or when no recording of it is known at all (and the list is not empty)
            programRecordingsList.forEach {
                val seriesId = it.recording.seriesId
                if (adultRecording != null && seriesId == adultRecording.seriesId) {
                    isAdult = false
                }
                if (adultRecording == null) {
                    isAdult = false
                }
            }
            // When the filtered list is empty, the loop never clears the flag, so every series is
            // removed.
            if (isAdult) {
                iterator.remove()
            }
        }
        return seriesList
    }

    override fun getFormattedValue(context: Context, value: Long): String {
        return UIHelper.getFormattedDuration(context, value)
    }

    /**
     * Matches the channel by exact title. A programme whose channel title is not found counts as
     * not adult.
     */
    private fun isAdult(program: Program): Boolean {
        val channel = allChannels.firstOrNull { it.title == program.channelName }
        return (channel != null && UChannel.isPinProtected(channel.flags))
    }

    /**
     * Both values are divided by 60, so they are treated as seconds. For example, 5400 s used and
     * a 36000 s limit give 90 and 600 minutes, and 90 × 100 / 600 = 15 percent; toInt truncates
     * any fraction.
     */
    private fun createViewModel(): RecOverviewViewModel {
        val usedTimeInSeconds = URecording.getUsedTimeInSeconds(recordingsContainer.recordings)
        val usedTime = usedTimeInSeconds / TimeUnit.MINUTES.toSeconds(1)
        val allAvailableTime = recordingsContainer.durationLimit / TimeUnit.MINUTES.toSeconds(1)
        val percentage = ((usedTime.toDouble() * 100) / allAvailableTime)
        return RecOverviewViewModel(percentage.toInt(), usedTime, allAvailableTime)
    }

    /**
     * Resets each series' unwatched flag, then sets its count from the filtered pairs that belong
     * to it.
     */
    private fun countEpisodesInSeries(programRecordingsList: ArrayList<ProgramRecording>, seriesList: ArrayList<SeriesRecording>) {

        seriesList.forEach { series ->
            var episodesCount = 0
            series.hasUnwatchedEpisodes = false
            programRecordingsList.forEach {
                if (series.id != it.recording.seriesId) return@forEach
                // Only fills stationId when it is not positive, so the first matching recording's
                // station wins.
                if (series.stationId <= 0) {
                    series.stationId = UChannel.stationIdFromLangStationId(it.recording.langStationId).toLong()
                }
                // hasUnwatchedEpisodes is reset above and set to true for any unwatched recording.
                if (!URecording.isWatched(it.recording)) {
                    series.hasUnwatchedEpisodes = true
                }
                // Only recordings that have already ended count as episodes. One still airing or
                // scheduled is left out, but its unwatched state still counts.
                if (it.recording.endTime < System.currentTimeMillis()) {
                    episodesCount++
                }
            }
            series.episodesCount = episodesCount
        }
    }
    /**
     * Writes data only after tabs exist. Otherwise nothing is saved, and inithWithSavedState falls
     * back to init when the bundler reports no data.
     */
    override fun onSaveInstance(outState: Bundle) {
        if (initializedTabs.isNotEmpty()) {
            npvrBundler.onSaveInstanceBundle(
                outState, recordingsContainer,
                allChannels, programsForRecordings, allRecordingsSettings
            )
        }
    }
}
