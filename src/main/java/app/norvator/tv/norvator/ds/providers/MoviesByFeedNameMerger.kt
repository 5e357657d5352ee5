/*
 * Flattens a VodContainer into one Vod list, with movies first and series after them.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodContainer
import app.norvator.tv.norvator.ds.models.vod.VodType
import io.reactivex.functions.Function
import java.util.LinkedList

object MoviesByFeedNameMerger : Function<VodContainer, List<Vod>> {

    override fun apply(moviesSeries: VodContainer): List<Vod> {
        val list = LinkedList<Vod>()
        list.addAll(moviesSeries.movies)
        // Unlike MovieOwnersMerger, the series entries go through UVod.setType with VodType.Series
        // before they are appended, so they come out tagged with that type.
        list.addAll(UVod.setType(VodType.Series, moviesSeries.series))
        return list.toList()
    }

}
