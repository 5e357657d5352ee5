/*
 * Sets the type of a single Vod to Series by changing it in place, then passes the same instance
 * downstream.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType

import io.reactivex.functions.Function

object SeriesTypeSetter : Function<Vod, Vod> {

    @Throws(Exception::class)
    override fun apply(vod: Vod): Vod {
        vod.type = VodType.Series
        return vod
    }
}
