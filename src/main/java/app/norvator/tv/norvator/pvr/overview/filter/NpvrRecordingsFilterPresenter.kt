/*
 * Builds genre and day filters from a given list of npvr program recordings and hands the chosen
 * ones to a callback. init either restores the list from a saved Bundle or derives genres and then
 * days from programRecordings, and then passes the whole list to the view in one call. All later
 * calls work on that same filters list.
 */
package app.norvator.tv.norvator.pvr.overview.filter

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.pvr.overview.npvr.ProgramRecording
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract

class NpvrRecordingsFilterPresenter : FilterContract.Presenter {

    private lateinit var onFilterAction: Client<List<Filter>>
    private var filters: ArrayList<Filter> = ArrayList()
    var savedState: Bundle? = null
        private set
    lateinit var view: FilterContract.View
    lateinit var programRecordings: List<ProgramRecording>

    constructor(onFilterAction: Client<List<Filter>>, programRecordings: List<ProgramRecording>) {
        this.onFilterAction = onFilterAction
        this.programRecordings = programRecordings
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
        if (savedState != null) {
            // Replaces the whole list with the saved one, so nothing is derived from recordings on
            // this path.
            filters = savedState.getParcelableArrayList<Filter>(FilterContract.FILTERS)
            view.addFilters(filters)
        } else {
            initGenresFilters()
            initDaysFilters()
            view.addFilters(filters)
        }
    }

    private fun initGenresFilters() {
        // Adult recordings are skipped. Each genres string is split on commas and trimmed, so
        // "Drama, News" yields "Drama" and "News", and repeats across recordings collapse to one
        // filter.
        val programGenres = programRecordings.asSequence()
            .filter { !it.isAdult }
            .map { pg -> pg.program.genres.split(",") }.flatten()
            .map { it.trim() }
        addGenresFilters(programGenres.distinct().toList())
    }

    /**
     * Only the name is set here; genreFlag keeps whatever value Filter gives it.
     */
    private fun addGenresFilters(programGenres: List<String>) {
        programGenres
            .forEach {
                val filter = Filter(Filter.FilterType.GENRE)
                filter.name = it
                filters.add(filter)
            }
    }

    private fun initDaysFilters() {
        val daysList = arrayListOf<Long>()
        programRecordings.forEach {
            // Every recording adds a day, adult ones included, mapped from its start time through
            // getStartTimeForProgramList.
            daysList.add(UProgram.getStartTimeForProgramList(it.recording.startTime))
        }
        // Sorting before distinct leaves the days ascending with duplicates removed, because
        // distinct keeps first-seen order.
        daysList.sort()
        addDaysFilter(daysList.distinct())
    }

    private fun addDaysFilter(daysList: List<Long>) {
        for (day in daysList) {
            val filter = Filter(Filter.FilterType.DATE)
            filter.day = day
            filters.add(filter)
        }
    }

    override fun filter() {
        // Hands over a new list holding only the chosen filters.
        onFilterAction.give(filters.filterTo(arrayListOf()) { it.isChoosen })
    }

    override fun getFilters(): ArrayList<Filter> {
        return filters
    }

    override fun resetFilters() {
        // Unchecks every filter, then redraws the view with the full list.
        filters.forEach { it.isChoosen = false }
        view.clearFiltersView()
        view.addFilters(filters)
    }

}
