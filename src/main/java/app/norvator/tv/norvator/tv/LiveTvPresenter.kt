/*
 * Presenter for a live TV channel list. It keeps the full channel list and the favourite titles
 * from the EPG provider, then sorts and filters them into the list the view shows. It can also
 * refresh the programs of one channel at a time. initDownloads fills allChannelsList and
 * favoritesList; filterModel then rebuilds currentChannelsList and stores the filters, so later
 * favourite or offer changes can apply them again.
 */
package app.norvator.tv.norvator.tv

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.UPvr
import app.norvator.tv.norvator.tvguide.Filter

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.util.Collections
import java.util.LinkedList

class LiveTvPresenter(dp: DPi,
                      private val view: LiveTvContract.View, onEnd: Maybe<Boolean>) : LifecyclePresenter(dp, onEnd), LiveTvContract.Presenter {

    /**
     * Unfiltered channels from the latest channel-list emission; filterModel sorts this list in
     * place by channel number.
     */
    private val allChannelsList = ArrayList<Channel>()
    /**
     * List that backs the view; getCurrentChannelList hands out this same instance, so callers see
     * every later rebuild.
     */
    private val currentChannelsList = ArrayList<Channel>()

    private val favoritesList = LinkedList<String>()

    /**
     * Filters last applied by filterModel, reused by onFavoritesChanged and onOfferChange.
     */
    private val chosenFilters = mutableListOf<Filter>()

    private fun updateChannels(channels: List<Channel>) {
        allChannelsList.clear()
        allChannelsList.addAll(channels)
    }

    private fun updatePrograms(channelsWithPrograms: List<Channel>) {
        if (channelsWithPrograms.isEmpty()) {
            return
        }

        // Only the first channel of the result is used. It replaces the entry with the same
        // langStationId, and only that row is redrawn; if that channel has since been filtered
        // out, nothing changes.
        val ch = channelsWithPrograms[0]
        currentChannelsList.firstOrNull { it.langStationId == ch.langStationId }
                ?.let {
                    val index = currentChannelsList.indexOf(it)
                    currentChannelsList[index] = ch
                    view.notifyItemChanged(index)
                }
    }

    private fun updateFavorites(favorites: List<String>) {
        favoritesList.clear()
        favoritesList.addAll(favorites)
    }

    override fun initDownloads(): Observable<Unit> {
        val favs = dp.epg().favChannels
                .compose { bindToLifecycle(it) }
                .doOnNext { updateFavorites(it) }

        // zip pairs the n-th channel emission with the n-th favourites emission, so a Unit is
        // emitted only once both have arrived. The lists themselves are stored by the doOnNext
        // steps.
        return Observable.zip<List<Channel>, List<String>, Unit>(
                dp.epg().channelsList
                        .compose { bindToLifecycle(it) }
                        .doOnNext { updateChannels(it) },

                favs,

                // Results are discarded, only the combined download state is emitted
                BiFunction { _, _ -> }
        )
    }

    /**
     * Finds the first channel whose first program has this locId and requests programs from now
     * for that channel alone. Channels without programs are skipped so that programs[0] is never
     * read on an empty list.
     */
    override fun getNewProgramForChannel(locId: String) {
        currentChannelsList
                .filter { it.programs.size > 0 }
                .firstOrNull { it.programs[0].locId == locId }
                ?.let {
                    val startTime = System.currentTimeMillis()
                    val channels = LinkedList<Channel>()
                    channels.add(it)
                    dp.epg().getProgramsForChannels(channels, startTime,
                            -1, 2)
                            .compose { bindToLifecycle(it) }
                            .subscribe { updatePrograms(it) }
                }
    }

    /**
     * Null filters mean no filtering, so the view gets all channels sorted by number.
     */
    override fun filterModel(filters: List<Filter>?) {
        Collections.sort(allChannelsList, UChannel.getNumberComparator())

        currentChannelsList.clear()
        currentChannelsList.addAll(filterChannels(allChannelsList, filters ?: emptyList()))
        view.setOptionalHeaderData(UChannel.getRandomChannelName(currentChannelsList))
        // The filters are copied before chosenFilters is cleared, because callers pass
        // chosenFilters itself; without the copy, clearing would empty both lists and addAll would
        // add nothing.
        val newFilters = filters?.toList() ?: emptyList()
        chosenFilters.clear()
        chosenFilters.addAll(newFilters)
        view.notifyDataSetChanged()
    }


    /**
     * A channel is kept only if it passes every filter; the first failing filter removes it and
     * break skips the rest. For GENRE, genreFlag 4 with genres 6 gives 4 and the channel is kept,
     * while genres 2 gives 0 and the channel is removed.
     */
    private fun filterChannels(channelsToFilter: List<Channel>, filters: List<Filter>): List<Channel> {
        val filteredList = ArrayList(channelsToFilter)
        filteredList
                .listIterator()
                .let {
                    while (it.hasNext()) {
                        val chan = it.next()
                        for (f in filters) {
                            when (f.type) {
                                Filter.FilterType.GENRE -> if ((f.genreFlag and chan.genres) == 0) {
                                    it.remove()
                                    break
                                }
                                Filter.FilterType.FAVOURITES -> if (!favoritesList.contains(chan.title)) {
                                    it.remove()
                                    break
                                }
                                Filter.FilterType.AVAILABILITY -> if (!chan.canUserPlayIt) {
                                    it.remove()
                                    break
                                }

                                // A channel is kept if it is recordable and network PVR is
                                // available, or otherwise if local PVR is available; if neither
                                // holds, it is removed.
                                Filter.FilterType.RECORDABLE -> if (UChannel.isRecordable(chan) && UPvr.isNpvrAvailable(dp)) {
                                    // continue
                                } else if (!UPvr.isLpvrAvailable(dp)) {
                                    it.remove()
                                    break
                                }
                                else -> {}
                            }
                        }
                    }
                }

        return filteredList
    }

    override fun onFavoritesChanged(favorites: List<String>) {
        updateFavorites(favorites)
        filterModel(chosenFilters)
    }

    override fun getCurrentChannelList(): List<Channel> = currentChannelsList

    /**
     * Reloads the channel list after an offer change and applies the stored filters to it.
     */
    override fun onOfferChange() {
        dp.epg().channelsList
                .compose { bindToLifecycle(it) }
                .subscribe {
                    updateChannels(it)
                    filterModel(chosenFilters)
                }
    }
}
