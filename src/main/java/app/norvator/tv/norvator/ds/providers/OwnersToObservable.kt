/*
 * Flattens an Owner list into an Observable that emits each owner in list order; an empty list
 * completes without emitting.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.owner.Owner
import io.reactivex.Observable
import io.reactivex.functions.Function

object OwnersToObservable : Function<List<Owner>, Observable<Owner>>{

    override fun apply(t: List<Owner>): Observable<Owner> = Observable.fromIterable(t)
}
