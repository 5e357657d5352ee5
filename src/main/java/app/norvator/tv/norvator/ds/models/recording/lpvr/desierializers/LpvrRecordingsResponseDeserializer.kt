/*
 * Gson deserializer for the recordings list response. It passes the work to ULpvrDeserializer,
 * together with a fresh LpvrRecordingsResponse and dp.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class LpvrRecordingsResponseDeserializer(val dp: DPi) : JsonDeserializer<LpvrRecordingsResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LpvrRecordingsResponse {
        // The shared helper's result is cast back to the concrete type, and a value of any other
        // type would throw ClassCastException here.
        return ULpvrDeserializer.deserialize(
            LpvrRecordingsResponse(),
            json,
            typeOfT,
            dp
        ) as LpvrRecordingsResponse
    }

}
