/*
 * Presents the VODs of one feed. Content comes from the provider's feed query, with no owners,
 * filters or paging, and each download is appended to the list before rentals are fetched.
 */
package app.norvator.tv.norvator.vod

import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.Filter
import io.reactivex.Maybe
import io.reactivex.Observable

class VodFeedPresenter(
         private val feed: Feed ,
         dp: DPi,
         view: VodsView,
         vodProvider: VodTabContract.VodProvider,
         shouldUseExtendedView: Boolean,
         onEnd: Maybe<Boolean>)
    : VodsPresenter(dp, view, vodProvider, null, shouldUseExtendedView, onEnd){

    /**
     * Does nothing, so the list never asks for further pages.
     */
    override fun loadMore() {
    }

    override fun onVodDownloaded(movies: List<Vod>) {
        this.movies.addAll(movies)
        view.notifyItemRangeChanged(0,movies.size)
        view.showLoading(false)
        getRentals()
    }

    override fun updateFilters(filters: List<Filter>) {
    }

    override fun getOptionalData(): String? {
        // For example, a feed named "Top Picks" gives "top_picks".
        return feed.name.toLowerCase().replace(" ", "_")
    }

    override fun downloadContent(): Observable<List<Vod>> {
        return vodProvider.getVODForFeed(feed)
    }

    override fun prepareOwners() {
        // Reports an empty owners list, because downloadContent asks by feed alone.
        onOwnersReady(emptyList())
    }

    override fun getAdType(): AdType {
       return vodProvider.initAdType(null)
    }
}
