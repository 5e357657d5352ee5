/*
 * Sends app events to two analytics back ends at once. Each public event method builds an Android
 * Bundle and logs it to Firebase Analytics. It also logs the same data to FollowAnalyticsManager,
 * after toMap turns the bundle into a string map. The Firebase reference stays null until
 * setCurrentAnalyticsRef runs, so any Firebase call before that is skipped while the
 * FollowAnalyticsManager copy is still sent. init sets up crash reporting and may derive a device
 * id, which it reports as an app_info event. Simple events go through rawEvent, toggle-style
 * events go through eventIs, and the rest build their own bundles.
 */
package app.norvator.tv.norvator.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import app.norvator.tv.norvator.BuildConfig
import app.norvator.tv.norvator.FollowAnalyticsManager
import app.norvator.tv.norvator.ds.SharedPreferencesHelper
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper
import app.norvator.tv.norvator.ds.models.UserInfo

import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crash.FirebaseCrash

import io.fabric.sdk.android.Fabric
import io.reactivex.Observable

import java.security.NoSuchAlgorithmException

class AnalyticsAgentHelper : IAnalyticsHelper {

    /**
     * Set by setCurrentAnalyticsRef. Every use goes through a ?. call, so while it is null the
     * Firebase side of each event is dropped.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Changed only by setEnabled and read only by isEnabled. No event method in this class
     * consults it.
     */
    private var shouldSendStats = true

    /**
     * Firebase receives events only after this has run; later calls reassign the field.
     */
    override fun setCurrentAnalyticsRef(activity: Activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
    }

    override fun init(context: Context, sp: SharedPreferencesHelper) {
        // Crashlytics is started only when the user allows usage data and the build type is not
        // "dev". In every other case Firebase crash collection is turned off instead.
        if (sp.sendUsageData && !BuildConfig.BUILD_TYPE.contentEquals("dev")) {
            Fabric.with(context, Crashlytics())
        } else {
            FirebaseCrash.setCrashCollectionEnabled(false)
        }
        // The migration runs only when the preference helper asks for it. Its app_info event
        // reaches Firebase only if setCurrentAnalyticsRef has already been called.
        if (sp.shouldEngagementDeviceIdBeMigrated())
            migrateDeviceId(context)
    }

    /**
     * Copies each key's string value, in bundle order, into a LinkedHashMap. A value stored with a
     * non-string putter such as putInt comes back from getString as null.
     */
    private fun Bundle.toMap(): Map<String, String?> {
        val ret = LinkedHashMap<String, String?>()
        keySet().forEach({ key ->
            ret[key] = getString(key)
        })

        return ret
    }

    @SuppressLint("HardwareIds")
    private fun migrateDeviceId(ctx: Context) {
        var deviceId: String?
        val sharedPrefs = ctx.getSharedPreferences("capptain.deviceid", Context.MODE_PRIVATE)
        // An id already saved under "deviceID" is reused as is; one is derived only when none is
        // stored.
        deviceId = sharedPrefs.getString("deviceID", null)

        if (deviceId == null) {
            // Calculate a deviceID
            val androidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
            // With no ANDROID_ID no id is derived, and nothing is logged below.
            if (androidId != null) {
                try {
                    // The id is the MD5 of brand, model and ANDROID_ID concatenated, written as
                    // lowercase hex, so the 16 digest bytes give 32 characters.
                    val digest = java.security.MessageDigest.getInstance("MD5")
                    digest.update((Build.BRAND + Build.MODEL + androidId).toByteArray())
                    val hash = digest.digest()
                    val hex = StringBuilder(hash.size * 2)
                    for (b in hash) {
                        // Masking with 0xFF maps a negative byte into 0..255, e.g. -1 becomes 255
                        // and prints as "ff". Values below 0x10 get a leading zero, so 10 prints
                        // as "0a" rather than "a".
                        if (b.toInt() and 0xFF < 0x10) hex.append("0")
                        hex.append(Integer.toString(b.toInt() and 0xFF, 16))
                    }
                    deviceId = hex.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }

            }
        }

        // The id is only reported here; it is not written back to the preferences.
        if (deviceId != null) {
            val b = Bundle()
            b.putString("uid_capp", deviceId)
            firebaseAnalytics?.logEvent("app_info", b)
            FollowAnalyticsManager.logEvent("app_info", b.toMap())
        }

    }

    /**
     * Firebase records the screen name. FollowAnalyticsManager gets an activityStart event with no
     * map and the name as a separate argument.
     */
    override fun startActivity(activity: Activity, activityName: String) {
        firebaseAnalytics?.setCurrentScreen(activity, activityName, null)
        FollowAnalyticsManager.logEvent("activityStart", null, activityName)
    }

    /**
     * Firebase receives the name inside the bundle under ITEM_NAME. FollowAnalyticsManager instead
     * gets a null map with the name passed separately.
     */
    override fun endActivity(activity: Activity, activityName: String) {
        var b = Bundle()
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, activityName)
        firebaseAnalytics?.logEvent("OnPause", b)
        FollowAnalyticsManager.logEvent("OnPause", null, activityName)
    }

    /**
     * The is_shouldSendStats event is logged before Firebase collection is switched. The same flag
     * is handed unchanged to FollowAnalyticsManager.optOut.
     */
    override fun setEnabled(shouldSendStats: Boolean) {
        this.shouldSendStats = shouldSendStats
        eventShouldSendStats(shouldSendStats)
        firebaseAnalytics?.setAnalyticsCollectionEnabled(shouldSendStats)
        FollowAnalyticsManager.optOut(shouldSendStats)
    }
    /**
     * Reports the in-memory flag, which starts true on each new instance until setEnabled is
     * called.
     */
    override fun isEnabled(): Boolean {
        return shouldSendStats
    }

    override fun eventSelectTab(tabName: String) {
        val b = Bundle()
        b.putString("tab", tabName)
        firebaseAnalytics?.logEvent("select_tab", b)
        FollowAnalyticsManager.logEvent("select_tab", b.toMap())
    }

    /**
     * Builds at most one key. It uses content_id when id is non-null, otherwise content_type when
     * type is non-null, otherwise no bundle at all. For example, rawEvent("zap", "7") sends
     * content_id=7, while rawEvent("access_web_page", null, "faq") sends content_type=faq.
     */
    private fun rawEvent(event: String, id: String? = null, type: String? = null) {
        val b = id?.let {
            Bundle().apply {
                putString("content_id", it)
            }
        } ?: type?.let {
            Bundle().apply {
                putString("content_type", it)
            }
        }
        firebaseAnalytics?.logEvent(event, b)
        // b?.toMap() keeps the no-bundle case as null instead of sending an empty map.
        FollowAnalyticsManager.logEvent(event, b?.toMap())
    }

    override fun eventRatingPopupLater() {
        rawEvent("rating_popup_later")
    }

    override fun eventRatingPopupYes() {
        rawEvent("rating_popup_yes")
    }

    override fun eventRatingPopupNever() {
        rawEvent("rating_popup_never")
    }

    /**
     * The event name is built from the argument, e.g. name "home" gives "access_home".
     */
    override fun eventAccess(name: String) {
        rawEvent("access_$name")
    }

    override fun eventPin(name: String) {
        rawEvent("pin_$name")
    }

    /**
     * casting is sent as the text "true" or "false", since toMap only carries string values.
     */
    override fun eventPlay(id: String, type: String, isCasting: Boolean) {
        var b = Bundle()
        b.putString("content_id", id)
        b.putString("content_type", type)
        b.putString("casting", isCasting.toString())
        firebaseAnalytics?.logEvent("play", b)
        FollowAnalyticsManager.logEvent("play", b.toMap())
    }

    override fun eventAccessDetails(type: IAnalyticsHelper.ContentType, id: String) {
        rawEvent("access_details_page", id, type.typeName)
    }

    /**
     * The argument goes into content_id, not content_type.
     */
    override fun eventViewAll(type: String) {
        var b = Bundle()
        b.putString("content_id", type)
        firebaseAnalytics?.logEvent("access_viewall_page", b)
        FollowAnalyticsManager.logEvent("access_viewall_page", b.toMap())
    }

    override fun eventLoginPrompt() {
        rawEvent("login_prompt")
    }

    override fun eventSubscriptionPrompt() {
        rawEvent("subscription_prompt")
    }

    override fun eventSubscriptionClose() {
        rawEvent("subscription_close")
    }

    override fun eventLogout() {
        rawEvent("logout")
    }

    override fun eventDeleteStopMarker(id: String) {
        rawEvent("delete_stopmarker", id, null)
    }

    /**
     * Names the event "is_" plus what and always adds state as "true" or "false". id and type are
     * added only when non-null, so eventIsAllSelectedToRemove(true) sends
     * is_all_selected_to_remove with just state=true.
     */
    private fun eventIs(what: String, type: String?, id: String?, state: Boolean) {
        var b = Bundle()
        if (id != null)
            b.putString("content_id", id)
        if (type != null)
            b.putString("content_type", type)
        b.putString("state", state.toString())
        firebaseAnalytics?.logEvent("is_$what", b)
        FollowAnalyticsManager.logEvent("is_$what", b.toMap())
    }

    override fun eventIsFavourite(type: IAnalyticsHelper.ContentType, id: String, state: Boolean) {
        eventIs("favourite", type.typeName, id, state)
    }

    override fun eventIsReminder(type: IAnalyticsHelper.ContentType, id: String, state: Boolean) {
        eventIs("reminder", type.typeName, id, state)
    }

    /**
     * The id is the start time and station id joined by a comma, e.g. 1000 and 5 give "1000,5".
     * The overload below does the same with a channel name, and both log is_recordings.
     */
    override fun eventIsRecording(type: IAnalyticsHelper.ContentType, startTime: Long, stationId: Long, state: Boolean) {
        eventIs("recordings", type.typeName, "$startTime,$stationId", state)
    }

    override fun eventIsRecording(type: IAnalyticsHelper.ContentType, startTime: Long, channelName: String, state: Boolean) {
        eventIs("recordings", type.typeName, "$startTime,$channelName", state)
    }

    override fun eventIsAllSelectedToRemove(state: Boolean) {
        eventIs("all_selected_to_remove", null, null, state)
    }

    private fun eventShouldSendStats(shouldSendStats: Boolean) {
        eventIs("shouldSendStats", null, null, shouldSendStats)
    }

    override fun eventIsBlockedOnCellular(isBlocked: Boolean) {
        eventIs("blockedoncellular", null, null, isBlocked)
    }

    override fun eventSelectGenre(genre: String, page: String) {
        // Delegates with a null owner, so only the genre key is set, and the event name is access_
        // followed by page.
        eventSelectFilter(genre, null, page)
    }

    /**
     * Either key may be absent. With both null, an empty bundle is still logged under access_
     * followed by page.
     */
    override fun eventSelectFilter(genre: String?, owner: String?, page: String) {
        var b = Bundle()
        if (genre != null) {
            b.putString("genre", genre)
        }
        if (owner != null) {
            b.putString("owner", owner)
        }

        firebaseAnalytics?.logEvent("access_$page", b)
        FollowAnalyticsManager.logEvent("access_$page", b.toMap())
    }

    /**
     * The filter key is always present and date only when given. As in eventSelectFilter, the
     * event name is access_ followed by page, so both methods can log under one name with
     * different keys.
     */
    override fun eventSelectFilterRecording(dateTime: String?, filterType: String, page: String) {
        var b = Bundle()
        if (dateTime != null) {
            b.putString("date", dateTime)
        }
        b.putString("filter", filterType)
        firebaseAnalytics?.logEvent("access_$page", b)
        FollowAnalyticsManager.logEvent("access_$page", b.toMap())
    }

    override fun eventSelectDate(date: String) {
        var b = Bundle()
        b.putString("date", date)
        firebaseAnalytics?.logEvent("select_date", b)
        FollowAnalyticsManager.logEvent("select_date", b.toMap())
    }

    override fun eventShare(contentType: String, id: String) {
        rawEvent("share", id, contentType)
    }

    override fun eventRent(id: String) {
        rawEvent("rent", id, null)
    }

    override fun eventRate(id: String, isSeries: Boolean, rating: Int) {
        var b = Bundle()
        b.putString("content_id", id)
        b.putString("content_type", if (isSeries) "series" else "movie")
        // Stored as an Int. toMap yields null for it, so the FollowAnalyticsManager copy gets
        // "state" as a string instead.
        b.putInt("state", rating)
        firebaseAnalytics?.logEvent("rate", b)
        // Adding a pair to the map yields a new map whose "state" entry holds the pair's value,
        // e.g. rating 4 gives "4".
        FollowAnalyticsManager.logEvent("rate", b.toMap() + ("state" to rating.toString()))
    }

    override fun eventCastSearch(name: String) {
        var b = Bundle()
        b.putString("search_query", name)
        firebaseAnalytics?.logEvent("cast_search", b)
        FollowAnalyticsManager.logEvent("cast_search", b.toMap())
    }

    override fun eventGenreSearch(genre: String) {
        var b = Bundle()
        b.putString("search_query", genre)
        firebaseAnalytics?.logEvent("genre_search", b)
        FollowAnalyticsManager.logEvent("genre_search", b.toMap())
    }

    override fun eventCastMenu() {
        rawEvent("cast_menu")
    }

    override fun eventCastConnect() {
        rawEvent("cast_connect")
    }

    override fun eventCastDisconnect() {
        rawEvent("cast_disconnect")
    }

    /**
     * type is used as the event name itself, not as a parameter.
     */
    override fun eventSearchQuery(query: String, type: String) {
        var b = Bundle()
        b.putString("search_query", query)
        firebaseAnalytics?.logEvent(type, b)
        FollowAnalyticsManager.logEvent(type, b.toMap())
    }

    override fun eventClickBanner(failingUrl: String) {
        var b = Bundle()
        b.putString("action", failingUrl)
        firebaseAnalytics?.logEvent("click_banner", b)
        FollowAnalyticsManager.logEvent("click_banner", b.toMap())
    }

    /**
     * The Crashlytics user calls sit inside the Firebase apply block, so they run only when the
     * Firebase reference is set. FollowAnalyticsManager gets the user, the same three attributes
     * and the logged_in event regardless. user.name serves as Firebase user id and as Crashlytics
     * name and identifier.
     */
    private fun eventLogin(user: UserInfo, isLoggedIn: Boolean) {
        val b = Bundle()
        b.putString("userid", user.name)
        b.putString("logged_in", isLoggedIn.toString())

        firebaseAnalytics?.apply {
            setUserId(user.name)
            setUserProperty("user_community_name", user.communityName)

            setUserProperty("device_board", Build.BOARD)
            setUserProperty("device_brand", Build.BRAND)

            logEvent("logged_in", b)

            Crashlytics.setUserName(user.name)
            Crashlytics.setUserIdentifier(user.name)
        }

        FollowAnalyticsManager.setUser(user.name)
        FollowAnalyticsManager.setUserAttr("user_community_name", user.communityName)
        FollowAnalyticsManager.setUserAttr("device_board", Build.BOARD)
        FollowAnalyticsManager.setUserAttr("device_brand", Build.BRAND)

        FollowAnalyticsManager.logEvent("logged_in", b.toMap())

    }

    override fun eventSubtitles(id: String, checked: Boolean) {
        var b = Bundle()
        b.putString("content_id", id)
        b.putString("state", checked.toString())
        firebaseAnalytics?.logEvent("subtitles", b)
        FollowAnalyticsManager.logEvent("subtitles", b.toMap())
    }

    override fun eventSwipeZap(id: String) {
        rawEvent("swipe_zap", id, null)
    }

    override fun eventZap(id: String) {
        rawEvent("zap", id, null)
    }

    override fun eventStop() {
        rawEvent("stop")
    }

    override fun eventPause() {
        rawEvent("pause")
    }

    override fun eventResume() {
        rawEvent("resume")
    }

    override fun eventVolume() {
        rawEvent("volume")
    }

    override fun eventQuality() {
        rawEvent("quality")
    }

    override fun eventMore(uri: String) {
        rawEvent("more", uri, null)
    }

    override fun eventOpenEditMode() {
        rawEvent("open_edit_mode")
    }

    override fun eventDeleteAllSelected() {
        rawEvent("delete_all_selected")
    }

    override fun eventShowTips() {
        rawEvent("show_tips")
    }

    override fun eventAccessWebPage(type: IAnalyticsHelper.WebPageType) {
        rawEvent("access_web_page", null, type.typeName)
    }

    /**
     * The position becomes the content_id text, e.g. 3 gives "3".
     */
    override fun eventSelectIntroductionPage(position: Int) {
        rawEvent("select_introduction_page", "$position", null)
    }

    override fun eventSkipIntroduction() {
        rawEvent("skip")
    }

    override fun eventBack() {
        rawEvent("back")
    }

    override fun eventRemoveConnectedDevice() {
        rawEvent("remove_connected_device")
    }

    override fun eventTryToConnect() {
        rawEvent("try_to_connect")
    }

    override fun eventRootedDevice(id: String, type: String) {
        rawEvent("root_detection", id, type)
    }

    /**
     * error_type is the class's toString, e.g. "class java.io.IOException". error_mess is added
     * only when the exception has a message.
     */
    override fun errorPlayer(e: Exception, contentId: String, type: String) {
        var b = Bundle()
        b.putString("error_type", e.javaClass.toString())
        e.message?.let { b.putString("error_mess", it) }
        b.putString("content_id", contentId)
        b.putString("content_type", type)
        firebaseAnalytics?.logEvent("player_error", b)
        FollowAnalyticsManager.logEvent("player_error", b.toMap())
    }

    /**
     * Each UserInfo the observable emits triggers eventLogin with the same isLoggedIn flag.
     */
    override fun sendAppInfo(userInfo: Observable<UserInfo>, isLoggedIn: Boolean) {
        userInfo.subscribe({ eventLogin(it, isLoggedIn) })
    }

    override fun eventSendAuthenticationCode(isByPhoneNumber: Boolean) {
        var b = Bundle()
        b.putString("is_by_phone_number", isByPhoneNumber.toString())
        firebaseAnalytics?.logEvent("send_authentication_code", b)
        FollowAnalyticsManager.logEvent("send_authentication_code", b.toMap())
    }

    override fun eventLoginWithUsername() {
        rawEvent("login_with_username")
    }

    override fun eventSmsSystemPermissionsResponse(userGranted: Boolean) {
        // The outcome is encoded in the event name rather than in a parameter.
        rawEvent(if (userGranted) "sms_permission_granted" else "sms_permission_declined")
    }

    override fun eventSmsMsisdnError() {
        rawEvent("sms_msisdn_error")
    }

    override fun eventSmsAuthenticate() {
        rawEvent("sms_authenticate")
    }

    override fun eventSmsResendCode() {
        rawEvent("resend_code")
    }

    override fun eventCodeEnteredAutomatically() {
        rawEvent("code_entered_automatically")
    }

    override fun eventSmsCodeError() {
        rawEvent("sms_code_error")
    }

    /**
     * The flag picks the event name, pg_enable or pg_disable, and no payload is attached.
     */
    override fun eventPGState( checked: Boolean) {
        rawEvent(
                if (checked) "pg_enable" else "pg_disable"
        )
    }

    /**
     * The level is sent as content_id text, e.g. 2 becomes "2".
     */
    override fun eventSetPgLevel( level: Int) {
        rawEvent("pg_set_level", "$level", null)
    }

}
