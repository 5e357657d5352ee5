/*
 * Loads LPVR storage settings, single and recurring recordings and the EPG channel list, filters
 * them by genre and date, and feeds the result into the tabs of the recordings overview. Each load
 * starts from the settings request, whose result decides whether recurring recordings are fetched;
 * the zipped data requests then fill the three shared lists held by the presenter. Filtering reads
 * those lists and records the chosen filters for later refreshes. While matching single recordings
 * it also sets the adult flag that decides whether an adults tab is built. The first filtering
 * pass creates the tabs, and later passes only send update bundles for the tab types already
 * created.
 */
package app.norvator.tv.norvator.pvr.overview.lpvr

import android.content.Context
import android.os.Bundle

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettings
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.LpvrManager
import app.norvator.tv.norvator.pvr.overview.Bundler
import app.norvator.tv.norvator.pvr.overview.RecOverviewViewModel
import app.norvator.tv.norvator.pvr.overview.RecordingOverviewContract
import app.norvator.tv.norvator.pvr.overview.RecordingsOverviewPresenter
import app.norvator.tv.norvator.pvr.overview.RecordingsView
import app.norvator.tv.norvator.pvr.overview.filter.LpvrRecordingFilterPresenter
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

import java.util.concurrent.TimeUnit

import tv.norvator.norvator_components.Units

/**
 * Presenter implementation for LPVR Overview.
 */
class LpvrRecordingsOverviewPresenter(
        private val lpvrManager: LpvrManager,
        dp: DPi,
        onEnd: Maybe<Boolean>,
        view: RecordingOverviewContract.View,
        private val bundler: Bundler.Lpvr) : RecordingsOverviewPresenter(dp, onEnd, view) {

    /**
     * Set to true as a side effect of matching single recordings, so it only has meaning after
     * filterSingleRecordings has run; initTabs relies on that order.
     */
    private var hasAdults = false
    /**
     * Replaced by restored lists, or cleared and refilled in place by the data responses; a
     * response that fails the success check leaves the previous contents untouched.
     */
    private var lpvrRecordings = arrayListOf<LpvrRecording>()
    private var lpvrRecurringRecordings = arrayListOf<LpvrRecurringRecording>()
    private var allChannels = arrayListOf<Channel>()

    /**
     * Copy of the filters most recently passed to filterData, reapplied by refreshData so that a
     * refresh keeps the user's selection.
     */
    private val lastChosenFilters = arrayListOf<Filter>()

    /**
     * Tab types in the order their tabs were created; empty means no tabs exist yet. updateTabs
     * builds one bundle per entry in this order, and onSaveInstance writes nothing while it is
     * empty.
     */
    val initializedTabs = arrayListOf<RecordingOverviewContract.TabType>()


    /**
     * When the bundler reports earlier data, the three lists are restored from the bundle instead
     * of being fetched again, but settings are still requested so the storage footer reflects
     * current usage. Without saved data it falls back to a full init.
     */
    override fun inithWithSavedState(savedState: Bundle) {
        view.showProgress(true)

        if (bundler.wasDataInitialized(savedState)) {
            lpvrRecordings = savedState.getParcelableArrayList("bundle single recordings")
            lpvrRecurringRecordings = savedState.getParcelableArrayList("bundle recurring recordings")
            allChannels = savedState.getParcelableArrayList("bundle for all channels")

            // The recurring-support flag returned by onSettingsReady is ignored here, because the
            // recordings come from the bundle.
            dp.lpvr().settings
                    .compose(this::bindToLifecycle)
                    .subscribe({
                        onSettingsReady(it)
                        onDataReady(savedState)
                    }, { view.showError() })
        } else {
            init()
        }
    }

    /**
     * Chains settings and then data: the Boolean from onSettingsReady picks which requests getData
     * zips, and onDataReady runs only after the zipped callback has filled the lists. An error
     * anywhere in the chain shows the generic error view.
     */
    override fun init() {
        view.showProgress(true)

        dp.lpvr()
                .settings
                .compose(this::bindToLifecycle)
                .map { onSettingsReady(it) }
                .flatMap { getData(it) }
                .subscribe({ onDataReady(null) }, { view.showError() })
    }

    /**
     * Returns true only when the response succeeded, the storage state is "READY" and the settings
     * allow recurring recordings. In every other case the error is handed to the LPVR manager and
     * false is returned, so recurring recordings are not requested. The footer is initialised only
     * on the success path.
     */
    private fun onSettingsReady(lpvrSettingsResponse: LpvrSettingsResponse): Boolean {
        var supportsRecurringRecordings = false
        if (lpvrSettingsResponse.isSuccess && isStorageReady(lpvrSettingsResponse)) {
            view.initStorageFooter(getRecOverviewModel(lpvrSettingsResponse.lpvrSettings))
            supportsRecurringRecordings = lpvrSettingsResponse.lpvrSettings.supportsRecurringRecordings
        } else {
            lpvrManager.handleRequestError(Throwable(lpvrSettingsResponse.error))
        }

        return supportsRecurringRecordings
    }

    /**
     * With both lists empty, the empty state is shown and filtering is not set up.
     */
    private fun onDataReady(savedState: Bundle?) {
        if (lpvrRecordings.isEmpty() && lpvrRecurringRecordings.isEmpty()) {
            onEmptyData()
        } else {
            initFiltering(savedState)
        }

    }

    /**
     * Zip waits for one item from each source before running the combiner, so the recordings and
     * channels are updated together. When recurring recordings are unsupported, that request is
     * skipped and the recurring list keeps whatever it held before.
     */
    private fun getData(areRecurringRecordingsSupported: Boolean): Observable<Unit> {
        return if (areRecurringRecordingsSupported) {
            Observable.zip(
                    dp.lpvr().recurringRecordings,
                    dp.lpvr().allRecordings,
                    dp.epg().channelsList,
                    Function3<LpvrRecurringRecordingsResponse, LpvrRecordingsResponse, List<Channel>, Unit> { lpvrRecurringRecResponse: LpvrRecurringRecordingsResponse, lpvrRecResponse: LpvrRecordingsResponse, channels: List<Channel> ->
                        onLpvrRecurringRecResponse(lpvrRecurringRecResponse)
                        onLpvrRecResponse(lpvrRecResponse)
                        // Cleared before refilling so that repeated loads replace the channel list
                        // rather than appending duplicates.
                        allChannels.clear()
                        allChannels.addAll(channels)
                    })
                    .compose(this::bindToLifecycle)
        } else {
            Observable.zip(
                    dp.lpvr().allRecordings,
                    dp.epg().channelsList,
                    BiFunction<LpvrRecordingsResponse, List<Channel>, Unit> { lpvrRecResponse: LpvrRecordingsResponse, channels: List<Channel> ->
                        onLpvrRecResponse(lpvrRecResponse)
                        allChannels.clear()
                        allChannels.addAll(channels)
                    })
                    .compose(this::bindToLifecycle)
        }
    }

    private fun onLpvrRecurringRecResponse(lpvrRecurringRecResponse: LpvrRecurringRecordingsResponse) {
        // The list is only replaced when the response passes the success check; the client passed
        // in shows an error toast as the message sink.
        if (ULPVR.isLpvrResponseSuccess(Client<String> { view.showErrorToast(it) }, lpvrRecurringRecResponse)) {
            lpvrRecurringRecordings.clear()
            lpvrRecurringRecordings.addAll(lpvrRecurringRecResponse.recurringRecordings)
        }
    }

    private fun onLpvrRecResponse(lpvrRecResponse: LpvrRecordingsResponse) {
        if (ULPVR.isLpvrResponseSuccess(Client<String> { view.showErrorToast(it) }, lpvrRecResponse)) {
            lpvrRecordings.clear()
            lpvrRecordings.addAll(lpvrRecResponse.recordings)
        }
    }

    /**
     * Same chain as init, but the result goes straight to filterData with the previously chosen
     * filters. toList makes a copy because filterData clears lastChosenFilters before adding the
     * new filters; passing the list itself would leave it empty.
     */
    override fun refreshData() {
        view.showProgress(true)

        dp.lpvr()
                .settings
                .compose(this::bindToLifecycle)
                .map { onSettingsReady(it) }
                .flatMap { getData(it) }
                .subscribe({ filterData(lastChosenFilters.toList()) }, { view.showError() })
    }

    /**
     * Without saved state, the filter presenter is seeded with the start times of single
     * recordings only, for its day choices; with saved state it restores itself from the bundle.
     * In both cases, chosen filters come back through filterData.
     */
    override fun initFilterPresenter(savedState: Bundle?): FilterContract.Presenter {
        val onFilterAction1 = Client<List<Filter>> { filters -> filterData(filters) }

        return if (savedState == null) {
            val daysList =
                    lpvrRecordings
                            .map { it.startTime }
                            .toMutableList()
            LpvrRecordingFilterPresenter(dp, onFilterAction1, daysList)
        } else {
            LpvrRecordingFilterPresenter(onFilterAction1, savedState)
        }
    }

    /**
     * Genre filters act on channels first. Single recordings are then matched on date and channel,
     * while recurring recordings are matched only on channel, so date filters never remove a
     * series.
     */
    override fun filterData(filters: List<Filter>) {
        lastChosenFilters.clear()
        lastChosenFilters.addAll(filters)

        val filteredChannels = allChannels.filter { it.matchesGenre(filters) }
        val filteredSingleRecordings = filterSingleRecordings(filteredChannels, filters)
        val filteredRecurringRecordings = filterRecurringRecordings(filteredChannels)

        onDataFiltered(filteredSingleRecordings, filteredRecurringRecordings)
    }

    /**
     * Keeps the channels that carry at least one recurring recording, then keeps the recurring
     * recordings whose channel title is among them. A series whose channel is absent from the EPG
     * list, or fails the genre filter, is dropped.
     */
    private fun filterRecurringRecordings(filteredChannels: List<Channel>): List<LpvrRecurringRecording> {
        val channelsForRecurringRecordings = filteredChannels.filter { channel ->
            lpvrRecurringRecordings.any { it.channelTitle == channel.title }
        }

        return lpvrRecurringRecordings.filter { it.matchesChannel(channelsForRecurringRecordings) }
    }

    private fun filterSingleRecordings(filteredChannels: List<Channel>, filters: List<Filter>): List<LpvrRecording> {
        val channelsForSingleRecordings = filteredChannels.filter { channel ->
            lpvrRecordings.any { it.channelTitle == channel.title }
        }

        return lpvrRecordings.filter { it.matchesFilter(filters, channelsForSingleRecordings) }
    }

    /**
     * The first call builds the tabs and every later call only updates them; whether
     * initializedTabs is empty decides which.
     */
    private fun onDataFiltered(filteredSingleRecordings: List<LpvrRecording>, filteredRecurringRecordings: List<LpvrRecurringRecording>) {
        if (initializedTabs.isEmpty()) {
            initTabs(filteredSingleRecordings, filteredRecurringRecordings)
        } else {
            updateTabs(filteredSingleRecordings, filteredRecurringRecordings)
        }

        view.showProgress(false)
    }

    private fun initTabs(filteredSingleRecordings: List<LpvrRecording>, filteredRecurringRecordings: List<LpvrRecurringRecording>) {
        val tabs = arrayListOf<TabsView.SlideTab>()

        // The all-recordings tab is always created, even when its filtered list is empty.
        tabs.add(getSingleRecordingsTab(filteredSingleRecordings))

        // Checks the unfiltered recurring list, so the series tab exists whenever series are
        // recorded, even if the current filter hides them all.
        if (lpvrRecurringRecordings.isNotEmpty()) {
            tabs.add(getRecurringRecordingsTabs(filteredRecurringRecordings))
        }

        // Both the adult flag set during matching and the flavor feature flag must be on.
        if (hasAdults && dp.flavorConstants().FEATURE_ADULT_EPG) {
            tabs.add(getAdultsTab(filteredSingleRecordings))
        }

        view.initTabs(tabs)
    }

    private fun getSingleRecordingsTab(filteredSingleRecordings: List<LpvrRecording>): TabsView.SlideTab {
        initializedTabs.add(RecordingOverviewContract.TabType.ALL_RECORDINGS)

        return TabsView.SlideTab(
                view.getTabTitle(RecordingOverviewContract.TabType.ALL_RECORDINGS),
                RecordingsView::class.java,
                bundler.prepareSingleRecordingsBundle(filteredSingleRecordings, false))
    }

    private fun getRecurringRecordingsTabs(filteredRecurringRecordings: List<LpvrRecurringRecording>): TabsView.SlideTab {
        initializedTabs.add(RecordingOverviewContract.TabType.SERIES)

        return TabsView.SlideTab(
                view.getTabTitle(RecordingOverviewContract.TabType.SERIES),
                RecordingsView::class.java,
                bundler.prepareRecurringRecordingsBundle(filteredRecurringRecordings))
    }

    private fun getAdultsTab(filteredSingleRecordings: List<LpvrRecording>): TabsView.SlideTab {
        val tabType = RecordingOverviewContract.TabType.ADULTS
        initializedTabs.add(tabType)

        return TabsView.SlideTab(
                view.getTabTitle(tabType),
                RecordingsView::class.java,
                bundler.prepareSingleRecordingsBundle(filteredSingleRecordings, true))
    }

    /**
     * Bundles follow initializedTabs order, which is the order the tabs were added in initTabs, so
     * bundle i belongs to the tab created i-th. No tab is added or removed here, so a tab absent
     * at init stays absent.
     */
    private fun updateTabs(filteredSingleRecordings: List<LpvrRecording>, filteredRecurringRecordings: List<LpvrRecurringRecording>) {
        val bundles = arrayListOf<Bundle>()

        initializedTabs.forEach { tabType ->
            bundles.add(bundler.prepareUpdateBundle(tabType, filteredSingleRecordings, filteredRecurringRecordings))
        }

        view.updateTabs(bundles)
    }

    /**
     * Adult recordings skip the channel check and are accepted whenever the date filters pass, so
     * an adult recording on a channel outside the filtered list still shows.
     */
    private fun LpvrRecording.matchesFilter(filters: List<Filter>, filteredChannels: List<Channel>): Boolean {
        if (isAdult) {
            hasAdults = true
        }

        var accept = true
        filters.filter { it.type == Filter.FilterType.DATE }.forEach {
            // Date filters are ANDed. A recording must start at or after the day's start and end
            // before day + 86,400,000 ms. One ending exactly at midnight is dropped, and two
            // different DATE filters reject everything.
            if (!(startTime >= it.day && endTime < it.day + TimeUnit.DAYS.toMillis(1))) accept = false
        }

        // The channel is matched by title, and the first channel with an equal title decides.
        val channel = filteredChannels.firstOrNull { it.title == channelTitle }
        if (channel == null && !isAdult) accept = false

        return accept
    }

    private fun LpvrRecurringRecording.matchesChannel(filteredChannels: List<Channel>): Boolean {
        var accept = true

        val channel = filteredChannels.firstOrNull { it.title == channelTitle }
        if (channel == null) accept = false

        return accept
    }

    /**
     * Each GENRE filter must share at least one bit with the channel's genre mask. For example,
     * genres 0b0101 with flag 0b0100 gives 4 and passes, while flag 0b0010 gives 0 and fails. With
     * no genre filters, every channel passes.
     */
    private fun Channel.matchesGenre(filters: List<Filter>): Boolean {
        var accept = true
        filters.filter { it.type == Filter.FilterType.GENRE }.forEach {
            if (this.genres.and(it.genreFlag) == 0) accept = false
        }

        return accept
    }

    /**
     * Values are in kilobytes and are formatted as gigabytes for display.
     */
    override fun getFormattedValue(context: Context, value: Long): String = Units.formatStorageSizeInKBtoGB(context, value)

    private fun isStorageReady(settingsResponse: LpvrSettingsResponse) = settingsResponse.lpvrSettings.storageStateType == "READY"

    /**
     * Used space is total minus free, and the percentage is truncated toward zero. For example, a
     * total of 500,000 KB with 125,000 KB free gives 375,000 KB used and 75. The third value
     * passed is the total space, not the free space.
     */
    private fun getRecOverviewModel(lpvrSettings: LpvrSettings): RecOverviewViewModel {
        val usedKB = lpvrSettings.storageTotalSpace - lpvrSettings.storageFreeSpace
        val availableKB = lpvrSettings.storageTotalSpace
        val percentage = (usedKB.toDouble() * 100) / availableKB

        return RecOverviewViewModel(percentage.toInt(), usedKB, availableKB)
    }

    /**
     * Nothing is saved until the first filtering pass has built the tabs, so state is written only
     * after the lists have been loaded and shown.
     */
    override fun onSaveInstance(outState: Bundle) {
        if (initializedTabs.isNotEmpty()) {
            bundler.onSaveInstanceBundle(outState, lpvrRecordings, lpvrRecurringRecordings, allChannels)
        }
    }

}
