/*
 * Describes one element parsed from JSON. The companion's string constants, gathered in the Type
 * annotation, list the expected values of type, ids lists the item ids it refers to, and more
 * optionally carries a title and uri.
 */
package app.norvator.tv.norvator.ds.models

import android.support.annotation.StringDef
import com.google.gson.annotations.SerializedName

class HomeElement {

    companion object {
        @StringDef(NPVR, TOP_TV, FEED, AD, RENTALS, EPG, CHAN_FAVES, REPLAY, CHAN_FEED, MARKERS)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Type

        const val NPVR = "NPVR"
        const val TOP_TV = "TopTV"
        const val FEED = "Feed"
        const val AD = "Ad"
        const val RENTALS = "Rentals"
        const val EPG = "EPG"
        const val CHAN_FAVES = "ChanFaves"
        const val CHAN_FEED = "ChanFeed"
        const val REPLAY = "Replay"
        const val MARKERS = "Markers"
    }

    @SerializedName("more")
    var more: More? = null

    @SerializedName("type")
    var type = ""

    @SerializedName("title")
    var title = ""

    @SerializedName("owner")
    var owner = ""

    @SerializedName("name")
    var name = ""

    /**
     * The defaults of -1 for mode and 1 for variant remain when the JSON omits those keys.
     */
    @SerializedName("mode")
    var mode = -1

    @SerializedName("variant")
    var variant = 1

    @SerializedName("ids")
    var ids: MutableList<String> = arrayListOf()

    data class More(var title: String = "", val uri: String)
}
