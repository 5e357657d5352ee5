package app.norvator.tv.norvator.ds.models

object UStationGroup {

    /**
     * Returns comma separated list of station group's IDs for more-like recommendations, for given [stationid].
     */
    @JvmStatic
    fun getStationGroupsForMoreLike(stationGroups: List<StationGroup>?, stationid: Long): String {
        if (stationGroups == null || stationGroups.isEmpty())  {
            return ""
        }

        val groupsID = ArrayList<Int>()
        for (sg in stationGroups) {

            // Adds sg.id once per matching station entry, so a station listed twice repeats the
            // id. Groups that don't limit recommendations add nothing.
            groupsID += sg.stations
                .filter { it == stationid && sg.shouldLimitRecommendationsToThisGroup() }
                .map { sg.id }

        }
        return if (groupsID.isEmpty()) "" else groupsID.joinToString(",")
    }
}
