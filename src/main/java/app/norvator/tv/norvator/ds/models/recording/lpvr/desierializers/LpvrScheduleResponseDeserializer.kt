/*
 * Gson deserializer for the schedule response. It passes the work to ULpvrDeserializer, together
 * with a fresh LpvrScheduleResponse and dp.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrScheduleResponse
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class LpvrScheduleResponseDeserializer(val dp: DPi) : JsonDeserializer<LpvrScheduleResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LpvrScheduleResponse {
        // The helper's result is cast back to the schedule type, and any other runtime type would
        // throw ClassCastException.
        return ULpvrDeserializer.deserialize(
            LpvrScheduleResponse(),
            json,
            typeOfT,
            dp
        ) as LpvrScheduleResponse

    }
}
