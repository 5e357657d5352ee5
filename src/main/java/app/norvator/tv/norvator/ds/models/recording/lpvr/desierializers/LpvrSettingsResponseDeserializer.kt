/*
 * Gson deserializer for the settings response. It passes the work to ULpvrDeserializer, together
 * with a fresh LpvrSettingsResponse and dp.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class LpvrSettingsResponseDeserializer(val dp: DPi) : JsonDeserializer<LpvrSettingsResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LpvrSettingsResponse {
        // The helper's result is cast back to the settings type, and a mismatched runtime type
        // would throw ClassCastException.
        return ULpvrDeserializer.deserialize(
            LpvrSettingsResponse(),
            json,
            typeOfT,
            dp
        ) as LpvrSettingsResponse
    }
}
