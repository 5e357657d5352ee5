/*
 * Pass-through map step that stores each Vod list in Cache under params.get().toString() and
 * returns that same list downstream unchanged.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.vod.Vod
import io.reactivex.functions.Function

class CacheMoviesForOwner(val params : Params) : Function<List<Vod>, List<Vod>> {
    override fun apply(t: List<Vod>): List<Vod> {

        // The key is computed on every call, so it follows whatever params holds at that moment.
        Cache.putObject(params.get().toString(), t)

        return t
    }

}
