/*
 * Implements DataGenContextActions by mapping its two callbacks onto Android: a local
 * offer-changed broadcast, and a force-update check run through a new ForceUpdatePresenter using
 * the stored context, DPi, class and version code.
 */
package app.norvator.tv.norvator.ds

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.transactions.DataGenContextActions
import app.norvator.tv.norvator.login.ForceUpdatePresenter

class DataGenContextActionsImp(private val context: Context, private val dp: DPi,
                               private val forceUpdateClass: Class<*>, private val buildVersionCode: Int)
    : DataGenContextActions {

    override fun sendOfferChangedBroadcast() {
        // The broadcast stays within this app's process, and receivers must register for the exact
        // action "offerChanged".
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("offerChanged"))
    }

    override fun checkForceUpdate() {
        ForceUpdatePresenter(dp).check(context, null, forceUpdateClass, buildVersionCode)
    }
}
