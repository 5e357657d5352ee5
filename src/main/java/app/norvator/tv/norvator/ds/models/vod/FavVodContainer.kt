/*
 * Holds the user's favourite movies and series as two lists, read from keys "v" and "s". Both
 * start empty.
 */
package app.norvator.tv.norvator.ds.models.vod

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Model for favourite VOD entities
 */

class FavVodContainer {
    @SerializedName("v")
    val movies: List<Vod> = ArrayList<Vod>()

    @SerializedName("s")
    val series: List<Vod> = ArrayList<Vod>()
}
