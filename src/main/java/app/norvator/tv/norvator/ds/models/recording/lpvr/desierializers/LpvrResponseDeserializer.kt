/*
 * Gson deserializer for the base LPVR response, which passes a fresh LpvrResponse and dp to
 * ULpvrDeserializer.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrResponse
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class LpvrResponseDeserializer(val dp: DPi) : JsonDeserializer<LpvrResponse> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LpvrResponse {
        // No cast is needed here, because the helper's result already has the base response type.
        return ULpvrDeserializer.deserialize(LpvrResponse(), json, typeOfT, dp)
    }
}
