/*
 * Holds the MVP contract for the VOD tab. The View shows loading and an adapter over a shared
 * movie list, and the Presenter drives init, paging and filter changes. A VodProvider supplies Vod
 * lists for movies or series.
 */
package app.norvator.tv.norvator.vod

import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.OwnersType
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.Filter

import io.reactivex.Maybe
import io.reactivex.Observable

interface VodTabContract {
    interface View {
        fun showLoading(isLoading: Boolean)
        fun initAdapter(movies: MutableList<Vod>, dp: DPi, adType: AdType?, optionalData: String?, ownersType: OwnersType?, shouldUseExtendedView: Boolean, onEnd: Maybe<Boolean>)
        /**
         * The presenter passes the start index of the newest batch and that batch's size.
         */
        fun notifyItemRangeChanged(endIndex: Int, listSize: Int)
        fun onFiltersChange()
    }

    interface Presenter {
        fun init()
        fun loadMore()
        fun updateFilters(filters: List<Filter>)
    }

    interface VodProvider {
        fun getVodForCategory(startIndex: Int, endIndex: Int, owners: List<Owner>, genre: String) : Observable<List<Vod>>
        fun getVODForFeed(feed: Feed):Observable<List<Vod>>
        fun getVODForGroup(owners: List<Owner>, categoryName: String, genre: String?): Observable<List<Vod>>
        fun getVODAll(startIndex: Int, endIndex: Int, owners: List<Owner>): Observable<List<Vod>>
        /**
         * genre is nullable here, and the movie provider treats null as having no category filter.
         */
        fun downloadPaginatedContent(startIndex: Int, endIndex: Int, owners: List<Owner>, genre: String?): Observable<List<Vod>>
        fun initAdType(categoryName: String?): AdType
    }
}
