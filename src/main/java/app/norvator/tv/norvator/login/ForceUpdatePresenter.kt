/*
 * Compares the server's minimum app version with the installed version code, then either launches
 * the given update screen or runs the continuation callback.
 */
package app.norvator.tv.norvator.login

import android.content.Context
import android.content.Intent
import app.norvator.tv.norvator.ds.providers.DPi

class ForceUpdatePresenter(private val dp: DPi) {

    fun forceUpdateNeeded(versionCode: Int): Boolean {
        // Strictly greater: minAppVersion 120 with versionCode 120 forces no update, while 121
        // does.
        return dp.serverParams().minAppVersion > versionCode
    }

    fun check(
        context: Context,
        callback: Runnable?,
        forceUpdateClass: Class<*>,
        versionCode: Int
    ) {
        if (forceUpdateNeeded(versionCode)) {
            val intent = Intent(context, forceUpdateClass)
            // CLEAR_TASK with NEW_TASK leaves the update screen as the task's only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            callback?.run()
        }
    }
}
