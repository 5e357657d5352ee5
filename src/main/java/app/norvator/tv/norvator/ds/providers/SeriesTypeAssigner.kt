/*
 * Marks a Vod list as Series through UVod.setType and returns whatever that call returns, whereas
 * Series4CatSorter returns its own input.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType

import io.reactivex.functions.Function

object SeriesTypeAssigner : Function<List<Vod>, List<Vod>> {
    @Throws(Exception::class)
    override fun apply(v: List<Vod>): List<Vod> {
        return UVod.setType(VodType.Series, v)
    }
}
