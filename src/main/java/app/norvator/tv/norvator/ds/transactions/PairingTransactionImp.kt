/*
 * Builds pairing requests for each login method and returns the server's pair hash as a Maybe.
 * Every public getter except the old QR one passes a Client that writes its method-specific fields
 * into a fresh JsonObject. getBasePairHash then adds the app and device fields and posts the body
 * to the challenge API. The old QR flow first fetches a pair code and then posts a challenge built
 * from the QR's own device fields. reversePair posts a pin with the app name instead of a device
 * body.
 */
package app.norvator.tv.norvator.ds.transactions

import android.os.Build

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.login.OldQrBarcode
import app.norvator.tv.norvator.ds.models.login.PairHash
import app.norvator.tv.norvator.ds.models.sms.SmsChallengeData
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import com.google.gson.JsonObject

import io.reactivex.Maybe

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class PairingTransactionImp(internal var dp: DPi) : PairingTransaction {

    override fun getDemoPairHash(isTablet: Boolean): Maybe<PairHash> {
        return getBasePairHash(isTablet, Client<JsonObject> { jBody -> jBody.addProperty("autotype", "nl") })
    }

    override fun getSSOPairHash(oauthcode: String, isTablet: Boolean): Maybe<PairHash> {
        return getBasePairHash(isTablet, Client<JsonObject> { jBody -> jBody.addProperty("oauthcode", oauthcode) })
    }

    override fun getLoginPairHash(password: String, login: String, isTablet: Boolean): Maybe<PairHash> {
        return getBasePairHash(isTablet, Client<JsonObject> { jBody ->
            jBody.addProperty("challenge", password.md5())
            jBody.addProperty("login", login)
        })
    }

    /**
     * This is one of two getSmsPairHash overloads: it sends the code and the number, while the
     * overload below sends a single msisdntoken.
     */
    override fun getSmsPairHash(smsChallengeData: SmsChallengeData, isTablet: Boolean): Maybe<PairHash> {
        return getBasePairHash(isTablet, Client<JsonObject> { jBody ->
            jBody.addProperty("otp", smsChallengeData.smsCode)
            jBody.addProperty("msisdn", smsChallengeData.msisdn)
        })
    }

    override fun getBoxCodePairHash(boxCode: String, isTablet: Boolean): Maybe<PairHash> {
        return getBasePairHash(isTablet, Client<JsonObject> { jBody -> jBody.addProperty("challenge", boxCode) })
    }

    override fun getSmsPairHash(msisdnToken: String, isTablet: Boolean): Maybe<PairHash> {
        return getBasePairHash(isTablet, Client<JsonObject>
        { jBody -> jBody.addProperty("msisdntoken", msisdnToken) })
    }

    @Deprecated("This is Deprecated (FlavorConst = QR_PAIR_OLD), use reversePair")
    override fun getOldQrCodePairHash(qrBarcode: OldQrBarcode): Maybe<PairHash> {
        val params = Params().addDefault(dp)
        val helper = dp.requestsHelper()
        // Unlike getBasePairHash, this flow puts the device id in the query params as s rather
        // than in a JSON body.
        params.addParam("s", helper.deviceIdObj)

        return dp.webRequest()
                .getRestApi(true, false)
                .getPairCode(params.get())
                .flatMap { s ->
                    val body = JsonObject()
                    // The body carries the scanned QR's serial, model and type rather than this
                    // device's.
                    putToBodyDefaultData(body, qrBarcode.serial, qrBarcode.model, qrBarcode.type)
                    // Every double quote is stripped from the pair code, so a quoted reply such as
                    // "abc" is sent as abc under challenge.
                    body.addProperty("challenge", s.replace("\"".toRegex(), ""))
                    dp.webRequest()
                            .getGsonRestApiForChallenge(true, false)
                            .challenge(body.toString(),
                                    Params().get())
                }.toMaybe()
                .compose { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
    }

    /**
     * Errors pass through addDefaultOptionsWithoutErrorHandling, as in the old QR flow, rather
     * than the addDefaultOptions used by getBasePairHash.
     */
    override fun reversePair(pin: String): Maybe<String?> {
        val body = JsonObject()
        body.addProperty("app", dp.flavorConstants().APP_NAME)
        body.addProperty("pin", pin)
        return dp.webRequest()
                .getRestApi(true, false)
                .reversePair(Params().addDefault(dp).get(), body.toString())
                .toMaybe()
                .compose { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
    }

    private fun getBasePairHash(isTablet: Boolean, additionalParams: Client<JsonObject>): Maybe<PairHash> {
        val jBody = JsonObject()
        // Method-specific fields are written before the defaults. JsonObject.addProperty replaces
        // an existing key, so app, serial, prettyname and model always override a same-named field
        // set by the Client.
        additionalParams.give(jBody)
        putToBodyDefaultData(jBody, isTablet)
        return dp.webRequest()
                .getGsonRestApiForChallenge(true, false)
                .challenge(jBody.toString(), Params().get())
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Maps the arguments onto the keys the server reads: model goes to prettyname and type goes to
     * model.
     */
    private fun putToBodyDefaultData(jBody: JsonObject, serial: String, model: String, type: String) {
        jBody.addProperty("app", dp.flavorConstants().APP_NAME)
        jBody.addProperty("serial", serial)
        jBody.addProperty("prettyname", model)
        jBody.addProperty("model", type)
    }

    private fun putToBodyDefaultData(jBody: JsonObject, isTablet: Boolean) {
        val helper = dp.requestsHelper()
        // Build.MODEL becomes prettyname, and model is either Android Tablet or Android Phone; for
        // example, isTablet true gives Android Tablet.
        putToBodyDefaultData(jBody, helper.deviceIdObj, Build.MODEL, "Android " + if (isTablet) "Tablet" else "Phone")
    }

    // Lower-case hex MD5 of the UTF-8 bytes, or an empty string if MD5 is unavailable.
    private fun String.md5(): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            instance.update(this.toByteArray())
            val messageDigest = instance.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 yields ff rather
                // than ffffffff.
                var h = Integer.toHexString((0xFF and aMessageDigest.toInt()))
                // Pads single-digit values, so 10 gives a and then 0a; every byte stays two
                // characters and the digest stays 32 characters long.
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()

        } catch (nsaEx: NoSuchAlgorithmException) {
            nsaEx.printStackTrace()
        }

        return ""

    }

}
