/*
 * Movie implementation of VodTabContract.VodProvider. Each method turns the owner list into ids
 * with UOwner.getIds and forwards the call to the vod source from DPi, returning that Observable
 * unchanged. The range methods pass the start and end indexes straight through, so the source does
 * the paging.
 */
package app.norvator.tv.norvator.vod

import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.vod.VodTabContract.VodProvider

import io.reactivex.Observable

class VodMoviesProvider(private val dp: DPi) : VodProvider {

    override fun getVodForCategory(startIndex: Int, endIndex: Int, owners: List<Owner>, genre: String): Observable<List<Vod>> {
        return dp.vod().getMovies4CatPartial(UOwner.getIds(owners), genre, startIndex, endIndex, false)
    }

    /**
     * A null genre means no category filter is active, so the range is taken from all of the
     * owners' movies. Otherwise the same range is requested within that genre.
     */
    override fun downloadPaginatedContent(startIndex: Int, endIndex: Int, owners: List<Owner>, genre: String?): Observable<List<Vod>> = if (genre == null) getVODAll(startIndex, endIndex, owners) else getVodForCategory(startIndex, endIndex, owners, genre)

    override fun getVODAll(startIndex: Int, endIndex: Int, owners: List<Owner>): Observable<List<Vod>> = dp.vod().getAllMoviesForOwner(UOwner.getIds(owners), startIndex, endIndex)

    /**
     * A feed with an empty id is looked up by its name instead of as a category.
     */
    override fun getVODForFeed(feed: Feed): Observable<List<Vod>> = if (feed.id.isNotEmpty()) {
        dp.vod().getMovies4Cat(feed.ownersInThisFeed, feed.id, true)
    } else {
        dp.vod().getMoviesByFeedName(feed.ownersInThisFeed, feed.name)
    }

    override fun getVODForGroup(owners: List<Owner>, categoryName: String, genre: String?): Observable<List<Vod>> = dp.vod().getVODForGroup(UOwner.getIds(owners), categoryName, false, genre)

    override fun initAdType(categoryName: String?): AdType = if (categoryName == null) AdType("movies") else AdType(categoryName)
}
