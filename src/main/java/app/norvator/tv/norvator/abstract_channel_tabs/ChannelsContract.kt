/*
 * Contract between a channel-tabs activity and its presenter. The view exposes its tabs view and
 * its presenter. The presenter loads channels, applies filters, saves state and updates favorites.
 */
package app.norvator.tv.norvator.abstract_channel_tabs

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.tvguide.Filter

interface ChannelsContract {

    interface Presenter {
        fun downloadDataAndInitTabs(filters: MutableList<Filter>?)
        fun initProgramTabs(filters: MutableList<Filter>?, selectedDate: Long)
        fun applyFilters(filters: MutableList<Filter>?, channels: MutableList<Channel>, selectedDate: Long): Pair<MutableList<Channel>, Long>
        /**
         * The returned Bundle is the one AbstractChannelsTabsActivity passes to
         * super.onSaveInstanceState.
         */
        fun onSaveInstance(bundle: Bundle): Bundle
        fun refreshFavorites()
        fun updateFavList(results: MutableList<String>)
    }

    interface View {
        val tabsView: TabsView
        val presenter: Presenter
    }

    enum class TabsType {
        REPLAY, TVGUIDE
    }

    companion object {
        const val REFRESH = "refresh"
        const val IS_FAV = "isFav"
        const val CHANNEL = "channel"
    }
}
