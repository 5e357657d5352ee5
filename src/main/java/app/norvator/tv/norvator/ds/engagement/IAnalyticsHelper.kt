/*
 * Contract for an analytics reporter that is set up through init with a Context and a
 * SharedPreferencesHelper. It is then told the current Activity, sent app info, and called with
 * one method per tracked user action, player error or SMS authentication step. The interface
 * itself does not enforce any call order. The two nested enums supply the string labels that event
 * methods taking a content or web page type can report.
 */
package app.norvator.tv.norvator.ds.engagement

import android.app.Activity
import android.content.Context

import app.norvator.tv.norvator.ds.SharedPreferencesHelper
import app.norvator.tv.norvator.ds.models.UserInfo

import io.reactivex.Observable

interface IAnalyticsHelper {
    fun init(context: Context, sp: SharedPreferencesHelper)
    fun setCurrentAnalyticsRef(activity: Activity)
    /**
     * User info arrives as an Observable, so the implementation decides when to subscribe. The
     * login state is passed alongside it as a plain flag.
     */
    fun sendAppInfo(userInfo: Observable<UserInfo>, isLoggedIn: Boolean)
    /**
     * Pairs with isEnabled, which reads back the flag set here.
     */
    fun setEnabled(shouldSendStats: Boolean)
    fun isEnabled(): Boolean
    fun eventAccessDetails(type: ContentType, id: String)
    fun eventSubtitles(id: String, checked: Boolean)
    fun eventShowTips()
    fun eventPlay(id: String, type: String, isCasting: Boolean)
    fun eventQuality()
    fun eventPause()
    fun eventStop()
    fun eventRemoveConnectedDevice()
    fun eventLoginWithUsername()
    fun eventLogout()
    fun eventVolume()
    fun eventTryToConnect()
    fun eventCodeEnteredAutomatically()
    fun eventPGState(checked: Boolean)
    fun eventSetPgLevel(level: Int)
    fun eventRate(id: String, isSeries: Boolean, rating: Int)
    fun eventResume()
    fun eventMore(uri: String)
    fun eventGenreSearch(genre: String)
    fun eventIsFavourite(type: ContentType, id: String, state: Boolean)
    fun eventIsAllSelectedToRemove(state: Boolean)
    fun eventIsBlockedOnCellular(isBlocked: Boolean)
    fun eventIsReminder(type: ContentType, id: String, state: Boolean)
    /**
     * This overload identifies the channel by a numeric station id. The next overload uses a
     * channel name instead, and the argument type, Long or String, picks between them.
     */
    fun eventIsRecording(type: ContentType, startTime: Long, stationId: Long, state: Boolean)
    fun eventIsRecording(
        type: ContentType,
        startTime: Long,
        channelName: String,
        state: Boolean
    )

    fun eventSelectDate(date: String)
    fun eventSelectTab(tabName: String)
    fun eventSelectGenre(genre: String, page: String)
    fun eventSearchQuery(query: String, type: String)
    fun eventCastSearch(name: String)
    fun eventClickBanner(failingUrl: String)
    fun eventAccessWebPage(type: WebPageType)
    fun eventAccess(name: String)
    fun eventPin(name: String)
    /**
     * startActivity and endActivity each take the Activity together with a separate name string to
     * report.
     */
    fun startActivity(activity: Activity, activityName: String)
    fun endActivity(activity: Activity, activityName: String)
    fun eventBack()
    fun eventLoginPrompt()
    fun eventSubscriptionPrompt()
    fun eventRatingPopupLater()
    fun eventRatingPopupYes()
    fun eventRatingPopupNever()
    fun eventSubscriptionClose()
    fun eventViewAll(type: String)
    fun eventSwipeZap(id: String)
    fun eventZap(id: String)
    fun eventCastConnect()
    fun eventCastDisconnect()
    fun eventCastMenu()
    fun eventRootedDevice(id: String, type: String)
    /**
     * Genre and owner are nullable, so either filter may be absent while page is always given.
     */
    fun eventSelectFilter(genre: String?, owner: String?, page: String)
    fun eventSelectFilterRecording(dateTime: String?, filterType: String, page: String)
    fun eventOpenEditMode()
    fun eventDeleteStopMarker(id: String)
    fun eventDeleteAllSelected()
    fun eventSelectIntroductionPage(position: Int)
    fun eventRent(id: String)
    fun eventSkipIntroduction()
    fun eventShare(contentType: String, id: String)

    /**
     * The only method here that takes an Exception, together with the content id and type being
     * played.
     */
    fun errorPlayer(e: Exception, contentId: String, type: String)
    fun eventSmsMsisdnError()
    fun eventSmsSystemPermissionsResponse(userGranted: Boolean)
    fun eventSmsAuthenticate()
    fun eventSmsResendCode()
    fun eventSmsCodeError()
    /**
     * The flag distinguishes a code requested by phone number from one requested another way.
     */
    fun eventSendAuthenticationCode(isByPhoneNumber: Boolean)

    /**
     * Report typeName rather than the enum name. For example, RECORDING maps to "recordings", in
     * the plural.
     */
    enum class ContentType(val typeName: String) {
        MOVIE("movie"), CATCHUP("catchup"), SERIES("series"), PROGRAM("program"), CHANNEL("channel"), REMINDER("reminder"), RECORDING("recordings")
    }

    /**
     * Labels differ from the constant names; for example, POLICY maps to "privacypol" and
     * OPEN_SOURCE_LIBS to "opensource".
     */
    enum class WebPageType(val typeName: String) {
        SUBSCRIPTION("subscription"), POLICY("privacypol"), TERMS("terms"), OPEN_SOURCE_LIBS("opensource")
    }
}
