/*
 * Builds a StationGroup by hand from a JSON object with short keys, reading each field explicitly
 * instead of relying on reflection.
 */
package app.norvator.tv.norvator.ds.models

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class StationGroupDeserializer : JsonDeserializer<StationGroup> {

    private val INT_LIST_TYPE = object : TypeToken<List<Long>>() {}.type

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): StationGroup {
        val jsonObject: JsonObject = json.asJsonObject

        // The keys id, n, net and ss must all be present: a missing key yields null, and the
        // accessor call on it throws.
        val id = jsonObject["id"].asInt
        return StationGroup(id).apply {
            this.name = jsonObject["n"].asString
            npvrExpirationTime = jsonObject["net"].asLong
            // A new Gson instance converts the ss array into a List<Long> via the INT_LIST_TYPE
            // token, replacing the default empty list.
            this.stations = Gson().fromJson(jsonObject["ss"].asJsonArray, INT_LIST_TYPE)
        }.also {
            // "f" is optional; missing means no limit
            it.flagLimitRecommendationsToThisGroup = if (jsonObject.has("f")) jsonObject["f"].asInt else 0
        }
    }
}
