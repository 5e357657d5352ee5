/*
 * Gson root that holds the VOD and recording stop markers read from keys v and r; both lists stay
 * empty when the key is absent.
 */
package app.norvator.tv.norvator.ds.models.stopmarker

import com.google.gson.annotations.SerializedName

class StopMarkersContainer {
    //VOD
    @SerializedName("v")
    val vods: List<app.norvator.tv.norvator.ds.models.stopmarker.VodStopMarker> = emptyList()

    //PVR
    @SerializedName("r")
    val recordingsStopMakers: List<app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker> = emptyList()


    /**
     * Recomputed on each read, this drops any recording marker whose program is null.
     */
    val recordingStopMarkers: List<app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker>
        get() {
            return recordingsStopMakers.filter { it.program != null }
        }

}
