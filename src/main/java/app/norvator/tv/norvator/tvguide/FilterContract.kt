/*
 * Groups the contracts for a filter screen. A Presenter is bound to a View through init, the View
 * shows, fills and clears filter entries, and a FilterProvider supplies the initial date window
 * and filters.
 */
package app.norvator.tv.norvator.tvguide

import android.os.Bundle

interface FilterContract {

    interface Presenter {

        fun filter()
        fun resetFilters()
        fun getFilters(): ArrayList<Filter>
        fun init(view: View)
    }

    interface View {

        fun showView()
        fun hideView()
        fun addFilters(filters: List<Filter>)
        fun onSaveInstanceState(outState: Bundle)
        fun clearFiltersView()
    }

    interface FilterProvider {

        fun initDateFilter(prepareDates: (Long, Long) -> Unit)
        fun initPreferenceFilters(filters: MutableList<Filter>)
    }

    companion object {

        const val FILTERS = "filters"
    }
}
