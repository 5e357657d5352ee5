/*
 * Maps a Vod list to its size, so an empty list yields 0.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod

import io.reactivex.functions.Function

object Series4CatCounter : Function<List<Vod>, Int> {
    @Throws(Exception::class)
    override fun apply(it: List<Vod>): Int = it.size
}
