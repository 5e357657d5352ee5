/*
 * Changes the favourite status of movies or channels through the data provider and reports each
 * change to analytics. The single-item methods wrap their argument in a one-element list and call
 * the batch methods. When the permission manager refuses, the returned stream is empty, so nothing
 * is updated or reported. Otherwise the analytics calls run inside map, after the provider emits
 * its updated list.
 */
package app.norvator.tv.norvator.ds.common

import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.ds.providers.DPi
import io.reactivex.Observable

object FavoriteManager {
    @JvmField
    var FAVORITES_CHANGED = "favoritesChanged"
    @JvmStatic
    fun updateFavVod(dp: DPi, favored: Boolean, movie: Vod): Observable<List<Vod>> {
        return updateManyFavVod(dp, favored, listOf(movie))
    }

    @JvmStatic
    fun updateManyFavVod(dp: DPi, favored: Boolean, favMovies: List<Vod>): Observable<List<Vod>> {
        return if (!dp.permissionManager().isAllowed) {
            Observable.empty()
        } else {
            // Owners are fetched first because the VOD update takes them; sendVODStats runs once
            // for each emitted list and reports every requested movie, not just the returned ones.
            dp.vod().owners.flatMap { owners: List<Owner> -> dp.vod().updateManyFavorites(favMovies, favored, owners) }.map { vods: List<Vod> ->
                sendVODStats(favMovies, favored, dp)
                vods
            }
        }
    }

    @JvmStatic
    fun updateFavChannel(dp: DPi, favored: Boolean, channel: Channel): Observable<List<String>> {
        return updateManyFavChannels(dp, favored, listOf(channel))
    }

    @JvmStatic
    fun updateManyFavChannels(dp: DPi, favored: Boolean, channels: List<Channel>): Observable<List<String>> {
        return if (!dp.permissionManager().isAllowed) {
            Observable.empty()
        } else {
            // Channels are sent to the EPG by title, and the emitted list of strings is passed on
            // unchanged.
            dp.epg().updateFavoritesAll(channels.map { t: Channel -> t.title }, favored).map { fav: List<String> ->
                sendChannelStats(favored, channels, dp)
                fav
            }
        }
    }

    private fun sendVODStats(favMovies: List<Vod>, favored: Boolean, dp: DPi) {
        for (m in favMovies) {
            var contentType = IAnalyticsHelper.ContentType.MOVIE
            // Catchup is checked last, so it overrides the series result; anything else stays
            // MOVIE.
            if (UVod.isEpisode(m) || m.type == VodType.Series) {
                contentType = IAnalyticsHelper.ContentType.SERIES
            }
            if (m.type == VodType.Catchup) {
                contentType = IAnalyticsHelper.ContentType.CATCHUP
            }
            dp.analytics().eventIsFavourite(contentType, m.id, favored)
        }
    }

    private fun sendChannelStats(favored: Boolean, channels: List<Channel>, dp: DPi) {
        // Analytics identify each channel by the station id derived from langStationId, not by the
        // title used for the update.
        for (zid in channels.map { "" + UChannel.stationIdFromLangStationId(it.langStationId).toString() }) {
            dp.analytics().eventIsFavourite(IAnalyticsHelper.ContentType.CHANNEL, zid, favored)
        }
    }
}
