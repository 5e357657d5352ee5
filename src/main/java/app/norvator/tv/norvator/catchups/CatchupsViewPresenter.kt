/*
 * Loads catch-up (already aired) programmes and shows them in a list grouped by air day. With a
 * genre set, downloadData fetches the genre's movies plus every episode of its series and shows
 * them all at once through mCatchupFeedLoadedListener. Without a genre, it asks for per-day counts
 * over the last NUMBER_OF_DAYS_TO_LOOK_BACK days, fetches each non-empty day, and keeps only items
 * on mChannelName. catchupLoadedListener then builds mDaysList and filters to today. Both paths
 * merge their requests in callMoviesRequests, which also clears the progress indicator on error.
 */
package app.norvator.tv.norvator.catchups

import android.content.Context
import android.text.TextUtils

import app.norvator.tv.norvator.abstract_programs.AbstractProgramsViewPresenter
import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.ds.providers.CatchupAqDataAccess
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.openx.BannerHeaderHolder
import app.norvator.tv.norvator.playback.PlayerIntents
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder

import com.google.gson.JsonObject

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.Collections

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate

class CatchupsViewPresenter(dp: DPi,
                            view: CatchupsView,
                            channelName: String?,
                            val owners: String,
                            genre: String?,
                            onDetachView: Maybe<Boolean>)
    : AbstractProgramsViewPresenter<Vod>(dp, view, channelName, genre, onDetachView) {

    /**
     * Forces the Catchup type before building the player intent, so the player treats the item as
     * a recording whatever type it arrived with.
     */
    private fun catchupClick(ctx: Context, m: Vod) {
        m.type = VodType.Catchup
        ctx.startActivity(PlayerIntents.getMovie(ctx, m))
    }

    /**
     * Adds each air date to mDaysList only the first time it is seen, so days keep the order of
     * the results. Every item is appended to mAllDataList, which rawFilterContent later filters by
     * day.
     */
    private fun catchupLoadedListener(results: List<Vod>) {
        mDaysList.clear()

        var date: LocalDate?
        for (catchup in results) {
            date = LocalDate(catchup.airDate)
            if (mDaysList.isEmpty() || !mDaysList.contains(date)) {
                mDaysList.add(date)
            }
            mAllDataList.add(catchup)
        }

        mDaysAdapter.notifyDataSetChanged()

        //filter and populate programs for today day
        val positionForDayToday = AbstractProgramsViewPresenter.getPositionOfToday(mDaysList)

        // Shows the programmes of today's position straight away instead of leaving the list empty
        // until a day is picked.
        filterContentViaDay(positionForDayToday)
    }

    override fun rawFilterContent(position: Int, callback: Client<Any>) {
        var date: LocalDate?
        for (catchup in mAllDataList) {
            date = LocalDate(catchup.airDate)
            // Compares calendar days, so items from 00:00 to 23:59 of the selected LocalDate give
            // 0 and are kept.
            val days = Days.daysBetween(mDaysList.get(position), date)
            if (days.days == 0) {
                mFilteredDataList.add(catchup)
            }
        }
        Collections.sort(mFilteredDataList, UVod.dateComparator)
        callback.give(null)
    }

    override fun downloadData() {
        if (mGenre != null) {
            getGenreCatchups()
        } else {
            getAllCatchups()
        }
    }

    private fun getGenreCatchups() {
        // The genre path needs the series list first, because one episode request is built per
        // series.
        dp.vod().getSeries4Cat(mGenre, owners, false)
                .compose { bindToLifecycle(it) }
                .subscribe { series ->
                    val requests = arrayListOf<Observable<List<Vod>>>()
                    requests.add(dp
                            .vod()
                            .getMovies4Cat(owners, mGenre, false)
                            .compose { bindToLifecycle(it) })

                    for (serie in series)
                        requests.add(dp
                                .vod()
                                .getMoviesForSeries(serie.ownerId, serie.id)
                                .map { it.first })

                    callMoviesRequests(requests, mCatchupFeedLoadedListener)
                }
    }

    internal fun callMoviesRequests(requests: List<Observable<List<Vod>>>,
                                    onComplete: (List<Vod>) -> Unit) {
        // The zip emits once every request has emitted. delayError is true, so an error is only
        // delivered after the other sources finish, and the error handler then stops the progress
        // indicator.
        Observable.zipIterable(requests, Function { objects ->
            val allVods = arrayListOf<Vod>()
            for (obj in objects)
                // The zipper receives an untyped array, so each element is cast back to the
                // request's List<Vod>.
                allVods.addAll(obj as List<Vod>)
            allVods
        }, true, ELEMENTS_PREFETCH_BUFFER_SIZE)
                .subscribe({ episodes ->
                    val movies = arrayListOf<Vod>()
                    movies.addAll(episodes)
                    UVod.setType(VodType.Catchup, movies)
                    onComplete(movies)
                }, { mView.setInProgress(false) })
    }

    private fun getAllCatchups() {
        // At 14:30 on day D, from is 00:00 on D-15 and to is 23:59 on D, keeping the current
        // seconds.
        val from = DateTime().withMillisOfDay(0).minusDays(NUMBER_OF_DAYS_TO_LOOK_BACK).millis
        val to = DateTime().withHourOfDay(23).withMinuteOfHour(59).millis
        dp.vod().owners
                .flatMap {
                    // Only owners chosen by UOwner.getOnlyCatchupOwners are queried; their ids go
                    // to the server comma-separated.
                    val onlyCatchupRequestedOwnerIds = UOwner.getOnlyCatchupOwners(it)
                    val allCatchupOwnerIds = onlyCatchupRequestedOwnerIds.map { it.id }
                    val otts = TextUtils.join(",", allCatchupOwnerIds)
                    CatchupAqDataAccess.getCatchupDays(dp, otts, from, to)
                }
                .compose { bindToLifecycle(it) }
                .flatMap { Observable.fromIterable(it) }
                .map { it.asJsonObject }
                .filter { checkIfCatchupDayHasData(it) }
                .filter { it.get("count").asInt > 0 }
                .map { it.get("date").asLong }
                .filter { it != 0L }
                .defaultIfEmpty(0L)
                .toList()
                .subscribe({ downloadAllContent(it) }, { mView.setInProgress(false) })
    }

    private fun checkIfCatchupDayHasData(singleCatchupCountPerDay: JsonObject): Boolean =
            singleCatchupCountPerDay.has("date") && singleCatchupCountPerDay.has("count")

    private fun downloadAllContent(dates: List<Long>) {
        // This is the sentinel case: the request finished empty, so only the progress indicator is
        // cleared.
        if (dates.size == 1 && dates[0] == 0L)
            mView.setInProgress(false)
        else {
            val obs = arrayListOf<Observable<List<Vod>>>()
            for (date in dates)
                obs.add(CatchupAqDataAccess
                        .getCatchupForDay(dp, owners, date)
                        .compose { bindToLifecycle(it) })

            callMoviesRequests(obs) { result ->
                catchupLoadedListener(result.filter { mChannelName == it.channelName })
            }
        }
    }

    private val mCatchupFeedLoadedListener: (List<Vod>) -> Unit = { results ->
        mFilteredDataList.clear()
        for (catchup in results) {
            // Stamps the screen's channel name on each item when one was given.
            if (mChannelName != null) catchup.channelName = mChannelName
            mFilteredDataList.add(catchup)
        }
        Collections.sort(mFilteredDataList, UVod.dateComparator)
        mProgramAdapter.notifyDataSetChanged()
        mView.setInProgress(false)
    }

    /**
     * The banner header requests ads of type "aired_shows". setShouldOmit is true only on the
     * all-catchups path, where no genre is set.
     */
    override fun initAdapter(): TvAdapter {
        return TvAdapterBuilder()
                .setCatchupModel(mFilteredDataList)
                .setCatchupClick(MovieClickListener { ctx, vod -> catchupClick(ctx, vod) })
                .setShouldOmit(mGenre == null)
                .tvAdapter
                .apply {
                    setPostersMatchWidth(true)
                            .setHeaderViewHolder(BannerHeaderHolder(mView.getContext(), dp, AdType("aired_shows"), null, getOnEnd()))
                }
    }

    companion object {
        /**
         * Used as the zip's prefetch buffer size, so one item per source is requested at a time.
         */
        private val ELEMENTS_PREFETCH_BUFFER_SIZE = 1
        /**
         * Sets how many days before today the catch-up window starts, counted from midnight.
         */
        private val NUMBER_OF_DAYS_TO_LOOK_BACK = 15
    }
}
