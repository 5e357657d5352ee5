/*
 * Gson deserializer for Vod. It does a plain parse first, then fills fields the JSON does not set
 * directly: deals, subtitles from subs, the channel icon URL, the trailer flag, translated
 * countries and, last of all, the type. checkType runs last because it reads channelName, offers
 * and price.
 */
package app.norvator.tv.norvator.ds.models.vod

import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONException

class VodDeserializer(val dp: DPi) : JsonDeserializer<Vod> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Vod {
        // A new Gson without this deserializer registered, so the parse does not call back into
        // deserialize.
        val vod = Gson().fromJson(json, Vod::class.java) as Vod

        // Parse Deals
        UVod.processDeals(vod, dp)

        if (json.asJsonObject.has("subs")) {
            vod.subtitles = fromJSONArrayToString(json.asJsonObject.get("subs").toString())
        }

        if (vod.channelName.isNotEmpty()) {
            vod.channelIconUrl =
                UChannel.buildChannelIconUrl(dp.webRequest().getBaseUrl(), vod.channelName)
        }

        // bit 4 of the flags marks an available trailer
        vod.hasTrailerUrl = (vod.flags and 4) != 0
        UVod.translateCountries(vod)

        checkType(vod)

        return vod
    }

    private fun checkType(vod: Vod) {
        // Order sets precedence: offers 2 with price 500 gives SVod, and any channel name gives
        // Catchup.
        vod.type = when {
            vod.channelName.isNotEmpty() -> VodType.Catchup
            vod.offers > 0 -> VodType.SVod
            vod.price > 0 -> VodType.TVod
            else -> VodType.VOD
        }
    }

    /**
     * Parses the text as a JSON array. If that fails, it splits the text on comma plus space and
     * drops trailing empty pieces. Returns null only for null input or a failed fallback.
     */
    private fun fromJSONArrayToString(jSONArray: String?): Array<String>? {
        var retArray: Array<String>? = null
        if (jSONArray != null) {
            try {
                val jSONArrayObject = JSONArray(jSONArray)
                retArray = Array(jSONArrayObject.length()) { i -> jSONArrayObject.optString(i) }
            } catch (e: JSONException) {
                try {
                    retArray = jSONArray.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }

        }
        return retArray
    }
}
