/*
 * Transformer for Int streams that delegates entirely to UWebRequest.addDefaultOptions, letting
 * count pipelines share the common request options.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object CountDefaults : ObservableTransformer<Int, Int> {

    override fun apply(upstream: Observable<Int>): Observable<Int> = UWebRequest.addDefaultOptions(upstream)

}
