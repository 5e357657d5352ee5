/*
 * Gson model of a saved playback position within a recording, adding the program, its start time
 * and its station to the base marker fields.
 */
package app.norvator.tv.norvator.ds.models.stopmarker

import com.google.gson.annotations.SerializedName

class RecordingStopMarker : app.norvator.tv.norvator.ds.models.stopmarker.StopMarker() {

    //Program
    @SerializedName("e")
    val program: app.norvator.tv.norvator.ds.models.program.Program? = null
        get

    @SerializedName("st")
    val startTime: Long = -1


    @SerializedName("sid")
    val stationId: Long = -1

    @Transient
    var isReplay: Boolean = false
}
