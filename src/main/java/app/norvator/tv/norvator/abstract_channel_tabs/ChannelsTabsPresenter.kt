package app.norvator.tv.norvator.abstract_channel_tabs

import android.os.Bundle

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.UPvr
import app.norvator.tv.norvator.replay.tabs.ReplayProgramsTabView
import app.norvator.tv.norvator.tabsview.BaseTabView
import app.norvator.tv.norvator.tabsview.TabViewPageStateManager
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.tabs.TvProgramsTabView

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * Loads the channels, keeps those that pass the chosen filters and shows one tab per channel. The
 * tab type decides which page each tab holds: the channel's guide or its replays.
 */
class ChannelsTabsPresenter(
        dp: DPi,
        private val view: ChannelsContract.View,
        savedState: Bundle?,
        extras: Bundle?,
        onEnd: Maybe<Boolean>,
        private val tabsType: ChannelsContract.TabsType
) : LifecyclePresenter(dp, onEnd), ChannelsContract.Presenter {

    /**
     * Every downloaded channel, before filtering.
     */
    private val allChannels = ArrayList<Channel>()
    /**
     * Favourite channel titles.
     */
    private val favoritesList = ArrayList<String>()
    /**
     * The tabs view's adapters hold this list itself, so it is only changed in place and each
     * change is followed by notifyDataChanged.
     */
    private val tabs = ArrayList<TabsView.SlideTab>()
    private val tabViewPageStateManager = TabViewPageStateManager()

    /**
     * The list given by the filter view. It is refilled there whenever the choice changes, so it
     * always holds the current choice. Null means no filter.
     */
    private var chosenFilters: MutableList<Filter>? = null
    /**
     * Start of the day whose programs the tabs show. Today until a date filter says otherwise.
     */
    private var selectedDate = UProgram.getStartTimeForProgramList(System.currentTimeMillis())
    /**
     * Channel the activity was opened for. Its tab is selected once, the first time tabs are shown.
     */
    private var requestedChannel: Channel? = extras?.getParcelable(ChannelsContract.CHANNEL)
    private var firstTabsShown = false
    private var downloading: Disposable? = null

    init {
        tabViewPageStateManager.restorePageState(savedState, false)
        // A restored page wins over the channel asked for in the intent.
        if (savedState != null) {
            requestedChannel = null
        }
        view.tabsView.setData(tabs, true)
    }

    override fun downloadDataAndInitTabs(filters: MutableList<Filter>?) {
        chosenFilters = filters
        // A newer request replaces one still running, so an older reply can't overwrite it.
        downloading?.dispose()
        downloading = Observable.zip(
                dp.epg().channelsList.compose { bindToLifecycle(it) },
                // Without favourites (e.g. logged out) the tabs are still shown.
                dp.epg().favChannels.onErrorReturnItem(ArrayList()).compose { bindToLifecycle(it) },
                BiFunction<List<Channel>, List<String>, Unit> { channels, favorites ->
                    allChannels.clear()
                    allChannels.addAll(channels)
                    favoritesList.clear()
                    favoritesList.addAll(favorites)
                })
                .subscribe({ initProgramTabs(chosenFilters, selectedDate) }, { it.printStackTrace() })
    }

    override fun initProgramTabs(filters: MutableList<Filter>?, selectedDate: Long) {
        val (channels, date) = applyFilters(filters, allChannels, selectedDate)
        val dateChanged = date != this.selectedDate
        this.selectedDate = date

        if (firstTabsShown && hasSameChannels(channels)) {
            updateTabs(channels, dateChanged)
        } else {
            setTabs(channels)
        }
    }

    /**
     * Filters combine as AND. The replay tabs keep only replayable channels. Returns the channels
     * in number order and the chosen day, or selectedDate when no date filter is chosen.
     */
    override fun applyFilters(filters: MutableList<Filter>?, channels: MutableList<Channel>, selectedDate: Long): Pair<MutableList<Channel>, Long> {
        var date = selectedDate
        val filtered = channels.filterTo(ArrayList()) {
            tabsType != ChannelsContract.TabsType.REPLAY || UChannel.isReplayable(it, dp)
        }
        filtered.sortWith(UChannel.getNumberComparator())

        filters?.forEach { filter ->
            when (filter.type) {
                Filter.FilterType.DATE -> date = filter.day
                // Genres are bit flags: a channel passes when it shares a bit with the filter.
                Filter.FilterType.GENRE -> filtered.retainAll { (it.genres and filter.genreFlag) != 0 }
                // Favourites are matched by channel title.
                Filter.FilterType.FAVOURITES -> filtered.retainAll { favoritesList.contains(it.title) }
                Filter.FilterType.AVAILABILITY -> filtered.retainAll { UChannel.canUserPlayIt(it) }
                Filter.FilterType.RECORDABLE -> filtered.retainAll {
                    (UChannel.isRecordable(it) && UPvr.isNpvrAvailable(dp)) || UPvr.isLpvrAvailable(dp)
                }
                else -> {
                }
            }
        }
        return Pair(filtered, date)
    }

    override fun onSaveInstance(bundle: Bundle): Bundle {
        tabViewPageStateManager.onSaveInstanceState(bundle, view.tabsView)
        return bundle
    }

    override fun refreshFavorites() {
        dp.epg().favChannels
                .compose { bindToLifecycle(it) }
                .subscribe({ favorites ->
                    // Pages whose star no longer matches are told; a tab that changed it itself has
                    // already updated its bundle through updateFavList.
                    val changed = tabs.indices.filter {
                        tabs[it].bundle.getBoolean(ChannelsContract.IS_FAV) != favorites.contains(tabs[it].title)
                    }
                    updateFavList(favorites)
                    if (chosenFilters?.any { it.type == Filter.FilterType.FAVOURITES } == true) {
                        initProgramTabs(chosenFilters, selectedDate)
                    } else {
                        changed.forEach { view.tabsView.updateBundle(Bundle(tabs[it].bundle), it) }
                    }
                }, { it.printStackTrace() })
    }

    /**
     * Keeps the new favourites, so tabs built later show the right star. The list of tabs is not
     * changed here.
     */
    override fun updateFavList(results: MutableList<String>) {
        favoritesList.clear()
        favoritesList.addAll(results)
        tabs.forEach { it.bundle.putBoolean(ChannelsContract.IS_FAV, favoritesList.contains(it.title)) }
    }

    /**
     * Replaces all tabs. The new adapters drop the pages of the old list, and pages are built again
     * from the new bundles.
     */
    private fun setTabs(channels: List<Channel>) {
        // The channel shown before stays selected when it is still in the list. The first time,
        // the one asked for in the intent is selected.
        val shown = if (firstTabsShown) getCurrentChannel() else requestedChannel
        val position = if (shown != null) indexOfChannel(channels, shown) else -1

        tabs.clear()
        channels.mapTo(tabs) { createTab(it) }
        view.tabsView.setData(tabs, true)
        view.tabsView.notifyDataChanged()

        if (tabs.isEmpty()) {
            return
        }
        when {
            position >= 0 -> view.tabsView.setSelected(position)
            !firstTabsShown -> tabViewPageStateManager.applyRestoredState(view.tabsView, tabs)
            else -> view.tabsView.setSelected(0)
        }
        firstTabsShown = true
        requestedChannel = null
    }

    /**
     * The same channels are shown, so the pages stay. A page is updated only when its day, its
     * favourite state or its channel object (reloaded, e.g. after an offer change) has changed.
     */
    private fun updateTabs(channels: List<Channel>, dateChanged: Boolean) {
        channels.forEachIndexed { position, channel ->
            val bundle = tabs[position].bundle
            val refresh = bundle.getParcelable<Channel>(ChannelsContract.CHANNEL) !== channel
            val isFav = favoritesList.contains(channel.title)
            val favChanged = bundle.getBoolean(ChannelsContract.IS_FAV) != isFav

            fillBundle(bundle, channel)
            if (dateChanged || refresh || favChanged) {
                val update = Bundle(bundle)
                // The page switches to the new channel object and reloads its extra data.
                if (refresh) update.putBoolean(ChannelsContract.REFRESH, true)
                view.tabsView.updateBundle(update, position)
            }
        }
        view.tabsView.notifyDataChanged()
    }

    private fun createTab(channel: Channel): TabsView.SlideTab {
        val bundle = Bundle()
        fillBundle(bundle, channel)
        return TabsView.SlideTab(channel.title, getTabViewClass(), bundle)
    }

    private fun fillBundle(bundle: Bundle, channel: Channel) {
        bundle.putParcelable(ChannelsContract.CHANNEL, channel)
        bundle.putBoolean(ChannelsContract.IS_FAV, favoritesList.contains(channel.title))
        bundle.putLong(BaseTabView.BUNDLE_FILTERED_DATE, selectedDate)
    }

    private fun getTabViewClass(): Class<out BaseTabView> = when (tabsType) {
        ChannelsContract.TabsType.REPLAY -> ReplayProgramsTabView::class.java
        ChannelsContract.TabsType.TVGUIDE -> TvProgramsTabView::class.java
    }

    private fun hasSameChannels(channels: List<Channel>): Boolean {
        if (channels.size != tabs.size) return false
        return channels.indices.all {
            tabs[it].bundle.getParcelable<Channel>(ChannelsContract.CHANNEL)?.langStationId == channels[it].langStationId
        }
    }

    private fun getCurrentChannel(): Channel? =
            tabs.getOrNull(view.tabsView.currentPosition)?.bundle?.getParcelable(ChannelsContract.CHANNEL)

    /**
     * A channel asked for from outside may carry its lang station id, only its station id, or only
     * its title (a zero id), so it is matched in that order.
     */
    private fun indexOfChannel(channels: List<Channel>, channel: Channel): Int {
        if (channel.langStationId != 0L) {
            val exact = channels.indexOfFirst { it.langStationId == channel.langStationId }
            if (exact >= 0) return exact
            val stationId = UChannel.stationIdFromLangStationId(channel.langStationId)
            return channels.indexOfFirst { UChannel.stationIdFromLangStationId(it.langStationId) == stationId }
        }
        return channels.indexOfFirst { it.title.equals(channel.title, ignoreCase = true) }
    }
}
