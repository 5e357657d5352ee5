/*
 * Implements PickMixDataAccess over the EPG Gson REST API. Each call turns its single result into
 * a Maybe and applies UWebRequest's default options, so all three calls share the same handling.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.channel.PickMixOffer
import app.norvator.tv.norvator.ds.requests.UWebRequest
import com.google.gson.GsonBuilder
import io.reactivex.Maybe

class PickMixDataAccessImp(val dp: DPi) : PickMixDataAccess {

    override fun getPickMixOffers(): Maybe<List<PickMixOffer>> {
        return dp.webRequest().getEpgGsonRestApi(false).pickMixList()
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getPickMixDetails(offer: Long): Maybe<PickMixOffer> {
        // The offer id is sent under the "of" parameter alongside the default parameters.
        return Params().addDefault(dp).addParam("of", offer).let {
            dp.webRequest().getEpgGsonRestApi(false).pickMixDetails(it.get())
        }.toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun setPickMix(offer: PickMixOffer, billingPin: String): Maybe<String> {
        // Only fields marked @Expose are serialized. The billing PIN is then added to that same
        // JSON object under "billingpin", and the whole object is sent as one string.
        return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJsonTree(offer).apply {
            asJsonObject.addProperty(PickMixDataAccess.BILLING_PIN, billingPin)
        }.let {
            dp.webRequest().getEpgGsonRestApi(false).pickMixSet(it.toString())
        }
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }
}
