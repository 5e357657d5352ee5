/*
 * Declares the closing pick-mix step: an overview that lists picked channel names with the offer
 * name, a PIN view reporting the save outcome, and a presenter that restores and saves state and
 * submits picks with a billing PIN.
 */
package app.norvator.tv.norvator.pick_mix

import android.os.Bundle

import app.norvator.tv.norvator.ds.providers.DPi

interface PickMixEndContract {

    interface Overview {

        fun initView(pickedChannelsNames : List<String>, offerName : String)
    }

    interface PinView {

        fun initView()

        fun onPinIncorrect()

        fun onCannotPickReason(message: String)

        fun onPinCorrect()
    }

    interface Presenter {

        fun setUpOverview(overview : Overview)

        fun setUpPinView(pinView: PinView, dp : DPi)

        fun readBundle(bundle : Bundle)

        fun saveBundle(bundle : Bundle)

        fun savePicks(billingPin : String)
    }

}
