/*
 * Implements IAnalyticsHelper with methods that do nothing: each void method returns at once
 * without reading its arguments, and isEnabled returns false. The class has no fields, so calls in
 * any order, repeated calls, and skipping init all leave it unchanged. Arguments that are null,
 * empty or out of range are accepted without error. Supplying this class where an IAnalyticsHelper
 * is expected turns every tracking call into a no-op, while callers compile and run unchanged.
 */
package app.norvator.tv.norvator.ds.engagement;

import android.app.Activity;
import android.content.Context;

import app.norvator.tv.norvator.ds.SharedPreferencesHelper;
import app.norvator.tv.norvator.ds.models.UserInfo;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state and declares no constructor, so any instance behaves the same as any other.
 */
public class StubStatsAgentHelper implements IAnalyticsHelper {
    @Override
    public void setCurrentAnalyticsRef(@NotNull Activity activity) {

    }

    @Override
    public void startActivity(Activity activity, String activityName) {

    }

    @Override
    public void endActivity(Activity activity, String activityName) {

    }

    /**
     * The flag is dropped; isEnabled below still returns false after setEnabled(true).
     */
    @Override
    public void setEnabled(boolean shouldSendStats) {

    }

    @Override
    public boolean isEnabled() {
        // Constant false whatever setEnabled received, so a caller that checks isEnabled before
        // sending takes its disabled path.
        return false;
    }

    @Override
    public void eventSelectTab(String tabName) {

    }

    @Override
    public void eventRatingPopupLater() {

    }

    @Override
    public void eventRatingPopupYes() {

    }

    @Override
    public void eventRatingPopupNever() {

    }

    @Override
    public void eventAccess(String name) {

    }

    @Override
    public void eventPin(String name) {

    }

    @Override
    public void eventPlay(String id, String type, boolean isCasting) {

    }

    @Override
    public void eventViewAll(String type) {

    }

    @Override
    public void eventLoginPrompt() {

    }

    @Override
    public void eventSubscriptionPrompt() {

    }

    @Override
    public void eventSubscriptionClose() {

    }

    @Override
    public void eventLogout() {

    }

    @Override
    public void eventDeleteStopMarker(String id) {

    }

    @Override
    public void eventIsFavourite(ContentType type, String id, boolean state) {

    }

    @Override
    public void eventIsReminder(ContentType type, String id, boolean state) {

    }

    /**
     * The two eventIsRecording overloads differ only in a long stationId versus a String
     * channelName; Java picks one from the argument's static type, and both bodies are empty.
     */
    @Override
    public void eventIsRecording(ContentType type, long startTime, long stationId, boolean state) {

    }

    @Override
    public void eventIsRecording(ContentType type, long startTime, String channelName, boolean state) {

    }

    @Override
    public void eventIsAllSelectedToRemove(boolean state) {

    }

    @Override
    public void eventIsBlockedOnCellular(boolean isBlocked) {

    }

    @Override
    public void eventSelectGenre(String genre, String page) {

    }

    @Override
    public void eventSelectFilter(String genre, String owner, String page) {

    }

    @Override
    public void eventSelectFilterRecording(String dateTime, String filterType, String page) {

    }

    @Override
    public void eventSelectDate(String date) {

    }

    @Override
    public void eventShare(String contentType, String id) {

    }

    @Override
    public void eventRent(String id) {

    }

    /**
     * The rating is not range-checked; a negative or very large int is accepted and ignored, as is
     * isSeries.
     */
    @Override
    public void eventRate(String id, boolean isSeries, int rating) {

    }

    @Override
    public void eventCastSearch(String name) {

    }

    @Override
    public void eventGenreSearch(String genre) {

    }

    @Override
    public void eventCastMenu() {

    }

    @Override
    public void eventCastConnect() {

    }

    @Override
    public void eventCastDisconnect() {

    }

    @Override
    public void eventSearchQuery(String query, String type) {

    }

    @Override
    public void eventClickBanner(String failingUrl) {

    }

    @Override
    public void eventSubtitles(String id, boolean checked) {

    }

    @Override
    public void eventSwipeZap(String id) {

    }

    @Override
    public void eventZap(String id) {

    }

    @Override
    public void eventStop() {

    }

    @Override
    public void eventPause() {

    }

    @Override
    public void eventResume() {

    }

    @Override
    public void eventVolume() {

    }

    @Override
    public void eventQuality() {

    }

    @Override
    public void eventMore(String uri) {

    }

    @Override
    public void eventOpenEditMode() {

    }

    @Override
    public void eventDeleteAllSelected() {

    }

    @Override
    public void eventShowTips() {

    }

    @Override
    public void eventAccessWebPage(WebPageType type) {

    }

    /**
     * The position is not bounds-checked, so any int, including a negative one, is accepted.
     */
    @Override
    public void eventSelectIntroductionPage(int position) {

    }

    @Override
    public void eventSkipIntroduction() {

    }

    @Override
    public void eventBack() {

    }

    @Override
    public void eventRemoveConnectedDevice() {

    }

    @Override
    public void eventTryToConnect() {

    }

    @Override
    public void eventRootedDevice(String id, String type) {

    }

    /**
     * The exception is neither logged nor rethrown, so a player error reported here leaves no
     * trace from this class.
     */
    @Override
    public void errorPlayer(Exception e, String contentId, String type) {

    }

    @Override
    public void eventSendAuthenticationCode(boolean isByPhoneNumber) {

    }

    @Override
    public void eventLoginWithUsername() {

    }

    @Override
    public void eventSmsSystemPermissionsResponse(boolean userGranted) {

    }

    @Override
    public void eventSmsMsisdnError() {

    }

    @Override
    public void eventSmsAuthenticate() {

    }

    @Override
    public void eventSmsResendCode() {

    }

    @Override
    public void eventCodeEnteredAutomatically() {

    }

    @Override
    public void eventSmsCodeError() {

    }

    @Override
    public void eventPGState(boolean checked) {

    }

    @Override
    public void eventSetPgLevel(int level) {

    }

    @Override
    public void eventAccessDetails(ContentType type, String id) {

    }

    /**
     * Neither context nor sp is kept, so no other method depends on init having run first.
     */
    @Override
    public void init(Context context, SharedPreferencesHelper sp) {

    }

    /**
     * userInfo is never subscribed to, so with a cold Observable none of its upstream work runs
     * through this call; isLoggedIn is ignored too.
     */
    @Override
    public void sendAppInfo(Observable<UserInfo> userInfo, boolean isLoggedIn) {

    }
}
