/*
 * Performs the login-related calls for this device over the REST API from dp.webRequest():
 * unregistering, logging in with a user and code or a TV serial, fetching an MSISDN token,
 * unpairing through a challenge request and resolving a base URL. Requests carry the app name from
 * dp.flavorConstants() and, where needed, the device id from dp.requestsHelper(). Each call
 * becomes an Rx stream passed through UWebRequest options. The two login methods emit codes: 0 on
 * success, 1 when the error message contains "Forbidden", 2 otherwise.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.login.PairHash
import app.norvator.tv.norvator.ds.requests.UWebRequest
import com.google.gson.JsonObject
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.FormBody
import org.json.JSONObject

class LoginDataAccessImp(private val dp: DPi) : LoginDataAccess {

    /**
     * The Params string is parsed by JSONObject and re-serialized, so text that is not valid JSON
     * throws before any request is sent.
     */
    override fun unregister(deviceId: String): Observable<String> = dp.webRequest().getRestApi(true, false)
            .unregister(Params()
                    .addParam("app", dp.flavorConstants().APP_NAME)
                    .addParam("uid", deviceId).get().let { JSONObject(it).toString() })
            .compose { UWebRequest.addDefaultOptions(it) }

    final override fun getDeviceId(): String = dp.requestsHelper().deviceIdObj

    final override fun executeLogin(secretCode: String, userId: String): Maybe<Int> {
        val rb = FormBody.Builder().apply {
            // User id and code are joined by a tab, e.g. "u1" and "1234" give "u1\t1234".
            add("secret", "$userId\t$secretCode")
            add("uid", getDeviceId())
            add("app", dp.flavorConstants().APP_NAME)
        }.build()
        // The variant without error handling lets failures reach onErrorReturn below; any
        // successful response maps to 0 whatever its body holds.
        return dp.webRequest().getRestApi(true, false)
                .login(rb)
                .toMaybe()
                .compose { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
                .map { 0 }
                .onErrorReturn {
                    // Only the message text is checked, so an error with a null message yields 2.
                    if (it.message?.contains("Forbidden") == true)
                        1 //invalid user/code combination
                    else
                        2 //general error
                }
    }


    final override fun executeTvLogin(serial: String): Maybe<Int> {
        // The same serial is sent under both keys.
        val params = Params()
                .addParam("zs", serial)
                .addParam("zs2", serial)
        // The exception thrown below has no message, so a response lacking the marker yields 2,
        // never 1.
        return dp.webRequest().getRestApi(true, false)
                .tvLogin(params.get())
                .toMaybe()
                .compose { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
                // any response without this marker counts as a failed login
                .map { if (!it.contains("[0,[1,null]]")) throw Exception() }
                .map { 0 }
                .onErrorReturn {
                    if (it.message?.contains("Forbidden") == true)
                        1 //access forbidden
                    else
                        2 //general error
                }
    }

    final override fun getMsisdnToken(): Maybe<String> {
        return dp.webRequest().getRestApi(dp.flavorConstants().MSISDN_BASE_URL, false)
                .msisdn
                .map { if (!it.msisdnToken.isNullOrEmpty()) it.msisdnToken!! else "" }
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    final override fun unpairDevice(oldSerial: String, secret: String, newSerial: String?): Maybe<PairHash> =
            Params()
                    .addParam("r", "1")
                    .let { params ->
                        JsonObject().apply {
                            // A null newSerial falls back to this device's own id.
                            addProperty("serial", newSerial ?: getDeviceId())
                            addProperty("oldserial", oldSerial)
                            addProperty("app", dp.flavorConstants().APP_NAME)
                            addProperty("secret", secret)
                        }
                                .toString()
                                .let {
                                    dp.webRequest().getGsonRestApiForChallenge(true, false)
                                            .challenge(it, params.get())
                                }
                    }
                    .toMaybe()
                    .compose { UWebRequest.addDefaultOptions(it) }

    /**
     * The mapper, if given, rewrites the URL before the default options apply; without one the raw
     * response is emitted.
     */
    override fun getBaseURL(optionalMapper: Function<String, String>?): Maybe<String> {
        return dp.webRequest().getRestApi(dp.flavorConstants().kServerURL, false)
                .getBaseUrl(dp.requestsHelper().getIDXId(dp.flavorConstants().FEATURE_IDX_MOBID), dp.flavorConstants().APP_NAME_IDX)
                .toMaybe()
                .map { optionalMapper?.apply(it) ?: it }
                .compose { UWebRequest.addDefaultOptions(it) }
    }
}
