/*
 * A group of station ids with a name and an expiry time; as a data class, equality and hashing use
 * only id.
 */
package app.norvator.tv.norvator.ds.models

data class StationGroup(val id: Int) {

    var name: String = ""
    var npvrExpirationTime: Long = -1

    var stations: MutableList<Long> = ArrayList()

    var flagLimitRecommendationsToThisGroup: Int = 0

    fun hasStation(stationId: Long): Boolean {
        stations.forEach { stationInGroup ->
            if (stationId == stationInGroup)
                return true
        }
        return false
    }

    /**
     * Only a flag value of exactly 1 enables the limit.
     */
    fun shouldLimitRecommendationsToThisGroup(): Boolean {
        return flagLimitRecommendationsToThisGroup == 1
    }
}
