/*
 * Loads the episode list for a series and hands it to a footer view, showing a progress bar until
 * the load finishes or fails. On construction, the given Vod is turned into a series id plus an
 * optional episode to play, then passed to getData. Loaded episodes get stop markers fetched one
 * by one unless the owner needs an external app. A separate client fills in an episode description
 * on demand before running a caller's callback.
 */
package app.norvator.tv.norvator.details2.series

import android.support.v4.util.Pair
import android.view.View

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.ds.providers.DPi

import io.reactivex.Maybe
import io.reactivex.MaybeTransformer

class SeriesFooterPresenterImp(dp: DPi, private val view: SeriesFooterContainerView, vod: Vod, onEnd: Maybe<Boolean>) : LifecyclePresenter(dp, onEnd), SeriesFooterPresenter {

    init {
        populateSeriesData(vod)
    }

    // Loads the episode description, stores it on the Vod and then runs the callback
    val itemDescription = object : Client<Pair<Vod, Runnable>> {
        override fun give(result: Pair<Vod, Runnable>?) {
            // A null pair throws here. On success the callback runs only after the description is
            // stored on the Vod; if loading fails it runs without one.
            dp.vod().getEpisodeDescription(result!!.first).subscribe({
                t: String ->
                result.first?.description = t
                result.second?.run()
            }, { _: Throwable ->
                result.second?.run()
            })
        }

    }

    private fun populateSeriesData(vod: Vod) {
        // For a Series Vod its own id is the series id; an episode uses its parent's. For example,
        // an episode with id "e7" and seriesId "s1" loads series "s1".
        val seriesId = if (vod.type == VodType.Series) vod.id else vod.seriesId
        // A whole series requests no particular episode, so it passes an empty string; an episode
        // passes its own id, "e7" above.
        val episodeIdToPlay = if (vod.type == VodType.Series) "" else vod.id

        getData(vod.ownerId, seriesId, episodeIdToPlay)
    }

    override fun getData(ownerId: String, seriesId: String, episodeIdToPlay: String) {
        view.progressBar.visibility = View.VISIBLE
        // The first item of the result is the episode list, which also feeds the stop-marker
        // lookup; the second goes to the view unchanged.
        dp.vod().getMoviesForSeries(ownerId, seriesId).subscribe({ result ->

            result.first?.run { getStopMarkers(this, ownerId) }

            view.setData(result.first, result.second, episodeIdToPlay)
            view.progressBar.visibility = View.GONE
        }, { _: Throwable ->
            view.progressBar.visibility = View.GONE
        })
    }

    override fun getStopMarkers(results: List<Vod>, ownerId: String) {
        // Owners that need an external app get no stop markers.
        if (!UOwner.needExternalApp(ownerId))
            // Each marker arrives separately and is written onto its own Vod; the request goes
            // through bindToLifecycle.
            results.forEach { m ->
                dp.stopMarkers().getVodStopMarker(m.id).toMaybe().compose(MaybeTransformer<Long, Long> { this@SeriesFooterPresenterImp.bindToLifecycle(it) }).subscribe({ result -> m.stopMarker = result })
            }
    }

}
