/*
 * Groups Gson-parsed movie and series Vod lists from the JSON keys movies and series.
 */
package app.norvator.tv.norvator.ds.models.vod

import com.google.gson.annotations.SerializedName

class VodContainer {
    @SerializedName("movies")
    val movies: MutableList<Vod> = ArrayList()

    @SerializedName("series")
    val series: MutableList<Vod> = ArrayList()
}
