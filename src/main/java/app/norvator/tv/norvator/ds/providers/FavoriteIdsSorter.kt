/*
 * Sorts each Vod's identifier into one of two JSON arrays supplied by the caller, one for series
 * and one for everything else, as an RxJava consumer.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType

import com.google.gson.JsonArray

import io.reactivex.functions.Consumer

internal class FavoriteIdsSorter(private val seriesIdsArray: JsonArray, private val idsArray: JsonArray) : Consumer<Vod> {

    @Throws(Exception::class)
    override fun accept(vod: Vod) {
        // The episode check runs first, so an episode adds its seriesId rather than its own id,
        // whatever its type is.
        if (UVod.isEpisode(vod)) seriesIdsArray.add(vod.seriesId)
        else if (vod.type == VodType.Series) seriesIdsArray.add(vod.id)
        else idsArray.add(vod.id)
    }
}
