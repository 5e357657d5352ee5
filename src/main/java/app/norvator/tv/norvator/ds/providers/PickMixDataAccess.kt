/*
 * Declares Maybe-based calls to list pick-mix offers, load one offer's details by id and submit a
 * choice with a billing PIN, along with the reply strings and the JSON key for that PIN.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.channel.PickMixOffer
import io.reactivex.Maybe

interface PickMixDataAccess {

    fun getPickMixOffers(): Maybe<List<PickMixOffer>>

    fun getPickMixDetails(offer: Long): Maybe<PickMixOffer>

    fun setPickMix(offer: PickMixOffer, billingPin: String): Maybe<String>

    companion object {
        const val OK = "ok"
        const val CANNOT_PICK = "cannotpick"
        const val PICK_MIX_CHANGED = "pickMixChanged"

        const val BILLING_PIN = "billingpin"

        // Source retention means this marker is dropped at compile time.
        @Retention(AnnotationRetention.SOURCE)
        annotation class SetResponse
    }
}
