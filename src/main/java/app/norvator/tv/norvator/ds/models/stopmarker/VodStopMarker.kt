/*
 * Gson model of a movie's resume point; reading movie copies this marker's position onto the Vod
 * before returning it.
 */
package app.norvator.tv.norvator.ds.models.stopmarker

import com.google.gson.annotations.SerializedName

class VodStopMarker : app.norvator.tv.norvator.ds.models.stopmarker.StopMarker() {

    //VOD id
    @SerializedName("id")
    val id: Int = 0

    //Vod
    @SerializedName("v")
    var movie: app.norvator.tv.norvator.ds.models.vod.Vod? = null
        get() {
            field?.stopMarker = position
            return field
        }
        private set
}
