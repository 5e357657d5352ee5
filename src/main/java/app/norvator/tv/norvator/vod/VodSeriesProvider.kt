/*
 * Series implementation of VodProvider that forwards owner ids to the vod source from DPi. Unlike
 * the movie provider it does not page: start and end indexes are ignored and whole result sets are
 * returned.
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

class VodSeriesProvider(private val dp: DPi) : VodProvider {

    override fun getVodForCategory(startIndex: Int, endIndex: Int, owners: List<Owner>, genre: String): Observable<List<Vod>> = dp.vod().getSeries4Cat(genre, UOwner.getIds(owners), false)

    override fun downloadPaginatedContent(startIndex: Int, endIndex: Int, owners: List<Owner>, genre: String?): Observable<List<Vod>> {
        // Completes without emitting, so loadMore on series never reaches onVodDownloaded and adds
        // nothing.
        return Observable.empty()
    }

    override fun getVODAll(startIndex: Int, endIndex: Int, owners: List<Owner>): Observable<List<Vod>> {
        return dp.vod().getVodSeries(UOwner.getIds(owners))
    }

    override fun getVODForFeed(feed: Feed): Observable<List<Vod>> = dp.vod().getSeries4Cat(feed.id, feed.ownersInThisFeed, true)

    /**
     * Same group query as for movies, but with the flag set to true instead of false.
     */
    override fun getVODForGroup(owners: List<Owner>, categoryName: String, genre: String?): Observable<List<Vod>> = dp.vod().getVODForGroup(UOwner.getIds(owners), categoryName, true, genre)

    override fun initAdType(categoryName: String?): AdType = if (categoryName == null) AdType("series") else AdType(categoryName)
}
