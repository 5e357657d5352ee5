/*
 * Maps a Vod list to its element count, so an empty list gives 0.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.functions.Function

object CountMapper : Function<List<Vod>, Int> {

    override fun apply(t: List<Vod>): Int = t.size

}
