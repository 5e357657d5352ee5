/*
 * Counts either the series or the movies in a VodContainer, as chosen by the flag fixed at
 * construction; for example, true gives series.size.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.VodContainer

import io.reactivex.functions.Function

internal class VodGroupCounter(private val isSeries: Boolean) : Function<VodContainer, Int> {
    @Throws(Exception::class)
    override fun apply(moviesSeries: VodContainer): Int = if (isSeries) moviesSeries.series.size else moviesSeries.movies.size
}
