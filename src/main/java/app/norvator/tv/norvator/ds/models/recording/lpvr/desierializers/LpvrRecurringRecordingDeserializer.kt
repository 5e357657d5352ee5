/*
 * Reads one recurring recording with a plain Gson. It fills in the channel icon URL from dp's base
 * URL and the channel title. Unlike the single-recording deserializer, it does not rewrite a
 * thumbnail.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class LpvrRecurringRecordingDeserializer(val dp: DPi) : JsonDeserializer<LpvrRecurringRecording> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LpvrRecurringRecording {
        // A separate Gson without custom adapters keeps this deserializer from being called again
        // for the same type.
        val rec = Gson().fromJson(json, typeOfT) as LpvrRecurringRecording

        rec.channelIconUrl = UChannel.buildChannelIconUrl(dp.webRequest().baseUrl, rec.channelTitle)

        return rec
    }
}
