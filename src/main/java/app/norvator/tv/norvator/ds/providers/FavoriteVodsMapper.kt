/*
 * Converts a favourites container into a Vod list through DataParsers.parseFavSeriesAndMovies,
 * using the owners fixed at construction; its body is the same as FavoriteVodsListMapper's.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.vod.FavVodContainer
import app.norvator.tv.norvator.ds.models.vod.Vod

import io.reactivex.functions.Function

internal class FavoriteVodsMapper(private val owners: List<Owner>) : Function<FavVodContainer, List<Vod>> {

    @Throws(Exception::class)
    override fun apply(favMoviesSeries: FavVodContainer): List<Vod> {
        return DataParsers.parseFavSeriesAndMovies(favMoviesSeries, owners)
    }
}
