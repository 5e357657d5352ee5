/*
 * Declares the view and presenter roles of the pick-mix selection screen, together with the Bundle
 * keys it uses to hand state on.
 */
package app.norvator.tv.norvator.pick_mix

import android.os.Bundle

interface PickMixContract {

    interface View {
        fun setMaxPicks(maxPicks: Int)

        fun showTooManyPicked()

        fun setPickedChannel(position: Int, channelName: String)

        fun clearPickedChannel(pickPosition: Int, channelPosition: Int)

        fun changeSaveBtnState(active: Boolean)

        fun showChannels(channelsNames: List<String>)

        fun showPicked(channelsNames: List<String>)

        fun showOverview()

        fun showCanAddMoreChannels(numSelected: Int, numRest: Int)

        fun showLoading(show: Boolean)

        fun showPossibleRecordingLoss()

        fun blockPick(firstPossiblePickingDate: Long, numberOfPicksAllowed: Long, lengthOfPeriodInMilliseconds: Long)
    }

    interface Presenter {

        fun onSaveClick()

        fun onChannelClick(channelName: String)

        fun onPickClick(channelName: String)

        fun isSelected(channelName: String) : Boolean

        fun downloadData()

        fun continueSaveChecks()

        fun saveState(outState: Bundle)

        fun readState(outState: Bundle)
    }

    /**
     * PickMixEndPresenter uses PICKED_KEY and OFFER_KEY to read and write the picked channels and
     * the offer, so the two screens must use the same keys.
     */
    companion object {
        val PICKED_KEY = "picked"
        val AVAIABLE_KEY = "available"

        val OFFER_KEY = "offer"
    }
}
