/*
 * Transformer for single-Vod streams that delegates entirely to UWebRequest.addDefaultOptions, so
 * pipelines attach the shared options with compose.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object MovieDetailsDefaults : ObservableTransformer<Vod, Vod> {

    override fun apply(upstream: Observable<Vod>): Observable<Vod> = UWebRequest.addDefaultOptions(upstream)

}
