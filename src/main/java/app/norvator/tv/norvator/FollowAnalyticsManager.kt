/*
 * Singleton whose methods take an application, an activity, a user id, user attributes, events,
 * errors and an opt-out flag; every body is empty, so each call has no effect.
 */
package app.norvator.tv.norvator

import android.app.Activity

object FollowAnalyticsManager {

    @JvmStatic
    fun init(exApplication: ExApplication) {
    }

    @JvmStatic
    fun checkFollowAnalytics(activity: Activity) {
    }

    fun setUser(userId : String){
    }

    fun setUserAttr(key: String, attr: String){
    }

    fun logEvent(eventName: String, details: Map<String, String?>? = null, detail: String? = null) {
    }

    fun logError(eventName: String, details: Map<String, String>? = null, detail: String? = null) {
    }

    fun optOut(enable: Boolean) {
    }
}
