/*
 * Gson deserializer that reads a Category from a positional JSON array rather than an object:
 * index 0 is the name, and 1 to 3 are the video, series and episode counts.
 */
package app.norvator.tv.norvator.ds.models.category

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CategoryDeserializer : JsonDeserializer<Category> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Category {
        // A non-array element or an array with fewer than four entries throws.
        val arrayCat: JsonArray = json.asJsonArray
        val cat = Category()
        cat.name = arrayCat[0].asString
        cat.videosCount = arrayCat[1].asInt
        cat.seriesCount = arrayCat[2].asInt
        cat.episodesCount = arrayCat[3].asInt
        return cat
    }
}
