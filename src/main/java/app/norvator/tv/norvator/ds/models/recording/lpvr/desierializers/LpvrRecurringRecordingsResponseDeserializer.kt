/*
 * Gson deserializer for the recurring recordings response. It passes the work to
 * ULpvrDeserializer, together with a fresh LpvrRecurringRecordingsResponse and dp.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse
import app.norvator.tv.norvator.ds.providers.DPi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class LpvrRecurringRecordingsResponseDeserializer(val dp: DPi) :
    JsonDeserializer<LpvrRecurringRecordingsResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LpvrRecurringRecordingsResponse {
        // The helper's result is cast back to the concrete response type, and a mismatched type
        // would throw ClassCastException.
        return ULpvrDeserializer.deserialize(
            LpvrRecurringRecordingsResponse(),
            json,
            typeOfT,
            dp
        ) as LpvrRecurringRecordingsResponse
    }
}
