/*
 * Builds the channel filter list for a TV guide view and passes the chosen filters to a callback.
 * On init it either restores the filters saved in the Bundle under "filters" or loads genres
 * asynchronously, then has the filter provider add date and preference filters. Once the list is
 * built, it is shown and filter() runs. init must be called before any method that touches view.
 */
package app.norvator.tv.norvator.abstract_channel_tabs

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract

import io.reactivex.Completable

import org.joda.time.Days
import org.joda.time.LocalDate

import java.util.concurrent.TimeUnit

class ChannelsFilterPresenter(val dp: DPi,
                              private val onFilterAction: Client<List<Filter>>,
                              private val savedState: Bundle?,
                              private val filterProvider: FilterContract.FilterProvider) : FilterContract.Presenter {

    lateinit var view: FilterContract.View
    /**
     * Makes the first filter() call report to the client even when no filter is chosen.
     */
    private var filtered = false
    private var filters: ArrayList<Filter> = arrayListOf()
    override fun getFilters() = filters
    /**
     * Holds the last selection sent and is compared by list equality; the client receives this
     * same instance, which is cleared and refilled on later changes.
     */
    private var lastChosenFilters: ArrayList<Filter> = arrayListOf()

    override fun init(view: FilterContract.View) {
        this.view = view

        handleSavedState(savedState)
    }


    private fun handleSavedState(savedState: Bundle?) {

        val parcelableArrayList = savedState?.getParcelableArrayList<Filter>("filters")
        if (parcelableArrayList != null) {
            filters = parcelableArrayList
            view.addFilters(filters)
            filter() // re-trigger last state
        } else {
            initGenresFilter().subscribe {
                
                // This runs after the genres were added, so genre filters come before date and
                // preference filters in the list.
                filterProvider.initDateFilter(this::prepareDates)
                filterProvider.initPreferenceFilters(filters)


                view.addFilters(filters)
                filter()
            }

        }
    }

    override fun filter() {

        val chosenFilters = filters.filter { it.isChoosen }
        if (lastChosenFilters != chosenFilters || !filtered) {
            lastChosenFilters.clear()
            lastChosenFilters.addAll(chosenFilters)

            onFilterAction.give(lastChosenFilters)

            filtered = true
        }
    }



    private fun initGenresFilter(): Completable {
        return Completable.create { e ->
            val access = dp.epg()
            access.getChannelsGenres().subscribe { genresList ->

                addGenresFilters(genresList)

                // Completes when the genre source first emits, which unblocks the subscriber in
                // handleSavedState.
                e.onComplete()
            }
        }
    }

    internal fun addGenresFilters(genresList: List<String>) {
        genresList.forEachIndexed { index, s ->
            val filter = Filter(Filter.FilterType.GENRE)
            filter.name = s
            // Each genre gets one bit by position, so index 2 gets flag 4; shl uses only the low
            // five bits of the count, so index 32 gets flag 1 again.
            filter.genreFlag = 1 shl index

            filters.add(filter)
        }
    }

    protected fun prepareDates(start: Long, end: Long) {
        val dateStart = LocalDate(start)
        val dateEnd = LocalDate(end)

        val days = Days.daysBetween(dateStart, dateEnd)
        val daysList = arrayListOf(start)

        // Days between start and end count both ends: a two-day span yields start, start +
        // 86,400,000 and start + 172,800,000 ms.
        for (i in 1..days.days)
            daysList.add(TimeUnit.DAYS.toMillis(i.toLong()) + start)

        addDaysFilter(daysList)
    }

    private fun addDaysFilter(daysList: ArrayList<Long>) {
        daysList.forEach {
            val filter = Filter(Filter.FilterType.DATE)
            filter.day = it

            setTodayChoosen(filter)

            filters.add(filter)
        }
    }

    /**
     * Compares the filter's date with the device's current local date; it only sets the flag and
     * never clears it.
     */
    private fun setTodayChoosen(filter: Filter) {
        val today = LocalDate.now()
        val filterDate = LocalDate(filter.day)
        val days1 = Days.daysBetween(today, filterDate).days

        if (days1 == 0)
            filter.isChoosen = true
    }

    override fun resetFilters() {
        for (it in filters) {
            it.isChoosen = false

            if (it.type == Filter.FilterType.DATE) // set today as default
                setTodayChoosen(it)
        }
        view.clearFiltersView()
        view.addFilters(filters)
    }




}
