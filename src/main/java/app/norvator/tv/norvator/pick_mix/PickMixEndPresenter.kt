/*
 * Presenter for the closing pick-mix step. It restores the offer and picked channels from a
 * Bundle, fills in the attached views and submits the picks with a billing PIN. The setUp methods
 * should run before readBundle, which only initialises views already attached. readBundle must run
 * before saveBundle or savePicks, because reading the lateinit fields before that throws.
 */
package app.norvator.tv.norvator.pick_mix

import android.os.Bundle

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.PickMixOffer
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.providers.DPi

import io.reactivex.functions.Consumer

class PickMixEndPresenter : PickMixEndContract.Presenter {

    lateinit var offer: PickMixOffer
    lateinit var pickedChannels : MutableList<Channel>

    var overview: PickMixEndContract.Overview? = null
    var pinView: PickMixEndContract.PinView? = null
    var dp : DPi? = null

    override fun setUpOverview(overview: PickMixEndContract.Overview) {
        this.overview = overview
    }

    override fun setUpPinView(pinView: PickMixEndContract.PinView, dp: DPi) {
        this.pinView = pinView
        this.dp = dp
    }

    override fun readBundle(bundle: Bundle) {
        offer = bundle.getParcelable(PickMixContract.OFFER_KEY)
        pickedChannels = bundle.getParcelableArrayList(PickMixContract.PICKED_KEY)

        // The overview receives only channel titles, not the Channel objects.
        overview?.initView(pickedChannels.map { c -> c.title }, offer.name)
        pinView?.initView()
    }

    override fun saveBundle(bundle: Bundle) {
        bundle.putParcelable(PickMixContract.OFFER_KEY, offer)
        // The picks are copied into a new ArrayList because putParcelableArrayList accepts only an
        // ArrayList.
        val temp = ArrayList<Channel>()
        temp.addAll(pickedChannels)
        bundle.putParcelableArrayList(PickMixContract.PICKED_KEY, temp)
    }

    override fun savePicks(billingPin: String) {

        // Without a prior setUpPinView, dp is null and nothing is sent.
        dp?.let {

            // The list is cleared first so the offer carries only the current picks' station ids.
            offer.pickedStations.clear()
            offer.pickedStations.addAll(pickedChannels.map { UChannel.stationIdFromLangStationId(it.langStationId) })

            it.pickMix().setPickMix(offer, billingPin)
                    .subscribe( object :  Consumer<String>{
                        override fun accept(result: String) {

                            // The reply is matched by substring. Any text containing "ok" counts
                            // as success, text containing "cannotpick" is shown as the reason, and
                            // anything else is treated as a wrong PIN.
                            if (result.contains("ok")) {
                                pinView?.onPinCorrect()
                            } else if (result.contains("cannotpick")) {
                                pinView?.onCannotPickReason(result)
                            } else {
                                pinView?.onPinIncorrect()
                            }
                        }

                    }, object : Consumer<Throwable> {
                        override fun accept(error: Throwable) {
                            // An error with no message is reported as an empty string.
                            pinView?.onCannotPickReason(error.message ?: "")
                        }
                    })

        }
    }
}
