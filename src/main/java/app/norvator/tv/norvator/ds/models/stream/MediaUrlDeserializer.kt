/*
 * Custom Gson deserializer for MediaUrl: a JSON object is mapped field by field, while any other
 * value becomes an empty MediaUrl whose error holds that value as text.
 */
package app.norvator.tv.norvator.ds.models.stream

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class MediaUrlDeserializer : JsonDeserializer<app.norvator.tv.norvator.ds.models.stream.MediaUrl> {

    override fun deserialize(json: JsonElement, typeOfT: Type,
                             context: JsonDeserializationContext): app.norvator.tv.norvator.ds.models.stream.MediaUrl {


        val mediaUrl: app.norvator.tv.norvator.ds.models.stream.MediaUrl
        if (json.isJsonObject) {
            // A fresh Gson carries no custom adapters, so this object is mapped by reflection
            // alone.
            mediaUrl = Gson().fromJson(json, app.norvator.tv.norvator.ds.models.stream.MediaUrl::class.java)
        } else {
            mediaUrl = app.norvator.tv.norvator.ds.models.stream.MediaUrl()
            // For example, the JSON string "expired" yields an empty url and an error of
            // "expired".
            mediaUrl.error = json.asString
        }
        return mediaUrl
    }
}
