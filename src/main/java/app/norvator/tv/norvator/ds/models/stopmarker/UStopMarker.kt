/*
 * Helpers that look up and order stop markers: a lookup matches a recording marker to a program by
 * station and start time, and sorting puts the newest first.
 */
package app.norvator.tv.norvator.ds.models.stopmarker

import java.util.Collections

object UStopMarker {
    /**
     * Get a Recording stop marker for a list and a program
     */
    @JvmStatic
    fun getStopMarker(stopMarkers: List<app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker>?, program: app.norvator.tv.norvator.ds.models.program.Program?): app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker? {
        // A null list, a null program or no match yields null; the first match in list order wins.
        if (stopMarkers != null && program != null) {
            val stationId = program.stationId
            val startTime = program.startTime
            for (stopMarker in stopMarkers) {
                val p = stopMarker.program
                if (p != null && p.startTime == startTime && stopMarker.program!!.stationId == stationId) {
                    return stopMarker
                }
            }
        }
        return null
    }

    @JvmStatic
    fun sortByCreationDate(stopMarkers: List<app.norvator.tv.norvator.ds.models.stopmarker.StopMarker>) {
        // Sorts the given list in place, descending by creationDate, so dates 5, 9, 7 become 9, 7,
        // 5.
        Collections.sort(stopMarkers) { lhs, rhs -> rhs.creationDate.compareTo(lhs.creationDate) }
    }
}
