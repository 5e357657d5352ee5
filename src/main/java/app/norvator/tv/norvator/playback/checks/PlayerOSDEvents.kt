/*
 * Declares the callbacks the playback checks use to reach the user: dialogs and toasts for each
 * block reason, navigation such as login or external playback, and a few queries whose answers the
 * checks use. PlayerChecksImp exposes the instance it receives and passes it to both its stream
 * and data check implementations, so all checks share one set of UI callbacks.
 */
package app.norvator.tv.norvator.playback.checks

import app.norvator.tv.norvator.ds.SafetyNetChecker
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.providers.DPi

interface PlayerOSDEvents {
    fun onMirroringNotAllowed(mirrorType: PlayerTypes, stopMarker: Long)
    fun resumeStreamAfterConnectionChange()
    fun openLoginActivity()
    fun showWrongConnectionDialog(channel: Channel, dp: DPi)
    fun dismissConnectionDialog()
    fun showSafetyNetDialog(dp: DPi)
    fun showBlackoutDialog(blackoutEnd: Long, channel: Channel)
    fun dismissBlackoutDialog()
    fun showGeoBlock(dp: DPi)
    fun showBlockedCellularDialog()
    fun show403()
    fun showNoUrlFound()
    fun showVodNotSubscribedDialog(dp: DPi)
    fun showVodNotRentedDialog()
    fun showAdultContentPlayBlockDialog()
    fun replayShowWhichProductUserIsMissing(dp: DPi, channel: Channel)
    fun npvrShowWhichProductUserIsMissing(dp: DPi, channel: Channel)
    fun showWhichProductUserIsMissing(channel: Channel, dp: DPi)
    fun showToast(text: String)
    fun playExternalChannel(channelUrl: String)
    fun showPlayerProgramNotRestartableDialog(switchToLive: () -> Unit)
    /**
     * movieId has a default, so callers that have only an owner id may omit it.
     */
    fun handleNotAllowedOnTveException(ownerId: String, movieId: String = "", dp: DPi)
    fun showChannelCannotBeCasted(channel: Channel, langStationId: String, dp: DPi)
    fun showOwnerCannotBeCasted(ownerId: String, movieId: String, dp: DPi)
    fun showStreamError()
    fun onMissingSubscription(channel: Channel, dp: DPi)
    /**
     * Unlike most members, this one and the two Boolean queries below return values rather than
     * Unit.
     */
    fun getSafetyNetChecker(dp: DPi, setSafe: (Boolean) -> Unit, checkSafetyNet: () -> Unit): SafetyNetChecker
    fun onMaxStreamCountException(dp: DPi)
    fun considerCellularBlock(dp: DPi): Boolean
    fun shouldEnableChannelOnDataConnection(channelFlag: Long, isMirrored: Boolean): Boolean
    fun checkParentalPin(dp: DPi, isStbConnected: Boolean)
}
