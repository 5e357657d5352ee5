/*
 * Applies UWebRequest.addDefaultOptions to a stream of Int counts, so that it can be attached
 * through compose.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object Series4CatCountTransformer : ObservableTransformer<Int, Int> {
    override fun apply(it: Observable<Int>): Observable<Int> {
        return UWebRequest.addDefaultOptions(it)
    }
}
