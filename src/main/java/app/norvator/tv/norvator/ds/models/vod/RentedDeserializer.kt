package app.norvator.tv.norvator.ds.models.vod

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * custom Deserializer to deserialize the JSON array with
 * the fields in the given order instead of field names
 *
 */
class RentedDeserializer : JsonDeserializer<Rented> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Rented {
        val array = json.asJsonArray
        val rented = Rented()
        // A new Gson is used here, so adapters registered on the calling instance do not apply to
        // Vod.
        rented.vod = Gson().fromJson(array.get(0), Vod::class.java)
        rented.expiration = array[1].asLong
        // The deal name is optional. A missing or JSON-null third element gives "".
        rented.dealName = if (array.size() > 2 && !array[2].isJsonNull) array[2].asString else ""
        return rented
    }
}
