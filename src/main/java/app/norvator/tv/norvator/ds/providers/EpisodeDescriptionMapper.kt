/*
 * Maps each Vod to its description string, for use in a map step.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.functions.Function

object EpisodeDescriptionMapper : Function<Vod, String> {

    override fun apply(t: Vod): String = t.description

}
