/*
 * Persists app settings and login and pairing state in Android SharedPreferences behind the
 * SharedPreferencesHelper interface. Most values live in one main file, named by the companion's
 * kSharedPref. The base URL, the firebase-token flag, idxId, cellular blocking, the CTS match
 * flag, its timestamp and DataGen each live in a separate file named after their own key. Every
 * write uses apply(), which updates the in-memory values at once and saves to disk in the
 * background. Some members chain effects: setting isCtsProfileMatch also stamps the time,
 * setPinGracePeriodStamp() clears the wrong-PIN counter, and onLogoutActions resets the pairing
 * and PIN state together.
 */
package app.norvator.tv.norvator.ds

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import app.norvator.tv.norvator.ds.models.DataGen
import app.norvator.tv.norvator.ds.models.login.PairHash

import com.google.gson.Gson

import java.util.Locale

class SharedPreferencesHelperImp(val context: Context) : SharedPreferencesHelper {

    /**
     * Key names for stored values; several also name their own preferences file, so renaming one
     * strands any value already saved under the old name.
     */
    val ABOX_NAME = "aboxName"
    val ABOX_HOST = "aboxHost"
    val BASE_URL = "baseUrl"
    val DRM_TOKEN = "drmToken"
    val GCM_TOKEN = "gcmToken"
    val SHOW_QOS = "showQoS"
    val IDX_ID = "idxId"
    val BLOCK_STREAM_VIA_CELLULAR = "blockStreamViaCellular"
    val CTS_PROFILE_MATCH = "ctsProfileMatch"
    val CTS_PROFILE_MATCH_TIME_STAMP = "ctsProfileMatchTimeStamp"
    val QOS_BACKOFF = "qos_backoff"

    val PIN_GRACE_TIME_STAMP = "GraceTimeStamp"
    val PIN_WRONG_TIME_STAMP = "pinWrongTimeStamp"
    val PIN_WRONG_COUNTER = "pinWrongCounter"
    val REC_SERIES_ENABLED = "recordingSeriesEnabled"

    /**
     * instance variables
     */
    val WAS_SMS_LOGIN_SHOWN = "wasSmsLoginShown"
    /**
     * DATA_GEN_PREFS_NAME names the separate file holding the DataGen JSON, and
     * DATA_GEN_PREFS_VAR_NAME is the key inside it.
     */
    val DATA_GEN_PREFS_NAME = "DataGen"
    val DATA_GEN_PREFS_VAR_NAME = "dataGen"
    val PREF_DIALOG_SHOWN = "playServicesDialogShown"
    val PREF_MOBILE_DATA_RESTRICTION = "mobileDataRestriction"
    val SEND_USAGE_DATA = "sendUsageData"
    val ANDROID_GENERATED_ID = "kGeneratedId"

    val PREFERRED_LANGS = "epgPrefferedLangs"

    val kLogin = "kLogin"
    val kSecret = "kSecret"
    val kUnique = "kUnique"
    val kIntroduction = "kIntroduction"
    val kShouldEngagementDeviceIdBeMigrated = "kShouldEngagementDeviceIdBeMigrated"
    val kPairingMode = "kPairingMode"
    val kGoogleAccount = "kGoogleAccount"
    val kChanGen = "chanGen"
    val kDiUrl = "kDiUrl"
    val kABoxSerial = "kABoxSerial"
    val kRecEndOverlap = "kRecEndOverlap"

    /**
     * Looked up on every access rather than cached, and reads kSharedPref at that moment, so
     * changing the companion var redirects all later reads and writes of the main file.
     */
    override val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(kSharedPref, Context.MODE_PRIVATE)

    /**
     * Reads 3 when nothing is stored; onLogoutActions writes 3 back, and updateLoginData sets it
     * together with the credentials.
     */
    override var pairedMode: Int
        get() = sharedPreferences.getInt(kPairingMode, 3)
        set(value) {
            sharedPreferences.edit().putInt(kPairingMode, value).apply()
        }

    /**
     * Falls back to the device model, or to "My Android" when Build.MODEL is null; the non-null
     * default is what the !! relies on.
     */
    override val prettyName: String
        get() = sharedPreferences.getString(kGoogleAccount, Build.MODEL ?: "My Android")!!
    /**
     * True only when the stored pairing mode is 0; the default here is 1 while pairedMode defaults
     * to 3, and both are non-zero, so an empty file reads as logged out.
     */
    override val isLoggedIn: Boolean
        get() = (sharedPreferences.getInt(kPairingMode, 1)
                == 0)
    override var diUrl: String
        get() = sharedPreferences.getString(kDiUrl, "")!!
        set(value) {
            sharedPreferences.edit().putString(kDiUrl, value).apply()
        }
    /**
     * Null when absent; logout writes null, which SharedPreferences treats as removing the key.
     */
    override var selectedAbox: String?
        get() = sharedPreferences.getString(kABoxSerial, null)
        set(value) {
            sharedPreferences.edit().putString(kABoxSerial, value).apply()
        }
    /**
     * Kept in its own file rather than the main one, so listeners added through registerReceiver
     * never see it change and onLogoutActions leaves it in place.
     */
    override var baseUrlFromPrefs: String?
        get() = context.getSharedPreferences(BASE_URL, Context.MODE_PRIVATE).getString(BASE_URL, null)
        set(value) {
            context.getSharedPreferences(BASE_URL, Context.MODE_PRIVATE)
                .edit()
                .putString(BASE_URL, value)
                .apply()

        }

    /**
     * Separate file as well; onLogoutActions sets it back to false so the token is sent again
     * after the next login.
     */
    override var isFirebaseTokenSent: Boolean
        get() = context.getSharedPreferences(GCM_TOKEN, Context.MODE_PRIVATE).getBoolean(GCM_TOKEN, false)
        set(value) {
            context.getSharedPreferences(GCM_TOKEN, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(GCM_TOKEN, value)
                .apply()
        }

    override var idxId: String?
        get() = context.getSharedPreferences(IDX_ID, Context.MODE_PRIVATE).getString(IDX_ID, null)
        set(value) {
            context.getSharedPreferences(IDX_ID, Context.MODE_PRIVATE).edit().putString(IDX_ID, value).apply()
        }

    override var isBlockStreamViaCellular: Boolean
        get() = context.getSharedPreferences(BLOCK_STREAM_VIA_CELLULAR, Context.MODE_PRIVATE)
            .getBoolean(BLOCK_STREAM_VIA_CELLULAR, false)
        set(value) {
            context.getSharedPreferences(BLOCK_STREAM_VIA_CELLULAR, Context.MODE_PRIVATE).edit()
                .putBoolean(BLOCK_STREAM_VIA_CELLULAR, value)
                .apply()
        }

    /**
     * One-shot flag. On a fresh install the stored value is false, so it writes true and returns
     * true; the next call reads true and returns false, even before the disk write finishes.
     */
    override fun handleShowIntroduction(): Boolean {
        val introduction = sharedPreferences.getBoolean(kIntroduction, false)

        if (!introduction) {
            val edit = sharedPreferences.edit()
            edit.putBoolean(kIntroduction, true)
            edit.apply()
        }

        return !introduction

    }

    /**
     * Defaults to the device locale's language code, for example "en"; it is written only by
     * saveChanGenAndLang.
     */
    override val preferredLangs: String
        get() = sharedPreferences.getString(PREFERRED_LANGS, Locale.getDefault().language)!!

    /**
     * Both values go through one editor, so they are applied together.
     */
    override fun saveChanGenAndLang(downloadedChanGen: Long, lang: String) {
        val edit = sharedPreferences.edit()
        edit.putLong(kChanGen, downloadedChanGen)
        edit.putString(PREFERRED_LANGS, lang)

        edit.apply()
    }

    /**
     * The default of -1 stands for no saved generation, so any other value counts as changed;
     * after saveChanGenAndLang(5, lang), isChanGenChanged(5) returns false and isChanGenChanged(6)
     * returns true.
     */
    override fun isChanGenChanged(newChanGen: Long): Boolean {
        val lastChanGen = sharedPreferences.getLong(kChanGen, -1)
        return lastChanGen != newChanGen
    }

    /**
     * The setter also records the current time in milliseconds, even when the value is unchanged;
     * ctsProfileMatchTimeStamp returns 0 until the first set.
     */
    override var isCtsProfileMatch: Boolean
        get() = context.getSharedPreferences(CTS_PROFILE_MATCH, Context.MODE_PRIVATE).getBoolean(CTS_PROFILE_MATCH, false)
        set(value) {
            context.getSharedPreferences(CTS_PROFILE_MATCH, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(CTS_PROFILE_MATCH, value)
                .apply()
            setCtsProfileMatchTimeStamp()
        }

    private fun setCtsProfileMatchTimeStamp() {
        context.getSharedPreferences(CTS_PROFILE_MATCH_TIME_STAMP, Context.MODE_PRIVATE)
            .edit()
            .putLong(CTS_PROFILE_MATCH_TIME_STAMP, System.currentTimeMillis())
            .apply()
    }

    override val ctsProfileMatchTimeStamp: Long get() {
        return context.getSharedPreferences(CTS_PROFILE_MATCH_TIME_STAMP, Context.MODE_PRIVATE)
            .getLong(CTS_PROFILE_MATCH_TIME_STAMP, 0)
    }

    /**
     * Returns true exactly once, because the default is true, and then stores false; it is the
     * reverse of handleShowIntroduction, whose stored default is false.
     */
    override fun shouldEngagementDeviceIdBeMigrated(): Boolean {
        val shouldBeMigrated =
            sharedPreferences.getBoolean(kShouldEngagementDeviceIdBeMigrated, true)
        if (shouldBeMigrated) {
            sharedPreferences.edit().putBoolean(kShouldEngagementDeviceIdBeMigrated, false)
                .apply()
        }
        return shouldBeMigrated
    }

    override fun setShowQoS(show: Boolean) {
        sharedPreferences.edit().putBoolean(SHOW_QOS, show).apply()
    }

    override fun showQoS(): Boolean {
        return sharedPreferences.getBoolean(SHOW_QOS, false)
    }

    override var qosBackoff: Long
        get()= sharedPreferences.getLong(QOS_BACKOFF, 0)
        set(value) {
            sharedPreferences.edit().putLong(QOS_BACKOFF, value).apply()
        }

    override var recEndOverlap: Long
        get() = sharedPreferences.getLong(kRecEndOverlap, 0)
        set(value) {
            sharedPreferences.edit().putLong(kRecEndOverlap, value).apply()
        }
    /**
     * 0 means never set, or reset by onLogoutActions.
     */
    override val pinGracePeriodStamp: Long get() {
        return sharedPreferences.getLong(PIN_GRACE_TIME_STAMP, 0)
    }
    /**
     * Starting a grace period first resets the wrong-PIN counter, then stamps the current time.
     */
    override fun setPinGracePeriodStamp(){
        clearPinWrongCounter()
        setPinGracePeriodStamp(System.currentTimeMillis())
    }
     /**
      * Overload taking an explicit value; onLogoutActions passes 0 to reset the stamp.
      */
     fun setPinGracePeriodStamp(value : Long){
        sharedPreferences.edit().putLong(PIN_GRACE_TIME_STAMP, value).apply()
    }
    override val pinWrongPeriodStamp: Long get() {
        return sharedPreferences.getLong(PIN_WRONG_TIME_STAMP,0)
    }
    override fun setPinWrongPeriodStamp(){
        setPinWrongPeriodStamp(System.currentTimeMillis())
    }
    fun setPinWrongPeriodStamp(timeStamp : Long){
        sharedPreferences.edit().putLong(PIN_WRONG_TIME_STAMP, timeStamp).apply()
    }
    /**
     * Read-modify-write: a missing key reads as 0, so the first call stores 1, and a stored 2
     * becomes 3.
     */
    override fun incrementPinWrongCounter() {
        var wrongPinCount = pinWrongCounter
        sharedPreferences.edit().putLong(PIN_WRONG_COUNTER,  ++wrongPinCount).apply()
    }
    override val pinWrongCounter: Long get() {
        return sharedPreferences.getLong(PIN_WRONG_COUNTER, 0)
    }
    /**
     * Removing the key makes pinWrongCounter read 0 again.
     */
    private fun clearPinWrongCounter(){
        sharedPreferences.edit().remove(PIN_WRONG_COUNTER).apply()
    }

    override var sendUsageData: Boolean
        get() = sharedPreferences.getBoolean(SEND_USAGE_DATA, true)
        set(enable) {
            sharedPreferences.edit().putBoolean(SEND_USAGE_DATA, enable).apply()
        }
    override var recSeriesEnabled : Boolean
        get() = sharedPreferences.getBoolean(REC_SERIES_ENABLED, false)
        set(value) {
            sharedPreferences.edit().putBoolean(REC_SERIES_ENABLED, value).apply()
        }
    /**
     * Returns to pairing mode 3, the same as pairedMode's default, clears the selected box and
     * secret, marks the token unsent, and zeros both PIN stamps and the counter. kUnique,
     * deviceId, dataGen and the base URL are kept.
     */
    override fun onLogoutActions() {
        pairedMode = 3
        selectedAbox = null
        sharedPreferences.edit()
            .remove(kSecret)
            .apply()
        isFirebaseTokenSent = false
        setPinGracePeriodStamp(0)
        setPinWrongPeriodStamp(0)
        clearPinWrongCounter()
    }

    /**
     * The key comes from the interface's companion; 0 when nothing is stored.
     */
    override var availableOwners: Long
        get() = sharedPreferences.getLong(SharedPreferencesHelper.AVAILABLE_OWNERS_FLAGS, 0)
        set(value) = sharedPreferences.edit().putLong(SharedPreferencesHelper.AVAILABLE_OWNERS_FLAGS, value).apply()

    /**
     * Covers only the main file; SharedPreferences holds listeners weakly, so the caller must keep
     * its own reference for callbacks to keep arriving.
     */
    override fun registerReceiver(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterReceiver(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * wasSmsPromptShown and putShowedSmsPrompt are thin wrappers around this property.
     */
    override var smsPromptShown: Boolean
        get() = sharedPreferences.getBoolean(WAS_SMS_LOGIN_SHOWN, false)
        set(value) {
            sharedPreferences.edit().putBoolean(WAS_SMS_LOGIN_SHOWN, value).apply()
        }

    override fun wasSmsPromptShown(): Boolean {
        return smsPromptShown
    }

    override fun putShowedSmsPrompt() {
        smsPromptShown = true
    }

    /**
     * Stored as Gson JSON in its own file. A missing key returns null; setting null stores the
     * JSON text null, which parses back to null.
     */
    override var dataGen: DataGen?
        get() {
            val prefs = context.getSharedPreferences(DATA_GEN_PREFS_NAME, Context.MODE_PRIVATE)
            val json = prefs.getString(DATA_GEN_PREFS_VAR_NAME, null)
            if (json != null) {
                return Gson().fromJson(json, DataGen::class.java)
            } else
                return null
        }
        set(dataGen) {
            val preferences = context.getSharedPreferences(DATA_GEN_PREFS_NAME, Context.MODE_PRIVATE)
            preferences.edit().putString(DATA_GEN_PREFS_VAR_NAME, Gson().toJson(dataGen).toString()).apply()
        }

    override val loginSecret: String?
        get() = sharedPreferences.getString(kSecret, null)
    override val loginUnique: String?
        get() = sharedPreferences.getString(kUnique, null)
    override var deviceId: String?
        get() = sharedPreferences.getString(ANDROID_GENERATED_ID, null)
        set(value) {
            sharedPreferences.edit().putString(ANDROID_GENERATED_ID, value).apply()
        }

    /**
     * Id, secret and mode are written in one apply; passing mode 0 makes isLoggedIn true.
     */
    override fun updateLoginData(pairHash: PairHash, mode: Int) {
        sharedPreferences.edit()
            .putString(kUnique, pairHash.id)
            .putString(kSecret, pairHash.secret)
            .putInt(kPairingMode, mode)
            .apply()
    }

    /**
     * Parses the DataGen JSON on every call and yields 0 when no DataGen is stored.
     */
    override val userOffers: Long get() {
        return dataGen?.userOffers ?: 0
    }

    override var playServicesDialogShown: Boolean get() {
        return sharedPreferences.getBoolean(PREF_DIALOG_SHOWN, false)
    }

    set(value) {
        sharedPreferences.edit().putBoolean(PREF_DIALOG_SHOWN, value).apply()
    }

    /**
     * 0 when nothing is stored.
     */
    override var mobileDataRestriction: Int get() {
        return sharedPreferences.getInt(PREF_MOBILE_DATA_RESTRICTION, 0)
    }

    set(value) {
        sharedPreferences.edit().putInt(PREF_MOBILE_DATA_RESTRICTION, value).apply()
    }

    /**
     * A mutable name for the main preferences file, exposed as a plain static field to Java;
     * sharedPreferences reads it on every access.
     */
    companion object {
        @JvmField
        var kSharedPref = "kSharedPref"
    }
}
