/*
 * Emits each inner Vod list as a separate item, for use in flatMap; an empty outer list completes
 * without emitting anything.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.Vod

import io.reactivex.Observable
import io.reactivex.functions.Function

object SeriesListFlattener : Function<List<List<Vod>>, Observable<List<Vod>>> {
    @Throws(Exception::class)
    override fun apply(it: List<List<Vod>>): Observable<List<Vod>> = Observable.fromIterable(it)
}
