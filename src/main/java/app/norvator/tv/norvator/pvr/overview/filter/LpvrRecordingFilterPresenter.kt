/*
 * Builds genre and day filters for lpvr recordings and hands the chosen ones to a callback. On
 * init it either restores the filters from a saved Bundle or fills the shared filters list with
 * genres from the EPG channel-genres stream, then days from daysList, and gives the view the whole
 * list. filter, getFilters and resetFilters all work on that same list, and resetFilters needs the
 * view that init sets.
 */
package app.norvator.tv.norvator.pvr.overview.filter

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract

import io.reactivex.Completable

class LpvrRecordingFilterPresenter : FilterContract.Presenter {

    private lateinit var onFilterAction: Client<List<Filter>>
    /**
     * One list shared by every method; getFilters returns this instance itself, so callers see and
     * change the same Filter objects.
     */
    private var filters: ArrayList<Filter> = arrayListOf()
    private var savedState: Bundle? = null
    lateinit var view: FilterContract.View
    lateinit var daysList: List<Long>
    lateinit var dp: DPi

    constructor(dp: DPi, onFilterAction: Client<List<Filter>>, daysList: List<Long>) {
        this.onFilterAction = onFilterAction
        this.daysList = daysList
        this.dp = dp
    }

    constructor(onFilterAction: Client<List<Filter>>, savedState: Bundle?) {
        this.onFilterAction = onFilterAction
        this.savedState = savedState
    }

    override fun init(view: FilterContract.View) {
        this.view = view
        handleSavedState(savedState)
    }

    private fun handleSavedState(savedState: Bundle?) {
        savedState?.getParcelableArrayList<Filter>(FilterContract.FILTERS)?.let {
            filters = it
            view.addFilters(filters)
        } ?: run {
            // Day filters are added only after the genres stream completes, so genres always come
            // before days. When the genres fail to load, the days are still added.
            initGenresFilters().onErrorComplete().subscribe {
                // Days are mapped through getStartTimeForProgramList, deduplicated and sorted
                // ascending, so two entries mapping to the same value give a single DATE filter.
                addDaysFilter(daysList.map { UProgram.getStartTimeForProgramList(it) }.distinct().sorted())
                view.addFilters(filters)
            }
        }
    }

    private fun initGenresFilters(): Completable {
        // Each emitted genre list is appended to filters, and the completable finishes when the
        // genres stream completes.
        return dp.epg().channelsGenres.flatMapCompletable {genresList: List<String>->
            addGenresFilters(genresList)
            Completable.complete()
        }
    }

    private fun addGenresFilters(genresList: List<String>) {
        for ((i, genre) in genresList.withIndex()) {
            val filter = Filter(Filter.FilterType.GENRE)
            filter.name = genre
            // each genre gets its own bit, by its position in the list
            filter.genreFlag = 1 shl i
            filters.add(filter)
        }
    }

    private fun addDaysFilter(daysList: List<Long>) {
        for (day in daysList) {
            val filter = Filter(Filter.FilterType.DATE)
            filter.day = day
            filters.add(filter)
        }
    }

    override fun filter() {
        // Passes a fresh list holding only the chosen filters; the filters list itself is left
        // unchanged.
        onFilterAction.give(filters.filterTo(arrayListOf()) { it.isChoosen })
    }

    override fun getFilters(): ArrayList<Filter> {
        return filters
    }

    override fun resetFilters() {
        // Clears every choice, then redraws the view from scratch with the same filter objects.
        filters.forEach { it.isChoosen = false }
        view.clearFiltersView()
        view.addFilters(filters)
    }

}
