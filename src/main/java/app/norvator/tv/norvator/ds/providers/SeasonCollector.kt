/*
 * Consumer that records each Vod's seasonId into a caller-owned map.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.functions.Consumer

class SeasonCollector(val hashSeason: HashMap<String, String>) : Consumer<Vod> {

    /**
     * Key and value are both the seasonId, so repeated seasons collapse into one entry; run { Unit
     * } throws away put's return value.
     */
    override fun accept(t: Vod) = hashSeason.put(t.seasonId, t.seasonId).run { Unit }
}
