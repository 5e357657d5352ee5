/*
 * Gson-mapped subtitle record: nullable flags and videotype numbers and a url defaulting to an
 * empty string.
 */
package app.norvator.tv.norvator.ds.models

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
class SubtitlesModel {

    @SerializedName("flags")
    var flags: Int? = null

    @SerializedName("videotype")

    var videotype: Int? = null

    @SerializedName("url")
    var url = ""


}
