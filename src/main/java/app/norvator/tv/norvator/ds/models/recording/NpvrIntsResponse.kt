/*
 * Gson target for two integers, series and program, each defaulting to -1.
 */
package app.norvator.tv.norvator.ds.models.recording

import com.google.gson.annotations.SerializedName

class NpvrIntsResponse {
    @SerializedName("series")
    var series = -1
    @SerializedName("program")
    var program = -1
}
