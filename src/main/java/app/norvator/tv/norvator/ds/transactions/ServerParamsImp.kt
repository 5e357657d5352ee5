/*
 * Downloads server configuration as JSON, copies each known key into SharedPreferences with a
 * fallback default, and exposes the stored values through getters. downloadParameters is the only
 * writer in this class; every getter reads the preferences, so until a download has been applied
 * the getters return their defaults. Four getters memoize into fields on their first non-zero or
 * non-null read, so a later download does not change what they return. Replay duration is also
 * kept in the shared Cache once it has been read.
 */
package app.norvator.tv.norvator.ds.transactions

import android.content.SharedPreferences

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import java.util.concurrent.TimeUnit

import nl.wellaria.qualityofservice.QoSManager

import org.joda.time.DateTime
import org.joda.time.Days
import org.json.JSONException
import org.json.JSONObject

class ServerParamsImp(private val dp: DPi) : ServerParams {

    // sp params names
    private val OPEN_X_HOST = "OpenX.Host"
    /**
     * Each key serves as both the JSON field name and the preference name, except the call centre,
     * self-care and QoS URL values, which are stored under the separate k-prefixed preference
     * names.
     */
    private val APP_MIN = "Android.MinimumAppVersion"
    private val FREE_OFFERS = "Offers.FreeOffersMask"
    private val PROGRAM_PG_CHECK_MODE_PREF = "kPGProgramMode"
    private val STATS_SEND_QOS = "Stats.SendQoS"
    private val WOWZA_REPLAY_WINDOW = "Wowza.ReplayWindow"
    private val SELF_CARE_URL = "SApi.SelfCareUrl"
    private val SELF_CARE_URL_PREF = "kSelfCareUrl"
    private val VIDEO_LICENSE_START_MARGIN = "Video.LicenseStartMargin"
    private val VIDEO_LICENSE_END_MARGIN = "Video.LicenseEndMargin"
    private val CALL_CENTER_PREF = "kCallCenter"
    private val CALL_CENTER_PHONE_NUMBER = "CallCenter.PhoneNumber"
    private val LOOK_AHEAD_EPG = "EPG.LookAhead"
    private val QOS_BASE_URL_PREF = "kQosBaseUrl"
    private val QOS_BASE_URL = "QOS.BaseUrl"
    private val REMINDERS_LEAD_TIME = "Reminders.LeadTime"
    private val PLAYER_RETRY_INTERVAL = "Player.Retry.Interval"
    private val BOX_ERRORS_INTERVAL = "BoxErrors.SendInterval"

    private val TV_EVERYWHERE_MASK = "TvEverywhere.Enable.OfferMask"
    private val DEVICES_UNREMOVABLE_TYPES = "Devices.UnremovableTypes"

    private val PG_DEFAULT_LEVEL = "PG.DefaultLevel"

    private val LPVR_REMOTE_RECORDING = "LPVR.Remote.Recording"

    private val REPLAY_PARAM_IN_SEC_KEY = "REPLAY_PARAM_IN_SEC"
    private val MAX_BANNERS = 5

    private val sp = dp.sharedPrefs().sharedPreferences

    /**
     * Zero or null here means "not loaded yet", so a stored value of 0 is read from preferences
     * again on every call.
     */
    private var mFreeOffers: Long = 0
    private var mVideoLicenseStartMargin: Long = 0
    private var mVideoLicenseEndMargin: Long = 0
    private var mOpenXHostValue: String? = null

    /**
     * Kept without a scheme to match the scheme-stripped form that downloadParameters writes.
     */
    private val DEFAULT_OPEN_X_URL = "amm5.streaming.example\\/openx"
    /**
     * 5 days is 432000 seconds; the margins are stored and returned in seconds.
     */
    private val DEF_VID_LICENSE_START_MARGIN_SEC = TimeUnit.DAYS.toSeconds(5)
    private val DEF_VID_LICENSE_END_MARGIN_SEC = TimeUnit.DAYS.toSeconds(5)
    private val DEF_FREE_OFFERS: Long = 0
    private val DEF_EPG_LOOK_AHEAD = 13
    private val PLAYER_RETRY_INTERVAL_DEF = 20
    private val BOX_ERRORS_INTERVAL_DEF = 0
    private val DEFAULT_LEAD_TIME = 1

    override fun downloadParameters(onComplete: Runnable?) {
        // Only an onNext handler is supplied; a JSON parse failure is printed and onComplete is
        // skipped, so callers waiting on it are not notified.
        dp.webRequest().getRestApi(false)
                .parameters(Params().addDefault(dp).get())
                .compose { UWebRequest.addDefaultOptions(it) }
                .subscribe { s ->
            try {
                val jsonObject = JSONObject(s)
                val editor = sp.edit()
                // org.json optString returns "" for a missing key, so the null-or-empty check
                // below is what catches a missing QoS URL.
                var qosBase: String? = jsonObject.optString(QOS_BASE_URL)
                editor.putString(OPEN_X_HOST, jsonObject.optString(OPEN_X_HOST, DEFAULT_OPEN_X_URL).replace(Regex("https?://"), ""))
                editor.putInt(APP_MIN, jsonObject.optInt(APP_MIN, dp.flavorConstants().MIN_APP_VERSION))
                editor.putLong(VIDEO_LICENSE_START_MARGIN, jsonObject.optLong(VIDEO_LICENSE_START_MARGIN, DEF_VID_LICENSE_START_MARGIN_SEC))
                editor.putLong(VIDEO_LICENSE_END_MARGIN, jsonObject.optLong(VIDEO_LICENSE_END_MARGIN, DEF_VID_LICENSE_END_MARGIN_SEC))
                editor.putLong(FREE_OFFERS, jsonObject.optLong(FREE_OFFERS, DEF_FREE_OFFERS))
                // With a null fallback a missing key removes the preference, because
                // SharedPreferences treats putString(key, null) as remove.
                editor.putString(CALL_CENTER_PREF, jsonObject.optString(CALL_CENTER_PHONE_NUMBER, null))
                editor.putInt(LOOK_AHEAD_EPG, jsonObject.optInt(LOOK_AHEAD_EPG, DEF_EPG_LOOK_AHEAD))
                // Read as Int but stored as Long, because the replay getters read it with getLong
                // and a type mismatch would throw ClassCastException.
                editor.putLong(WOWZA_REPLAY_WINDOW, jsonObject.optInt(WOWZA_REPLAY_WINDOW, 0).toLong())
                editor.putInt(REMINDERS_LEAD_TIME, jsonObject.optInt(REMINDERS_LEAD_TIME, DEFAULT_LEAD_TIME))
                if (qosBase == null || qosBase.isEmpty()) {
                    val request = dp.webRequest()
                    qosBase = QoSManager.getDefaultQosBaseUrl(request.baseUrl)
                }
                editor.putString(QOS_BASE_URL_PREF, qosBase)
                editor.putInt(PLAYER_RETRY_INTERVAL, jsonObject.optInt(PLAYER_RETRY_INTERVAL, PLAYER_RETRY_INTERVAL_DEF))
                editor.putInt(BOX_ERRORS_INTERVAL, jsonObject.optInt(BOX_ERRORS_INTERVAL, BOX_ERRORS_INTERVAL_DEF))
                editor.putString(DEVICES_UNREMOVABLE_TYPES, jsonObject.optString(DEVICES_UNREMOVABLE_TYPES, ""))
                editor.putString(SELF_CARE_URL_PREF, jsonObject.optString(SELF_CARE_URL, null))
                editor.putLong(TV_EVERYWHERE_MASK, jsonObject.optLong(TV_EVERYWHERE_MASK, 0L))
                editor.putInt(PG_DEFAULT_LEVEL, jsonObject.optInt(PG_DEFAULT_LEVEL, 1))
                editor.putBoolean(LPVR_REMOTE_RECORDING, jsonObject.optBoolean(LPVR_REMOTE_RECORDING, false))

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so getters called from onComplete already see the new values.
                editor.apply()

                onComplete?.run()

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Fires the recording-settings request independently of the parameters request above; its
        // result is not used here.
        val access = dp.npvr()
        access.allRecordingsSettings
                .subscribe()
    }

    override fun checkPGCheckStrategy(): String {
        // Returns "none" until some other code stores the mode.
        return sp.getString(PROGRAM_PG_CHECK_MODE_PREF, "none")
    }

    override fun getOpenXHost(): String? {
            if (mOpenXHostValue == null) {
                mOpenXHostValue = sp.getString(OPEN_X_HOST, DEFAULT_OPEN_X_URL)
            }
            return mOpenXHostValue
        }

    override fun getMinAppVersion(): Int = sp.getInt(APP_MIN, dp.flavorConstants().MIN_APP_VERSION)


    override fun getLicenseStartMarginSec(): Long {
            // Only the first non-zero result is kept; later downloads do not change the value this
            // instance returns.
            if (mVideoLicenseStartMargin == 0L) {
                mVideoLicenseStartMargin = sp.getLong(VIDEO_LICENSE_START_MARGIN, DEF_VID_LICENSE_START_MARGIN_SEC)
            }
            return mVideoLicenseStartMargin
        }

    override fun getLicenseEndMarginSec(): Long {
            if (mVideoLicenseEndMargin == 0L) {
                mVideoLicenseEndMargin = sp.getLong(VIDEO_LICENSE_END_MARGIN, DEF_VID_LICENSE_END_MARGIN_SEC)
            }
            return mVideoLicenseEndMargin
        }

    override fun getMaxBanners(): Int {
            return MAX_BANNERS
        }

    override fun getFreeOffers(): Long {
            if (mFreeOffers == 0L) {
                mFreeOffers = sp.getLong(FREE_OFFERS, DEF_FREE_OFFERS)
            }
            return mFreeOffers
        }

    override fun getCallCenterParameter(): String? = sp.getString(CALL_CENTER_PREF, null)

    override fun getLookAheadParameter(): Int = sp.getInt(LOOK_AHEAD_EPG, DEF_EPG_LOOK_AHEAD)

    override fun getReplayParameterInDays(): Int {
            // Stored value is in seconds; 0 when no download has happened, giving 0 days.
            val replayInSeconds = sp.getLong(WOWZA_REPLAY_WINDOW, 0L)

            val nowInMillis = System.currentTimeMillis()

            // Counts whole days between now minus the window and now, e.g. 259200 s gives 3 and
            // 100000 s (about 27.8 hours) gives 1.
            return Days.daysBetween(
                    DateTime(nowInMillis - TimeUnit.SECONDS.toMillis(1) * replayInSeconds),
                    DateTime(nowInMillis)).days
        }

    override fun getReplayParameterInMilliseconds(): Long {

            val replayParamFromPrefs = sp.getLong(WOWZA_REPLAY_WINDOW, 0L)

            // Seconds to milliseconds, e.g. 604800 s gives 604800000 ms.
            var replayParamInMillis = replayParamFromPrefs * TimeUnit.SECONDS.toMillis(1)

            // The first call stores its result in the shared Cache, and later calls return that
            // cached number even after the preference changes, for as long as the Cache keeps the
            // entry.
            if (Cache.hasInCache(REPLAY_PARAM_IN_SEC_KEY)) {
                replayParamInMillis = (Cache.getObjectFromCacheSynch(REPLAY_PARAM_IN_SEC_KEY) as Number).toLong()
            } else {
                Cache.putObject(REPLAY_PARAM_IN_SEC_KEY, replayParamInMillis)
            }

            return replayParamInMillis
        }

    override fun getQosBaseUrl(): String? {
        val request = dp.webRequest()
        // The default QoS URL is derived from the current web request's base URL on every call, so
        // it follows any change to that base URL.
        return sp.getString(QOS_BASE_URL_PREF, QoSManager.getDefaultQosBaseUrl(request.baseUrl))
    }

    override fun getRemindersLeadTime(): Int = sp.getInt(REMINDERS_LEAD_TIME, DEFAULT_LEAD_TIME)

    override fun getPlayerRetryInterval(): Int = sp.getInt(PLAYER_RETRY_INTERVAL, PLAYER_RETRY_INTERVAL_DEF)

    override fun getErrorInterval(): Int = sp.getInt(BOX_ERRORS_INTERVAL, BOX_ERRORS_INTERVAL_DEF)

    /**
     * Returns "" when the server sent no device types.
     */
    override fun getUnremovableDeviceTypes(): String = sp.getString(DEVICES_UNREMOVABLE_TYPES, "")

    override fun getSelfCareUrl(): String? = sp.getString(SELF_CARE_URL_PREF, null)

    override fun getTvEverywhereOfferMask(): Long = sp.getLong(TV_EVERYWHERE_MASK, 0L)

    /**
     * Level 1 is used both when the server omits the field and before any download.
     */
    override fun getPGDefaultLevel(): Int = sp.getInt(PG_DEFAULT_LEVEL, 1)

    override fun isLpvrEnabled(): Boolean = sp.getBoolean(LPVR_REMOTE_RECORDING, false)
}
