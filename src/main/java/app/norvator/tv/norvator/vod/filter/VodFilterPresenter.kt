/*
 * Builds the filter choices for a video-on-demand filter panel and reports which ones the user
 * picked. On init it either restores the filter list from a saved Bundle, or creates one owner
 * filter per owner and then asynchronously appends category filters fetched for those owners,
 * handing the list to the view. filter() passes only the chosen entries to the client callback,
 * and resetFilters() clears every choice and redraws. The owners constructor must be used when no
 * saved filters exist, because that path reads owners.
 */
package app.norvator.tv.norvator.vod.filter

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.category.Category
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract

import java.util.ArrayList

import kotlin.collections.flatten

class VodFilterPresenter(private val dp: DPi, private val onFilterAction: Client<List<Filter>>,
                         private val savedState: Bundle?) : FilterContract.Presenter {
    /**
     * Set only by the secondary constructor, so reading it after the primary constructor throws
     * because the property is lateinit.
     */
    lateinit var owners: List<Owner>

    private var filters = ArrayList<Filter>()

    lateinit var view: FilterContract.View

    constructor(dp: DPi, onFilterAction: Client<List<Filter>>, owners: List<Owner>)
            : this(dp, onFilterAction, null) {
        this.owners = owners
    }

    override fun init(view: FilterContract.View) {
        this.view = view
        handleSavedState(savedState)
    }

    /**
     * Both branches finish by passing the same filters list to the view, but the fresh path does
     * so only after the category count subscription emits.
     */
    private fun handleSavedState(savedState: Bundle?) {
        val lfilters = savedState?.getParcelableArrayList<Filter>(FilterContract.FILTERS)
        if (lfilters != null) {
            filters = lfilters
            view.addFilters(filters)
        } else {
            // Owner filters are added before the asynchronous category filters, so they always
            // come first in the list.
            initOwnersFilters()
            dp.vod()
                    .getCategoriesCount(UOwner.getIds(owners))
                    .subscribe {
                        initCategoriesFilter(it)
                        view.addFilters(filters)
                    }
        }
    }

    private fun initCategoriesFilter(categories: List<List<Category>>) {
        // Merges every owner's category list and keeps the first category for each name, so [[A,
        // B], [B, C]] yields A, B, C.
        val tmpCat = categories.flatten().distinctBy { it.name }

        for (category in tmpCat) {
            val filter = Filter(Filter.FilterType.CATEGORY)
            filter.name = category.name
            filters.add(filter)
        }
    }

    private fun initOwnersFilters() {
        for (owner in owners) {
            val filter = Filter(Filter.FilterType.OWNER)
            filter.name = owner.name
            filter.ownerId = owner.id
            filters.add(filter)
        }
    }

    override fun filter() {
        // A new list is sent, so the callback never holds the presenter's own list, although the
        // Filter objects are shared.
        val filters = ArrayList<Filter>()
        for (filter in this.filters)
            if (filter.isChoosen)
                filters.add(filter)

        onFilterAction.give(filters)
    }

    override fun getFilters() = filters

    override fun resetFilters() {
        for (filter in filters)
            filter.isChoosen = false

        view.clearFiltersView()
        view.addFilters(filters)
    }
}
