/*
 * Supplies the replay screen's default filters: a date window that ends at the current
 * program-list start time and reaches back the configured number of days, and a favourites
 * preference filter.
 */
package app.norvator.tv.norvator.replay.tabs

import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract

import java.util.concurrent.TimeUnit

class ReplayFilterProvider(private val replayParameterInDays: Int) : FilterContract.FilterProvider {

    override fun initDateFilter(prepareDates: (startTime: Long, endTime: Long) -> Unit) {
        // With replayParameterInDays of 7, the window starts 7 × 86,400,000 ms before the end
        // time.
        val startTime = UProgram.getStartTimeForProgramList(System.currentTimeMillis()) - TimeUnit.DAYS.toMillis(1) * replayParameterInDays
        val endTime = UProgram.getStartTimeForProgramList(System.currentTimeMillis())
        prepareDates.invoke(startTime, endTime)
    }

    override fun initPreferenceFilters(filters: MutableList<Filter>) {
        filters.add(Filter(Filter.FilterType.FAVOURITES))
    }
}
