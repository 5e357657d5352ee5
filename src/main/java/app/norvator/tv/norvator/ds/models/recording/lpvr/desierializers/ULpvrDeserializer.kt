/*
 * Converts an LPVR reply into the caller's response type. An object body is parsed by a Gson that
 * has recording deserializers built from dp. Any other body is read as text, and the passed-in
 * response is marked as failed.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrResponse
import app.norvator.tv.norvator.ds.providers.DPi
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import java.lang.reflect.Type

object ULpvrDeserializer {

    fun <T : LpvrResponse> deserialize(lpvrResponse: T, json: JsonElement, typeOfT: Type, dp: DPi): T {
        if (json.isJsonObject) {
            // A new Gson is built on each call, so both recording deserializers use this call's
            // dp.
            val gson = GsonBuilder().registerTypeAdapter(LpvrRecording::class.java, LpvrRecordingDeserializer(dp))
                .registerTypeAdapter(LpvrRecurringRecording::class.java, LpvrRecurringRecordingDeserializer(dp))
                .create()
            @Suppress("UNCHECKED_CAST")
            return gson.fromJson(json, typeOfT) as T
        } else {
            val responseString = json.asString
            // Reply text containing the TIMEOUT marker sets error to TIMEOUT. Any other text only
            // clears isSuccess and leaves error unchanged.
            lpvrResponse.isSuccess = false
            if (responseString.contains(LpvrResponse.TIMEOUT)) {
                lpvrResponse.error = LpvrResponse.TIMEOUT
            }
            return lpvrResponse
        }
    }
}
