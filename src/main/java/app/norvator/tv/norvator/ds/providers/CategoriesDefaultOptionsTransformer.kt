/*
 * Applies UWebRequest.addDefaultOptions to a stream of category lists, so that it can be attached
 * to such a stream with an RxJava compose call.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.category.Category
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object CategoriesDefaultOptionsTransformer : ObservableTransformer<List<Category>, List<Category>> {
    override fun apply(it: Observable<List<Category>>): Observable<List<Category>> {
        return UWebRequest.addDefaultOptions(it)
    }
}
