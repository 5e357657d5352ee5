/*
 * Declares a presenter contract for loading a series' episodes and attaching stop markers to them.
 */
package app.norvator.tv.norvator.details2.series

import app.norvator.tv.norvator.ds.models.vod.Vod

interface SeriesFooterPresenter {
    fun getData(ownerId: String, seriesId: String, episodeIdToPlay: String)
    fun getStopMarkers(results: List<Vod>, ownerId: String)
}
