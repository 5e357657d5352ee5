/*
 * Maps each Vod to its ownerId string.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod

import io.reactivex.functions.Function

object SeriesOwnerIdMapper : Function<Vod, String> {

    @Throws(Exception::class)
    override fun apply(it: Vod): String = it.ownerId
}
