/*
 * Transformer for streams of Vod lists that delegates entirely to UWebRequest.addDefaultOptions,
 * so pipelines can attach the shared options with compose.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object PartialMoviesDefaults :  ObservableTransformer<List<Vod>, List<Vod>> {

    override fun apply(upstream: Observable<List<Vod>>): Observable<List<Vod>> = UWebRequest.addDefaultOptions(upstream)

}
