/*
 * Pairs a Vod list with the distinct season ids found in it, using SeasonedVodFilter and
 * SeasonCollector to fill a local map.
 */
package app.norvator.tv.norvator.ds.providers

import android.support.v4.util.Pair
import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.Observable
import io.reactivex.functions.Function

object SeasonsMapper : Function<List<Vod>, Pair<List<Vod>, List<String>>> {

        override fun apply(vods: List<Vod>): Pair<List<Vod>, List<String>> {

            val hashSeason = HashMap<String, String>()

            // No scheduler is involved, so this runs synchronously and hashSeason is complete
            // before its values are read below.
            Observable
                .fromIterable(vods)
                .filter(SeasonedVodFilter)
                .subscribe(SeasonCollector(hashSeason))

            // HashMap gives no ordering. For example, seasonIds "s1", "s1", "s2" and an empty one
            // yield two ids in no fixed order.
            val seasons = hashSeason.values.toList()

            // The input list is returned as given, with no filtering.
            return Pair<List<Vod>, List<String>>(vods, seasons)
        }
}
