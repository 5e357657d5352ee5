/*
 * Extracts either the series items or the movie items from a VodContainer through
 * DataParsers.parseVodGroupItems, as chosen by the flag fixed at construction.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodContainer

import io.reactivex.functions.Function

internal class VodGroupMapper(private val isSeries: Boolean) : Function<VodContainer, List<Vod>> {

    @Throws(Exception::class)
    override fun apply(moviesSeries: VodContainer): List<Vod> {
        val list = DataParsers.parseVodGroupItems(moviesSeries, isSeries)
        // toList copies the parsed items into a new list, so later changes to the parser's
        // collection do not reach downstream.
        return list.toList()
    }
}
