/*
 * Asks a fixed geolocation address whether streaming is allowed. The response string is parsed as
 * JSON and judged by canPlay, which refuses only when the "roaming" field equals "1". Errors while
 * parsing allow streaming.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Maybe

import org.json.JSONException
import org.json.JSONObject

object GeolocationTransaction {
    private var GEOLOCATION_ADDRESS = "http://geolocation.example/"
    private var ROAMING_RESP = "roaming"
    private var TYPE_3G4G_ROAMING = "1"

    fun shouldAllowStreaming(dp: DPi): Maybe<Boolean> {
        val api = dp.webRequest().getRestApi(GEOLOCATION_ADDRESS, false)
        return api.geolocation()
                .map{s ->
                    try {
                        canPlay(JSONObject(s))
                    } catch (e: JSONException) {
                        // Invalid JSON is logged and counted as allowed, so a bad response never
                        // blocks playback.
                        e.printStackTrace()
                        true
                    }
                }
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    internal fun canPlay(response: JSONObject?): Boolean {
        if (response == null) return true

        // optString returns an empty string for a missing field, which is not "1", so a response
        // without it allows play.
        val roamingValue = response.optString(ROAMING_RESP)
        return roamingValue != TYPE_3G4G_ROAMING
    }

}
