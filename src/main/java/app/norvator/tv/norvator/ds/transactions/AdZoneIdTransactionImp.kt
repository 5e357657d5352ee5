/*
 * Asks the REST API for an ad zone id by zone name, and asks an ad delivery host whether a zone
 * returns a banner. Both results come back as Maybe on the main thread. UWebRequest absorbs their
 * errors, so a failed request completes empty instead of emitting.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Maybe

import org.json.JSONException
import org.json.JSONObject

class AdZoneIdTransactionImp(private val dp: DPi) : AdZoneIdTransaction {

    override fun getAdZoneId(parameter: String): Maybe<String> {
        return dp.webRequest()
            .getRestApi(false)
            .getZoneId(Params().addDefault(dp).addParam("zoneName", parameter).get())
            .map{
                // A reply gives a real id only when it is valid JSON with Succeed true. A parse
                // error, a missing key or Succeed false falls through to "-1", so
                // {"Succeed":false} gives "-1".
                try {
                    val obj = JSONObject(it)
                    if (obj.getBoolean("Succeed")) {
                        return@map obj.getString("ZoneId")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                "-1"
            }
            .toMaybe()
            .compose{UWebRequest.addDefaultOptions(it)}
    }

    /**
     * Emits true only when the delivery reply contains the banner marker text. The host comes from
     * server params and the request uses plain http.
     */
    override fun retrieveAdQuick(id: String, source: String?, optionalData: String?): Maybe<Boolean> {
        val adxServerParams = dp.serverParams()
        val urlData = "http://" + adxServerParams.openXHost + "/www/delivery/"

        // "cb" carries a random value so the request is not served from a cache
        val params = Params()
            .addParam("zoneid", id)
            .addParam("cb", Math.floor(Math.random() * 99999999999L))

        // optionalData is appended to source, or nothing when it is null, so source "a" with
        // optionalData "b" sends "ab". Without a source, neither value is sent.
        source?.let { params.addParam("source", source + (optionalData ?: "")) }

        // Error handling comes before the map, so a failed request completes empty rather than
        // emitting false. The marker check runs on the main thread.
        return dp.webRequest().getRestApi(urlData, false).zoneId(params.get())
            .toMaybe()
            .compose { UWebRequest.addDefaultOptions(it) }
            .map { response: String -> response.contains("document.MAX_used += 'bannerid") }
    }
}
