/*
 * Builds a Feed from a positional JSON array and drops adult feeds unless featureAdultVOD is
 * enabled. Because deserialize can return null, callers must handle missing feeds.
 */
package app.norvator.tv.norvator.ds.models.feed

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FeedDeserializer(val featureAdultVOD: Boolean) : JsonDeserializer<Feed> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Feed? {
        val jsonArray = json.asJsonArray
        val feed = Feed()
        feed.id = jsonArray[0].asString
        feed.name = jsonArray[1].asString
        feed.flag = jsonArray[2].asInt
        // Only id, name and flag are read before this check, so a rejected feed skips parsing
        // entries 3 and 4 and yields null instead of a Feed.
        if (UFeed.isAdult(feed) && !featureAdultVOD) return null
        feed.ownersInThisFeed = jsonArray[3].asString
        // A JSON null at index 4 leaves ownerTypes as the empty list it was created with.
        if (!jsonArray[4].isJsonNull) {
            val list = Gson().fromJson<MutableList<String>>(jsonArray[4], object : TypeToken<List<String>>() {}.type)
            if (list != null) feed.ownerTypes.addAll(list)
        }
        return feed
    }
}
