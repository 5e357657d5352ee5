/*
 * Base presenter for a video tab that loads owners, then content, then rental status, in that
 * order. init shows loading and calls prepareOwners, which must end by calling onOwnersReady.
 * onOwnersReady stores the owners, hands the shared movies list to the view's adapter and starts
 * the download, whose batches go to onVodDownloaded. getRentals then marks the loaded movies that
 * are rented.
 */
package app.norvator.tv.norvator.vod

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.OwnersType
import app.norvator.tv.norvator.ds.models.vod.Rented
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import io.reactivex.Maybe
import io.reactivex.Observable

abstract class VodsPresenter(
        dp: DPi,
        val view: VodTabContract.View,
        val vodProvider: VodTabContract.VodProvider,
        val ownerType: OwnersType?,
        private val shouldUseExtendedView: Boolean = false,
        onEnd: Maybe<Boolean>
) : LifecyclePresenter(dp, onEnd), VodTabContract.Presenter {

    /**
     * Built with the same owner type and onEnd as this presenter, so its lifecycle ends at the
     * same time.
     */
    val ownersPresenter: OwnersPresenter = OwnersPresenter(dp, ownerType, onEnd)

    val owners = mutableListOf<Owner>()
    val movies = ArrayList<Vod>()

    private var adType: AdType? = null
    private var optionalData: String? = null

    override fun init() {
        view.showLoading(true)
        prepareOwners()
    }

    abstract fun prepareOwners()

    fun onOwnersReady(results: List<Owner>) {
        owners.clear()
        owners.addAll(results)

        optionalData = getOptionalData()

        // The ad type is only asked for when optional data exists; otherwise adType keeps its
        // current value.
        if(optionalData != null) {
            adType = getAdType()
        }

        // movies is passed by reference before any content arrives, so later changes to it go
        // through this same list.
        view.initAdapter(movies, dp, adType, optionalData, ownerType, shouldUseExtendedView, onEnd)

        // Each emitted batch is passed to onVodDownloaded until the lifecycle bound through
        // bindToLifecycle ends. A failed download ends empty and counts as an empty batch.
        downloadContent()
                .defaultIfEmpty(emptyList())
                .compose(this::bindToLifecycle)
                .subscribe { onVodDownloaded(it) }
    }

    abstract fun downloadContent(): Observable<List<Vod>>

    abstract fun getOptionalData(): String?

    abstract fun getAdType(): AdType

    /**
     * Only rentals for the movies loaded at call time are requested and matched.
     */
    fun getRentals() {
        dp.vod()
                .getRentals(movies)
                .compose(this::bindToLifecycle)
                .map {
                    checkRented(it)
                }
                .subscribe()
    }

    abstract fun onVodDownloaded(movies: List<Vod>)

    // Marks every loaded movie that appears in the rentals as watchable until the rental expires.
    private fun checkRented(rentedList: List<Rented>) {
        val rentedListSize = rentedList.size

        // Each rental is checked against every movie, so a movie listed twice is updated and
        // refreshed twice.
        for (i in 0 until rentedListSize) {
            val rentedVod = rentedList[i]
            val rentedVodId = rentedVod.vod.id

            movies.forEachIndexed { index, vod ->
                if (rentedVodId == vod.id) {
                    vod.availableTill = rentedVod.expiration
                    vod.canWatch = true
                    view.notifyItemRangeChanged(index, 1)
                }
            }
        }
    }
}
