/*
 * Maps each Vod to its ownerId string, for use in a map step.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.functions.Function

object MovieOwnerIdMapper : Function<Vod, String> {

    override fun apply(t: Vod): String = t.ownerId

}
