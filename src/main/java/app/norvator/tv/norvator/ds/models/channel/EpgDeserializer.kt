/*
 * Gson deserializer that turns a nested array payload into an Epg. deserialize reads chanGen, the
 * optional di value and lang from fixed slots. deserializeChannelsList then parses the raw channel
 * array, drops filtered channels, and sets each kept channel's playback and subscription fields
 * from bit arrays indexed by its position in the unfiltered list. parseFlags does the bit lookup
 * and yields 0 when an array is too short.
 */
package app.norvator.tv.norvator.ds.models.channel

import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class EpgDeserializer(val dp: DPi) : JsonDeserializer<Epg> {
    override fun deserialize(jsonElement: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Epg {
        val jsonArray = jsonElement.asJsonArray
        // Expected layout: [0][0] core object, [0][1] channels, [1] playable bits, [2] language,
        // [3] subscription bit arrays, [4] community-level bit arrays.
        val coreObject = jsonArray[0].asJsonArray[0].asJsonObject
        val epg = Epg()
        epg.chanGen = coreObject["chanGen"].asLong
        // di is optional, and an absent key gives an empty URL.
        epg.diUrl = if (coreObject.has("di")) coreObject["di"].asString else ""
        epg.lang = jsonArray[2].asString
        epg.channels = deserializeChannelsList(jsonArray)
        return epg
    }

    private fun deserializeChannelsList(jsonArray: JsonArray): MutableList<Channel> {
        val hasTvEverywhereOffer = UChannel.hasTvEverywhereOffer(dp)

        val channels: JsonArray = jsonArray[0].asJsonArray[1].asJsonArray
        val playables: JsonArray = jsonArray[1].asJsonArray
        val subscribes: JsonArray = jsonArray[3].asJsonArray
        val frankenstein: JsonArray = jsonArray[4].asJsonArray
        val subscribeLive: JsonArray = subscribes[0].asJsonArray
        val subscribeReplay: JsonArray = subscribes[1].asJsonArray
        val subscribeNpvr: JsonArray = subscribes[2].asJsonArray
        val subscribeRestart: JsonArray = subscribes[3].asJsonArray
        val frankReplay: JsonArray = frankenstein[1].asJsonArray
        val frankNpvr: JsonArray = frankenstein[2].asJsonArray
        val frankRestart: JsonArray = frankenstein[3].asJsonArray

        val channelsListType = object : TypeToken<List<Channel>>() {}.type
        // A new Gson with default settings parses the channels, so adapters registered on the
        // calling Gson are not applied here.
        val allChannels = Gson().fromJson<List<Channel>>(channels.toString(), channelsListType)
        return allChannels
                .filterTo(ArrayList()) { channel: Channel -> filterChannel(channel) }
                .also {
                    // Position is found by identity in the unfiltered list, because the bit arrays
                    // are indexed by original position. For example, pos 37 reads word 1 (37 shr
                    // 5) and bit 5 (37 and 31).
                    it.forEach { channel: Channel ->
                        val pos = allChannels.indexOfFirst { c: Channel -> c === channel }
                        // Each entry of the bit arrays holds the flags of 32 channels
                        val playable = playables[pos shr 5].asLong
                        // Own URL or a set playable bit counts as a stream. The playable array is
                        // indexed without a length check, so it must cover every channel.
                        val hasStream = channel.url.isNotEmpty() || playable and (1L shl (pos and 0x1F)) > 0L
                        // Playable only with a stream, a set live subscription bit and the offer
                        // check passing.
                        channel.canUserPlayIt = hasStream && parseFlags(subscribeLive, pos, pos and 0x1F) != 0L && hasTvEverywhereOffer
                        channel.subscribeLive = parseFlags(subscribeLive, pos, pos and 0x1F)
                        channel.hasStream = hasStream
                        channel.subscribeReplay = parseFlags(subscribeReplay, pos, pos and 0x1F)
                        channel.npvrOffer = parseFlags(subscribeNpvr, pos, pos and 0x1F)
                        channel.subscribeRestart = parseFlags(subscribeRestart, pos, pos and 0x1F)
                        // Community flags become booleans, while the subscription fields keep the
                        // masked Long, so a set bit 5 stores 32 rather than 1.
                        channel.isReplayOnCommunityLevel = parseFlags(frankReplay, pos, pos and 0x1F) > 0
                        channel.isNpvrOnCommunityLevel = parseFlags(frankNpvr, pos, pos and 0x1F) > 0
                        channel.isRestartOnCommunityLevel = parseFlags(frankRestart, pos, pos and 0x1F) > 0
                        channel.iconUrl = UChannel.buildChannelIconUrl(dp.webRequest().getBaseUrl(), channel.title)
                    }
                }
    }

    /**
     * Keeps a channel unless flag bit 128 or 16 is set, or it is PIN protected while
     * FEATURE_ADULT_EPG is off.
     */
    private fun filterChannel(ch: Channel) =
            (ch.flags.toInt() and 128) == 0 && (ch.flags.toInt() and 16) == 0 &&
                    !(UChannel.isPinProtected(ch.flags) && !dp.flavorConstants().FEATURE_ADULT_EPG)

    /**
     * Returns the masked word: pos 40 with bit 8 set in word 1 gives 256. It returns 0 when the
     * array has no word for that position.
     */
    private fun parseFlags(frankElem: JsonArray, pos: Int, whichInArray: Int) = if (frankElem.size() > (pos shr 5)) frankElem[pos shr 5].asLong and (1L shl whichInArray) else 0L

}
