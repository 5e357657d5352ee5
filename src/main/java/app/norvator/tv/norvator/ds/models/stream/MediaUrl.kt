/*
 * Gson model of a playable stream address with its DRM and flags; guessContentType derives a MIME
 * type from the URL text.
 */
package app.norvator.tv.norvator.ds.models.stream

import com.google.gson.annotations.SerializedName

open class MediaUrl {
    //FLAGS
    @SerializedName("flags")
    val flags: Int = 0

    @SerializedName("url")
    val url: String = ""

    @SerializedName("drm")
    val drm: app.norvator.tv.norvator.ds.models.stream.Drm = app.norvator.tv.norvator.ds.models.stream.Drm()

    @SerializedName("cburl")
    val cbUrl: String = ""

    @SerializedName("videotype")
    val videoType: Int = 0

    //Error reason
    var error: String = ""

    override fun toString(): String {
        return "url: " + url + ", flags: " + flags + ", drm: " +
                drm + ", cbUrl: " + cbUrl + ", videoType: " + videoType + ", error: " + error
    }

    /**
     * Substrings are checked in this order and the first hit wins: a URL ending in /a.ism/Manifest
     * matches .ism, giving Smooth Streaming, and a URL matching none falls back to HLS.
     */
    fun guessContentType() = when {
        url.contains(".mpd") -> "application/dash+xml"
        url.contains(".ism") -> "application/vnd.ms-sstr+xml"
        url.contains(".m3u8") -> "application/x-mpegurl"
        url.contains("Manifest") -> "application/vnd.ms-sstr+xml"
        else -> "application/x-mpegurl"
    }
}
