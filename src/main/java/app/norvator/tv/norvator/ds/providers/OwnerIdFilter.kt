/*
 * Predicate that passes only Owners whose id equals the id given at construction.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.owner.Owner
import io.reactivex.functions.Predicate

class OwnerIdFilter(private val ownerId: String) : Predicate<Owner>{

    override fun test(o: Owner) = o.id == ownerId
}
