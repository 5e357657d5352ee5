/*
 * Turns playback checks and failures that the player reports into visible reactions on the hosting
 * activity: error reports, dialogs, toasts and activity launches. Most handlers follow the same
 * path: log an error code through UError, then show a DialogsFactory dialog whose click listener
 * does nothing beyond closing it. The blackout and connection-restriction dialogs are kept in
 * fields, so repeat calls do not stack copies and the dismiss methods can close them later. Some
 * dialogs are tied to the activity lifecycle through LifecycleManager. Resuming a stream goes back
 * through the presenter of playerView on the UI thread.
 */
package app.norvator.tv.norvator.playback.checks

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.Toast

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.common.DialogsFactory
import app.norvator.tv.norvator.common.SubscriptionManager
import app.norvator.tv.norvator.ds.SafetyNetChecker
import app.norvator.tv.norvator.ds.lifecycle.LifecycleManager
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.network.NetworkHelper
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.login.LoginActivity
import app.norvator.tv.norvator.mobile_data_usage.MobileDataUsageActivity
import app.norvator.tv.norvator.no_connection.NetworkReceiver
import app.norvator.tv.norvator.parentalcontrol.ParentalPinActivity
import app.norvator.tv.norvator.playback.MediaIdentifier
import app.norvator.tv.norvator.playback.PlayerIntents
import app.norvator.tv.norvator.playback.PlayerView
import app.norvator.tv.norvator.products.FeatureType
import app.norvator.tv.norvator.pvr.NpvrManager
import app.norvator.tv.norvator.replay.ReplayManager
import app.norvator.tv.norvator.restart.RestartManager
import app.norvator.tv.norvator.stats.errors.Error
import app.norvator.tv.norvator.stats.errors.UError

/**
 * Every handler uses playerActivity as the context for dialogs, strings and launches; playerView
 * is used only for the media identifier, blocking playback, 403 errors and restarting the stream
 * download.
 */
class PlayerOSDEventsImp(private val playerActivity : LifecycleObservableActivity, private val playerView : PlayerView) : PlayerOSDEvents {

    /**
     * Stays null until the first blackout is shown; kept so a second call is skipped while this
     * one is visible, and so dismissBlackoutDialog can close it.
     */
    private var blackOutDialog: AlertDialog? = null
    /**
     * Can stay null if the factory returns no dialog; otherwise it holds the last connection
     * dialog for the duplicate check and for dismissConnectionDialog.
     */
    private var connectionRestrictionsDialog: Dialog? = null

    override fun showOwnerCannotBeCasted(ownerId: String, movieId : String, dp: DPi) {
        // The error is reported before the dialog appears, so it is logged even if the user never
        // sees the dialog.
        UError.reportNorvatorError(playerActivity, Error.VOD_CASTING_NOT_SUPPORTED.errorCode,"" + movieId, dp)
        DialogsFactory.getOwnerCannotBeCasted(playerActivity, ownerId, DialogInterface.OnClickListener { _, _ -> }, dp).show()
    }

    override fun showVodNotSubscribedDialog(dp: DPi) {
        SubscriptionManager.showVodNotSubscribedDialog(playerActivity, DialogInterface.OnClickListener { _, _ -> }, dp)
    }

    override fun showVodNotRentedDialog() {
        DialogsFactory.showNotRented(playerActivity, Runnable {  })
    }

    override fun showAdultContentPlayBlockDialog() {
        val message = playerActivity.getString(R.string.adult_content_play_block_message)
        DialogsFactory.showOkDialog(playerActivity, true, R.string.adult_content_play_block_title, message, null)
    }

    override fun handleNotAllowedOnTveException(ownerId: String, movieId: String, dp: DPi) {
        // A blank movieId, for example "" or "  ", is taken as a live channel case, so the ownerId
        // is reported under TV_MISSING_OFFER; otherwise the movieId is reported under
        // VOD_PLAYBACK_NOT_ALLOWED. Both cases show the same dialog.
        if (movieId.isBlank()) {
            UError.reportNorvatorError(playerActivity, Error.TV_MISSING_OFFER.errorCode, "" + ownerId, dp)
        } else {
            UError.reportNorvatorError(playerActivity, Error.VOD_PLAYBACK_NOT_ALLOWED.errorCode, "" + movieId, dp)
        }
        val message = playerActivity.getString(R.string.not_available_on_tve_message)
        DialogsFactory.showOkDialog(playerActivity, true,
                R.string.not_available_on_tve, message, null)
    }

    override fun checkParentalPin(dp: DPi, isStbConnected : Boolean) {
        // When a set-top box is connected, no PIN screen is opened at all. Otherwise the result
        // comes back to the activity under request code 11, which its result handler must match.
        if (!isStbConnected) {
            ParentalPinActivity.checkParentalPin(playerActivity, 11)
        }
    }

    override fun showSafetyNetDialog(dp: DPi) {
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // closing; the analytics event is skipped too.
        if (!playerActivity.isFinishing) {
            val identifier: MediaIdentifier = playerView.getMediaIdentifier()
            // The rooted-device event is sent with the media id and type before the dialog is
            // built.
            dp.analytics().eventRootedDevice(identifier.id, identifier.type.toString())
            DialogsFactory.getRootedDeviceDialog(playerActivity, playerView.mediaIdentifier.type,
                    DialogInterface.OnClickListener { _, _ -> }, dp).show()
        }
    }

    override fun getSafetyNetChecker(dp: DPi, setSafe: (Boolean) -> Unit, checkSafetyNet : () -> Unit) : SafetyNetChecker {
        // The callback always stores the result through setSafe first. It then calls
        // checkSafetyNet only when the flavor enables FEATURE_SAFETY_NET and the device is
        // reported unsafe. A safe result, or the feature turned off, ends after setSafe.
        return SafetyNetChecker(playerActivity, object : Client<Boolean> {
            override fun give(isSafe: Boolean) {
                setSafe(isSafe)
                if (dp.flavorConstants().FEATURE_SAFETY_NET && !isSafe) {
                    checkSafetyNet()
                }
            }
        }, dp.sharedPrefs())
    }

    override fun npvrShowWhichProductUserIsMissing(dp: DPi, channel: Channel) {
        NpvrManager.init(dp, playerActivity).showWhichProductUserIsMissing(channel, FeatureType.NPVR)
    }

    override fun replayShowWhichProductUserIsMissing(dp: DPi, channel: Channel) {
        ReplayManager(playerActivity, dp).showWhichProductUserIsMissing(channel)
    }

    override fun onMaxStreamCountException(dp: DPi) {
        // No detail string is passed for this error code, unlike the casting reports that pass an
        // id.
        UError.reportNorvatorError(playerActivity, Error.MAX_SIMULTANEOUS_STREAMS.errorCode, null, dp)
        DialogsFactory.getMaxStreamCountDialog(playerActivity, DialogInterface.OnClickListener { _, _ -> }).show()
    }

    override fun onMirroringNotAllowed(mirrorType: PlayerTypes, stopMarker: Long) {
        // Only the STB mirror type gets a dialog, and that dialog has a title but an empty
        // message; any other mirror type is ignored silently.
        if (mirrorType == PlayerTypes.STB) {
            DialogsFactory.showOkDialog(playerActivity, true, R.string.cant_be_casted, "", null)
        }
    }

    override fun showChannelCannotBeCasted(channel: Channel, langStationId : String, dp: DPi) {
        UError.reportNorvatorError(playerActivity, Error.TV_CASTING_NOT_SUPPORTED.errorCode,"" + langStationId, dp)
        DialogsFactory.getOwnerChannelCantBeCasted(playerActivity, channel.title, DialogInterface.OnClickListener { _, _ -> }).show()
    }

    override fun showBlackoutDialog(blackoutEnd: Long, channel: Channel) {
        // Returns early while the previous blackout dialog is still visible. A dialog that was
        // already dismissed is replaced by a new one.
        if (this.blackOutDialog != null && this.blackOutDialog!!.isShowing) {
            return
        }
        // This listener closes the dialog itself, unlike the no-op listeners elsewhere.
        blackOutDialog = DialogsFactory.getBlackoutDialog(playerActivity, channel.title, blackoutEnd, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        blackOutDialog!!.show()
        // The dialog is registered with LifecycleManager only after show().
        LifecycleManager.forDialog(playerActivity, blackOutDialog!!)
    }

    override fun considerCellularBlock(dp : DPi) : Boolean =
            !NetworkReceiver.isConnectionTypeWifi(playerActivity) and
            dp.sharedPrefs().isBlockStreamViaCellular

    override fun showBlockedCellularDialog() {
        val blockedCellularDialog = DialogsFactory.getBlockedCellularNetworkDialog(playerActivity,
                DialogInterface.OnClickListener { _, _ ->
                    playerActivity.startActivityForResult(Intent(playerActivity, MobileDataUsageActivity::class.java), 12)
                })
        blockedCellularDialog.show()
        LifecycleManager.forDialog(playerActivity, blockedCellularDialog)
    }

    override fun showToast(text: String) {
        Toast.makeText(playerActivity, text, Toast.LENGTH_LONG).show()
    }

    override fun openLoginActivity() {
        LoginActivity.logoutAndLogin(playerActivity)
    }

    override fun playExternalChannel(channelUrl: String) {
        PlayerIntents.playExternalChannel(playerActivity, channelUrl)
    }

    override fun onMissingSubscription(channel: Channel, dp: DPi) {
        // The positive listener dismisses the dialog before calling onSubscribedDialogOkClick; the
        // negative listener does nothing beyond the default close.
        SubscriptionManager.checkChannelSubscriptions(playerActivity, channel, dp,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    SubscriptionManager.onSubscribedDialogOkClick(playerActivity, dp)
                }, DialogInterface.OnClickListener { _, _ -> })
    }

    override fun shouldEnableChannelOnDataConnection(channelFlag: Long, isMirrored: Boolean): Boolean =
        UChannel.shouldEnableChannelOnDataConnection(playerActivity, channelFlag, isMirrored)

    override fun showWrongConnectionDialog(channel: Channel, dp: DPi) {
        // Shows only when the activity is alive and no connection dialog is currently visible, so
        // repeated network events do not stack dialogs.
        if (!playerActivity.isFinishing &&
                (connectionRestrictionsDialog == null || !connectionRestrictionsDialog!!.isShowing)) {
            connectionRestrictionsDialog = DialogsFactory.getNotAvailableOnConnection(playerActivity, channel,
                    NetworkHelper.isWifiAvailable(playerActivity),
                    DialogInterface.OnClickListener { _, _ -> }, dp)
            // The factory may return null; in that case nothing is shown, and the field stays null
            // for the next attempt.
            if (connectionRestrictionsDialog != null) {
                DialogsFactory.showDialog(playerActivity, connectionRestrictionsDialog!!)
            }
        }
    }

    override fun showWhichProductUserIsMissing(channel: Channel, dp: DPi) {
        RestartManager.showWhichProductUserIsMissing(playerActivity, channel, dp)
    }

    override fun showPlayerProgramNotRestartableDialog(switchToLive : () -> Unit) {
        // The Kotlin lambda is wrapped in a Runnable for the Java-style API; switchToLive runs
        // only when the dialog triggers it.
        RestartManager.showPlayerProgramNotRestartableDialog(playerActivity, Runnable {
            switchToLive()
        })
    }

    override fun dismissBlackoutDialog() {
        dismissDialog(blackOutDialog)
    }

    override fun dismissConnectionDialog() {
        dismissDialog(connectionRestrictionsDialog)
    }

    private fun dismissDialog(dialog: Dialog?) {
        // Accepts null and dialogs that are already hidden, so the dismiss methods can be called
        // at any time, even before any dialog was shown.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun showGeoBlock(dp: DPi) {
        UError.reportNorvatorError(playerActivity, Error.GEOBLOCKING.errorCode, null, dp)
        DialogsFactory.getGeoLocationDialog(playerActivity, DialogInterface.OnClickListener { _, _ -> }).show()
    }

    override fun resumeStreamAfterConnectionChange() {
        // runOnUiThread runs the call at once on the UI thread, or posts it from any other thread.
        // The stream download with true is then restarted through the presenter.
        playerActivity.runOnUiThread { playerView.presenter.downloadStream(true) }
    }

    override fun showStreamError() {
        // Playback is blocked before the dialog appears, so the player stops even if the dialog is
        // closed.
        playerView.blockPlayback()
        val message = playerActivity.getString(R.string.stream_server_error_message)
        DialogsFactory.showOkDialog(playerActivity, true,
                R.string.stream_server_error, message, null)
    }

    override fun show403() {
        playerView.playerErrors.show403()
    }

    override fun showNoUrlFound() {
        val message = playerActivity.getString(R.string.server_no_url_found)
        // Uses the same title as showStreamError but a different message, and does not block
        // playback.
        DialogsFactory.showOkDialog(playerActivity, true,
                R.string.stream_server_error, message, null)
    }
}
