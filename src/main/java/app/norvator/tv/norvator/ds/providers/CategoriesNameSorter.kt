/*
 * Sorts a list of categories with UVod.vodCategoriesNameComparator, for use as an RxJava map step.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.category.Category
import app.norvator.tv.norvator.ds.models.vod.UVod

import io.reactivex.functions.Function

import java.util.Collections

object CategoriesNameSorter : Function<List<Category>, List<Category>> {
    @Throws(Exception::class)
    override fun apply(categories: List<Category>): List<Category> {
        // The sort happens in place, so the list passed in is reordered and that same instance is
        // returned, not a copy.
        Collections.sort(categories, UVod.vodCategoriesNameComparator)
        return categories
    }
}
