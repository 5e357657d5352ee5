/*
 * Builds the starting filters for channel lists from a data provider and two switches. The host
 * calls initDateFilter to get a date window through a callback, and initPreferenceFilters to
 * append entries to a list it owns. Neither call clears the list or returns a value.
 */
package app.norvator.tv.norvator.tvguide

import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.providers.DPi

import java.util.concurrent.TimeUnit

class ChannelsFilterProvider(
        private val dp: DPi,
        private val withDates: Boolean,
        private val showOnlyAvailableAsDefault: Boolean
) : FilterContract.FilterProvider {

    override fun initDateFilter(prepareDates: ((from: Long, to: Long) -> Unit)) {
        if (withDates) {
            // With replayParameterInDays 7 and lookAheadParameter 3, from is 604800000 ms before
            // the program-list start time and to is three days after it.
            val from: Long = UProgram.getStartTimeForProgramList(System.currentTimeMillis()) - TimeUnit.DAYS.toMillis(1) * dp.serverParams().replayParameterInDays
            val to: Long = UProgram.getStartTimeForProgramList(System.currentTimeMillis()) + TimeUnit.DAYS.toMillis(1) * dp.serverParams().lookAheadParameter

            prepareDates(from, to)
        }
    }

    override fun initPreferenceFilters(filters: MutableList<Filter>) {
        val favouriteFilter = Filter(Filter.FilterType.FAVOURITES)
        val availabilityFilter = Filter(Filter.FilterType.AVAILABILITY)

        // Availability is preselected only when the flag is set and the user is logged in.
        if (showOnlyAvailableAsDefault && dp.sharedPrefs().isLoggedIn) {
            availabilityFilter.isChoosen = true
        }

        filters.add(favouriteFilter)
        filters.add(availabilityFilter)

        // The recordable entry is added last, after favourites and availability, and only for
        // builds with the PVR feature.
        if (dp.flavorConstants().FEATURE_PVR) {
            val availableForRecordingFilter = Filter(Filter.FilterType.RECORDABLE)

            filters.add(availableForRecordingFilter)
        }
    }
}
