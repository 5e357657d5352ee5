/*
 * Applies UWebRequest.addDefaultOptions to a Maybe of a Vod list, the Maybe counterpart of the
 * Observable transformers in this package.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Maybe
import io.reactivex.MaybeTransformer

object VodListDefaultOptionsTransformer : MaybeTransformer<List<Vod>, List<Vod>> {
    override fun apply(it: Maybe<List<Vod>>): Maybe<List<Vod>> {
        return UWebRequest.addDefaultOptions(it)
    }
}
