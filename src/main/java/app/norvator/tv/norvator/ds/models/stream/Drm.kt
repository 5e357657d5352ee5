/*
 * Gson model of a stream's DRM settings: certificate, license URL and custom data, each empty when
 * absent.
 */
package app.norvator.tv.norvator.ds.models.stream

import com.google.gson.annotations.SerializedName

class Drm {
    @SerializedName("cert")
    val cert: String = ""

    @SerializedName("laurl")
    val laUrl: String = ""

    @SerializedName("custom")
    val customData: String = ""
}
