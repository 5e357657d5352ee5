/*
 * Decides whether local or network PVR applies and sends the refresh broadcasts that PVR screens
 * listen for. Both modes require the PVR feature flag. Local PVR also needs server LPVR enabled
 * and a non-empty selected box, while network PVR needs server LPVR disabled. So with LPVR enabled
 * but no box selected, neither mode is available.
 */
package app.norvator.tv.norvator.pvr

import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils

import app.norvator.tv.norvator.ds.providers.DPi

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object UPvr {
    private var PVR_FILTER = "app.norvator.tv.norvator.npvr.NpvrManager.RefreshNpvr"
    private var PVR_STOP_MARKERS_FILTER = "app.norvator.tv.norvator.npvr.NpvrManager.RefreshNpvrStopMarkers"

    /**
     * Recording states as integer constants exposed as plain Java fields.
     */
    object Recorded {
        @JvmField val NO = 0
        @JvmField var SINGLE = 1
        @JvmField var SERIE = 2
        @JvmField var BOTH = 3
        @JvmField var RECURRING = 4
    }

    @JvmStatic
    fun isLpvrAvailable(dp: DPi): Boolean{
        return dp.flavorConstants().FEATURE_PVR && dp.serverParams().isLpvrEnabled && !TextUtils.isEmpty(dp.sharedPrefs().selectedAbox)
    }

    @JvmStatic
    fun isNpvrAvailable(dp: DPi): Boolean{
        return dp.flavorConstants().FEATURE_PVR && !dp.serverParams().isLpvrEnabled
    }

    @JvmStatic
    val pvrFilter: IntentFilter get() = IntentFilter(PVR_FILTER)

    @JvmStatic
    val pastProgramStopMarkersFilter: IntentFilter get() = IntentFilter(PVR_STOP_MARKERS_FILTER)

    @JvmStatic
    fun sendRefreshBroadcast(localBroadcastManager: LocalBroadcastManager?) {
        // When the manager is null, nothing is sent.
        localBroadcastManager?.sendBroadcast(Intent(PVR_FILTER))
    }

    @JvmStatic
    fun sendRefreshPastProgramStopMarkersBroadcast(localBroadcastManager: LocalBroadcastManager?) {
        localBroadcastManager?.sendBroadcast(Intent(PVR_STOP_MARKERS_FILTER))
    }

}
