/*
 * Transformer for String streams that delegates entirely to UWebRequest.addDefaultOptions, so
 * pipelines attach the shared options with compose.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object MovieOwnerIdDefaults : ObservableTransformer<String, String> {

    override fun apply(upstream: Observable<String>): Observable<String>  = UWebRequest.addDefaultOptions(upstream)

}
