/*
 * Base Gson model of a playback marker, holding creation time, duration and position, each read
 * from a one-letter JSON key.
 */
package app.norvator.tv.norvator.ds.models.stopmarker

import com.google.gson.annotations.SerializedName

open class StopMarker {

    //Creation date
    @SerializedName("t")
    val creationDate: Long = 0

    //Duration
    @SerializedName("d")
    val mDuration: Long = 0

    //position
    @SerializedName("p")
    val position: Long = 0
}
