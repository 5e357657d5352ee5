/*
 * Concatenates two Vod lists into a new list, the first followed by the second, and leaves both
 * inputs unchanged.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod

import io.reactivex.functions.BiFunction

object SeriesListMerger : BiFunction<List<Vod>, List<Vod>, List<Vod>> {
    @Throws(Exception::class)
    override fun apply(vods1: List<Vod>, vods2: List<Vod>): List<Vod> = vods1.plus(vods2)
}
