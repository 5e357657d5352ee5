/*
 * Gson deserializer that reads an object with an expires number and a list array, turning each
 * list entry into a Channel that carries only its id and watcher count, in payload order.
 */
package app.norvator.tv.norvator.ds.models.channel

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class CurrentMostWatchedChannelsDeserializer : JsonDeserializer<CurrentMostWatchedChannels> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CurrentMostWatchedChannels {
        val jsonObject = json.asJsonObject
        val expires: Long = jsonObject.get("expires").asLong
        val currentMostWatchedChannels = CurrentMostWatchedChannels(expires)

        // Each entry must look like {channel: {id}, watchers}; a missing key makes get return
        // null, and the as-call on it then throws.
        val channels = jsonObject.get("list").asJsonArray
        for (channel in channels) {
            val channelObject  = channel.asJsonObject
            val channelElement = channelObject["channel"].asJsonObject
            // This shadows the loop variable; every other Channel field keeps its default.
            val channel = Channel()
            channel.id = channelElement["id"].asString
            channel.watchers = channelObject["watchers"].asInt
            currentMostWatchedChannels.channels.add(channel)
        }
        return currentMostWatchedChannels
    }
}
