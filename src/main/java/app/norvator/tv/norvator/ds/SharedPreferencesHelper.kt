/*
 * Declares the contract for a SharedPreferences-backed store of app state, covering login
 * credentials and mode, offers and owners flags, PIN grace and wrong-attempt tracking, base URLs
 * and device IDs, and assorted feature toggles. It exposes the raw SharedPreferences, and
 * listeners added with registerReceiver are removed with unregisterReceiver.
 */
package app.norvator.tv.norvator.ds

import android.content.SharedPreferences

import app.norvator.tv.norvator.ds.models.DataGen
import app.norvator.tv.norvator.ds.models.login.PairHash

interface SharedPreferencesHelper {

    companion object {
        /**
         * Preference key for the owners flags, declared as a plain val rather than const, so Java
         * callers reach it through the companion instance.
         */
        val AVAILABLE_OWNERS_FLAGS = "availableOwnersFlags"
    }

    val sharedPreferences: SharedPreferences

    fun registerReceiver(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    fun unregisterReceiver(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    fun saveChanGenAndLang(downloadedChanGen: Long, lang: String)

    fun isChanGenChanged(newChanGen: Long): Boolean

    fun updateLoginData(pairHash: PairHash, mode: Int)

    val isLoggedIn: Boolean

    val loginUnique: String?

    val loginSecret: String?

    val userOffers: Long

    var availableOwners: Long

    var playServicesDialogShown: Boolean

    var smsPromptShown: Boolean

    fun wasSmsPromptShown(): Boolean

    fun putShowedSmsPrompt()

    fun setPinGracePeriodStamp()

    val pinGracePeriodStamp: Long

    fun setPinWrongPeriodStamp()

    val pinWrongPeriodStamp: Long

    /**
     * Read-only here, and incrementPinWrongCounter is the only counter mutator this interface
     * declares.
     */
    val pinWrongCounter: Long

    fun incrementPinWrongCounter()

    fun onLogoutActions()

    var baseUrlFromPrefs: String?

    var idxId: String?

    var deviceId: String?

    val prettyName: String

    val ctsProfileMatchTimeStamp: Long

    var isCtsProfileMatch: Boolean

    var isFirebaseTokenSent: Boolean

    var diUrl: String

    var mobileDataRestriction: Int

    var qosBackoff: Long

    fun showQoS(): Boolean

    fun setShowQoS(show: Boolean)

    var recSeriesEnabled: Boolean

    var recEndOverlap: Long

    val preferredLangs: String

    var sendUsageData: Boolean

    var selectedAbox: String?

    var pairedMode: Int

    /**
     * Nullable, so readers must handle the case where no DataGen is stored.
     */
    var dataGen: DataGen?

    var isBlockStreamViaCellular: Boolean

    fun shouldEngagementDeviceIdBeMigrated(): Boolean

    fun handleShowIntroduction(): Boolean
}
