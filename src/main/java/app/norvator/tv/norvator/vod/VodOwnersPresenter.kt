/*
 * Presents VOD items for one owner or an owner group, narrowed by the user's filters.
 * prepareOwners resolves the owners, and downloadContent fetches the first batch through the
 * VodProvider. loadMore moves the shared start and end indexes and updateFilters resets them
 * before new data is requested. Every batch ends in onVodDownloaded, which appends to the
 * inherited movies list and refreshes the view.
 */
package app.norvator.tv.norvator.vod

import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.OwnersType
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.vod.VodTabContract.VodProvider

import io.reactivex.Maybe
import io.reactivex.Observable

class VodOwnersPresenter(dp: DPi,
                         private val owner: Owner?,
                         private val categoryName: String?,
                         view: VodsView,
                         vodProvider: VodProvider,
                         ownersType: OwnersType?,
                         private val filters: ArrayList<Filter>,
                         onEnd: Maybe<Boolean>) :
        VodsPresenter(dp, view, vodProvider, ownersType, false, onEnd) {

    /**
     * Current request window. With a step of 42 the first window is 0..42, and each loadMore
     * shifts it to 42..84, then 84..126.
     */
    private var currentStartIndex = 0
    private val LOAD_STEP = 42
    private var currentEndIndex = LOAD_STEP

    override fun prepareOwners() {
        when {
            owner != null -> {
                val ownerContainer = ArrayList<Owner>()
                // An adult owner is not added, so onOwnersReady is not called and no owners are
                // reported.
                if (!UOwner.isOwnerAdult(owner)) {
                    ownerContainer.add(owner)
                    onOwnersReady(ownerContainer)
                }
            }
            ownerType != null -> {
                ownersPresenter.getOwnersRaw()
                        .compose { bindToLifecycle<List<Owner>>(it) }
                        .subscribe(::onOwnersReady)
            }
        }
    }

    override fun getOptionalData(): String? {
        val ownerId = if (owners.size == 1) owners[0].id else null
        return when (ownerType) {
            OwnersType.ANTENA -> SpecificOwners.ANTENA.ownerName
            OwnersType.VOYO -> SpecificOwners.VOYO.ownerName
            OwnersType.KOOLNET -> SpecificOwners.KOOLNET.ownerName
            // For SVOD and TVOD a single owner appends its id, so id 7 gives unlimited_7. With
            // several owners only the bare prefix is returned.
            OwnersType.SVOD -> "unlimited" + if (ownerId != null) "_$ownerId" else ""
            OwnersType.TVOD -> "movie_go" + if (ownerId != null) "_$ownerId" else ""
            else -> null
        }
    }

    override fun downloadContent() : Observable<List<Vod>> {
        val (list, genre) = getFilteredOwnersGenres()
        // A category name takes priority and loads the whole group with no range. Otherwise a
        // genre filter selects the category query, and with neither the current range of all items
        // is loaded. An empty filtered list means no owner filter, so every owner is used.
        return when {
            categoryName != null ->vodProvider.getVODForGroup(if (list.isEmpty()) owners else list, categoryName, genre)
            genre != null -> vodProvider.getVodForCategory(currentStartIndex, currentEndIndex, if (list.isEmpty()) owners else list, genre)
            else -> vodProvider.getVODAll(currentStartIndex, currentEndIndex, if (list.isEmpty()) owners else list)
        }
    }

    override fun getAdType() = vodProvider.initAdType(categoryName)

    override fun loadMore() {
        // Group content is not paged, so nothing more is loaded when a category name is set.
        if (categoryName == null) {
            val (list, genre) = getFilteredOwnersGenres()
            currentStartIndex = currentEndIndex
            currentEndIndex += LOAD_STEP
            vodProvider.downloadPaginatedContent(currentStartIndex, currentEndIndex, if (list.isEmpty()) owners else list, genre)
                    .compose { bindToLifecycle<List<Vod>>(it) }
                    .subscribe(::onVodDownloaded)
        }
    }

    override fun onVodDownloaded(movies: List<Vod>) {
        this.movies.addAll(movies)
        // The first argument is the start of the batch just added, so only the new rows are
        // refreshed.
        view.notifyItemRangeChanged(currentStartIndex, movies.size)
        view.showLoading(false)
        getRentals()
    }

    override fun updateFilters(filters: List<Filter>) {
        this.filters.clear()
        this.filters.addAll(filters)
        // A filter change restarts from the first window and drops loaded items before the new
        // download.
        currentEndIndex = LOAD_STEP
        currentStartIndex = 0
        movies.clear()
        view.onFiltersChange()
        view.showLoading(true)
        downloadContent()
                .defaultIfEmpty(emptyList())
                .compose { bindToLifecycle<List<Vod>>(it) }
                .subscribe(::onVodDownloaded)
    }

    private fun getFilteredOwnersGenres() : Pair<List<Owner>, String?> {
        // An owner is kept when any filter carries its id. The genre is the name of the first
        // CATEGORY filter, or null when none exists.
        val filteredOwners = owners.filter { owner ->
            filters.find { it.ownerId == owner.id } != null
        }
        val filter = filters.find { it.type == Filter.FilterType.CATEGORY }
        val filteredGenre = filter?.name
        return Pair(filteredOwners, filteredGenre)
    }
}
