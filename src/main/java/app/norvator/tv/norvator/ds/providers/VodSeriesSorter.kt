/*
 * Sorts a Vod list in place with UVod.seriesMostRecentEpisodeComparator and returns the same
 * instance; unlike Series4CatSorter, it leaves each item's type untouched.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod

import io.reactivex.functions.Function

import java.util.Collections

object VodSeriesSorter : Function<List<Vod>, List<Vod>> {
    @Throws(Exception::class)
    override fun apply(vods: List<Vod>): List<Vod> {
        Collections.sort(vods, UVod.seriesMostRecentEpisodeComparator)
        return vods
    }
}
