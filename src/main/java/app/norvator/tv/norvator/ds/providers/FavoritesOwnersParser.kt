/*
 * Map step that turns a FavVodContainer into a flat Vod list by delegating to
 * DataParsers.parseFavSeriesAndMovies, passing along the owner list fixed at construction.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.vod.FavVodContainer
import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.functions.Function

class FavoritesOwnersParser(val owners: List<Owner>) : Function<FavVodContainer, List<Vod>> {

    override fun apply(favMoviesSeries: FavVodContainer): List<Vod> = DataParsers.parseFavSeriesAndMovies(favMoviesSeries, owners)

}
