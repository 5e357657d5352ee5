/*
 * Transformer for streams of Owner lists that delegates entirely to UWebRequest.addDefaultOptions,
 * so pipelines can attach the shared options with compose.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object OwnersDefaults : ObservableTransformer<List<Owner>, List<Owner>> {

    override fun apply(upstream: Observable<List<Owner>>): Observable<List<Owner>> = UWebRequest.addDefaultOptions(upstream)

}
