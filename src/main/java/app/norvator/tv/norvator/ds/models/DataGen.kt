/*
 * Holds version and generation counters read from short JSON keys; each stays 0 when its key is
 * missing, and the class is Serializable for Java serialization.
 */
package app.norvator.tv.norvator.ds.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DataGen : Serializable {

    @SerializedName("ov")
    var offerVersion: Long = 0

    @SerializedName("uo")
    var userOffers: Long = 0

    @SerializedName("cg")
    var channelGen: Long = 0

    @SerializedName("ug")
    var userGen: Long = 0

    @SerializedName("ev")
    var epgVersion: Long = 0

    @SerializedName("vv")
    var videoVersion: Long = 0

    @SerializedName("ng")
    var npvrGen: Long = 0
}
