/*
 * Wraps the backend parental PIN endpoint in RxJava streams and keeps a one-minute grace period.
 * The same parentalPIN call serves reads (with "r" set to "1") and changes (with "n" and an
 * optional "p"). Every request goes through UWebRequest.addDefaultOptions. A PIN that starts with
 * "-" counts as disabled. canPlayWithoutCheck combines a PIN fetch with the grace-period check,
 * which compares a timestamp stored in shared preferences with the current time.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ParentalControlDataAccessImp(private val dp: DPi) : ParentalControlDataAccess {


    override fun getParentalPIN(): Observable<String> {
        return Params().addDefault(dp).addParam("r", "1")
                .let { dp.webRequest().getRestApi(false).parentalPIN(it.get()) }
                .map { it.replace("\"".toRegex(), "") }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun changeParentalPIN(oldPin: String?, newPin: String): Observable<Boolean> {
        // The old PIN is sent as "p" only when it is non-null. The change counts as successful
        // when the reply contains "ok" anywhere.
        return Params().addDefault(dp).addParam("n", newPin)
                .also { params ->
                    oldPin?.let { params.addParam("p", it) }
                }.let { dp.webRequest().getRestApi(false).parentalPIN(it.get()) }
                .map { it.contains("ok") }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun isParentalPinDisabled(): Observable<Boolean> {
        return getParentalPIN()
                .map { isPinDisabled(it) }
    }

    /**
     * Checks if grace period is currently valid.
     */
    override fun isGracePeriodValid(): Boolean {
        // Valid while the stored stamp is within the last minute. For example, at now=100000 ms
        // the cutoff is 40000, so a stamp of 50000 passes and 30000 fails.
        return (dp.sharedPrefs().pinGracePeriodStamp > (System.currentTimeMillis() - GRACE_PERIOD_IN_MILLIS))
    }

    /**
     * Requests the pin from the backend and fails when the grace period is not valid.
     */
    override fun canPlayWithoutCheck(): Maybe<String> {
        // Uses only the first PIN emitted. The request is made either way, and the exception
        // thrown in doOnSuccess turns the Maybe into an error once the grace period has lapsed.
        return getParentalPIN().firstElement()
                .doOnSuccess { if (!isGracePeriodValid()) throw RuntimeException("Cant play pin protected without pin!") }
    }

    companion object {
        private val GRACE_PERIOD_IN_MILLIS = TimeUnit.MINUTES.toMillis(1)

        @JvmStatic
        fun isPinDisabled(pin: String?) = pin != null && pin.startsWith("-")

        val PG_CHECK_STRATEGY_NONE = "none"
    }
}
