/*
 * Wraps a stream of feed lists with UWebRequest.addDefaultOptions, so the same options can be
 * applied through compose.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object FeedsDefaultOptionsTransformer : ObservableTransformer<List<Feed>, List<Feed>> {
    override fun apply(it: Observable<List<Feed>>): Observable<List<Feed>> {
        return UWebRequest.addDefaultOptions(it)
    }
}
