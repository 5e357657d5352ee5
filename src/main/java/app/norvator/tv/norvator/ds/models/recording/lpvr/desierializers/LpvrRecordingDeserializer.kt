/*
 * Reads one LPVR recording with a plain Gson. It then rewrites the channel icon and the thumbnail
 * as URLs built from the base URL of the web request that dp provides.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class LpvrRecordingDeserializer(val dp: DPi) : JsonDeserializer<LpvrRecording> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LpvrRecording {
        // A new Gson is used instead of context, so this deserializer does not call itself again
        // for the same type.
        val rec = Gson().fromJson(json, typeOfT) as LpvrRecording

        rec.channelIconUrl = UChannel.buildChannelIconUrl(dp.webRequest().baseUrl, rec.channelTitle)
        // The base URL is put in front directly, with no separator added. For example, base X/
        // with thumb img/1.jpg gives X/img/1.jpg.
        rec.thumb = "${dp.webRequest().baseUrl}${rec.thumb}"

        return rec
    }
}
