/*
 * Groups the VOD contract types. View and Presenter have no members, while VodProvider returns
 * Observables of Vod lists by index range with owners, by category or by feed, and also gives the
 * AdType for a category name.
 */
package app.norvator.tv.norvator.vod

import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.Observable

interface VodContract {

    interface View {}

    interface Presenter{}

    interface VodProvider {
        fun getVODAll(startIndex: Int, endIndex: Int, owners: List<Owner>): Observable<List<Vod>>

        fun getVODForGroup(owners: List<Owner>, categoryName: String): Observable<List<Vod>>

        fun downloadPaginatedContent(startIndex: Int, endIndex: Int, owners: List<Owner>): Observable<List<Vod>>

        fun getVODForFeed(feed: Feed): Observable<List<Vod>>

        fun initAdType(categoryName: String?): AdType

    }
}
