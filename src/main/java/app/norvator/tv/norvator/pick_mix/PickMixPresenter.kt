/*
 * Drives a channel-picking screen: it loads an offer's details and the channel list together,
 * narrows the channels to those the offer allows and those already picked, and sends their titles
 * to the view. Clicks add or remove picks by title within the offer's pick limit. Saving first
 * checks that no picked channel with upcoming recordings was dropped. The offer and both lists
 * must be set by downloadData or readState before any click handler runs, and can be saved to and
 * restored from a Bundle.
 */
package app.norvator.tv.norvator.pick_mix

import android.os.Bundle

import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.PickMixOffer
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse
import app.norvator.tv.norvator.ds.providers.DPi

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction

class PickMixPresenter(
    dp: DPi,
    onEnd: Maybe<Boolean>,
    val view: PickMixContract.View,
    val flavorConstants: FlavorConstantsKt
) : LifecyclePresenter(dp, onEnd), PickMixContract.Presenter {

    /**
     * Picked channels that have future recordings. It is filled asynchronously, so until a check
     * returns it stays empty and containsAll in onSaveClick passes.
     */
    var recordingsChannels: List<Channel> = emptyList()

    // station id without the language part
    private fun Channel.getJustStationId(): Int = UChannel.stationIdFromLangStationId(langStationId)

    lateinit var offer: PickMixOffer
    private lateinit var availableChannels: List<Channel>
    lateinit var pickedChannels: MutableList<Channel>


    override fun downloadData() {
        view.showLoading(true)
        val pickMixClient = dp.pickMix()
        // Details are fetched for the first offer only. The offer is stored in doOnSuccess before
        // zip emits, so onAllDownloaded can read it. The offer's own value is then dropped and
        // only the channel list is passed on.
        Observable.zip(pickMixClient.getPickMixOffers().flatMap {
            pickMixClient.getPickMixDetails(it[0].offer)
        }.doOnSuccess {
            offer = it
            view.setMaxPicks(offer.maxPicks)
            checkIfCanBePicked()
        }.toObservable(), dp.epg().getChannelsList(),
            BiFunction<PickMixOffer, List<Channel>, List<Channel>> { _, channels -> channels })
            .compose(ObservableTransformer<List<Channel>, List<Channel>> { bindToLifecycle(it) })
            .subscribe({
                onAllDownloaded(it)
            }, {
                view.showLoading(false)
            })
    }

    /**
     * If picking is blocked and the reason has at least two data values, the first two go to the
     * view. A third goes only when strategy is 1 and there are exactly three values, else -1. For
     * example, data [a, b] gives blockPick(a, b, -1).
     */
    private fun checkIfCanBePicked() {
        if (!offer.canPick) {
            offer.canPickReason?.apply {
                if (this.data.size < 2) return
                view.blockPick(
                    this.data[0].toLong(),
                    this.data[1].toLong(),
                    if (this.strategy == 1 && this.data.size == 3) this.data[2].toLong() else -1L
                )
            }
        }
    }

    /**
     * distinctBy keeps the first channel for each station id with the language ignored, so
     * language variants of one station collapse to one. Picked channels are a subset of available
     * ones, kept in available order.
     */
    fun onAllDownloaded(channels: List<Channel>) {
        // filter and get items
        var uniqueChannels = channels.distinctBy { it.getJustStationId() }
        availableChannels = uniqueChannels.filter {
            (offer.availableStations.contains(it.getJustStationId()))
        }
        pickedChannels = availableChannels.filter {
            offer.pickedStations.contains(it.getJustStationId())
        }.toMutableList()

        // The recordings check is asynchronous, so the lists are shown and loading is hidden
        // without waiting for it.
        if (flavorConstants.FEATURE_PVR) {
            val isLpvr = dp.serverParams().isLpvrEnabled
            if (isLpvr) {
                downloadLpvrCheck()
            } else {
                downloadNpvrCheck()
            }

        }
        showData()
        view.showLoading(false)
    }

    fun downloadNpvrCheck() {
        dp.npvr().getRecordings()
            .compose(ObservableTransformer<RecordingsContainer, RecordingsContainer> { bindToLifecycle(it) })
            .subscribe({ result: RecordingsContainer ->
            val stationIds = result.recordings.filter {
                // Only recordings starting later than now count. The groupBy keys give each
                // station id once.
                it.startTime > System.currentTimeMillis()
            }.groupBy { it.langStationId }.keys
            recordingsChannels = pickedChannels.filter {
                stationIds.contains(it.langStationId)
            }
        }, { })
    }

    private fun downloadLpvrCheck() {
        dp.lpvr().getRecordings(
            0,
            0, UChannel.getChannelIds(pickedChannels)
        ).compose(ObservableTransformer<LpvrRecordingsResponse, LpvrRecordingsResponse> { bindToLifecycle(it) })
            .subscribe { result: LpvrRecordingsResponse ->
            val titles = result.recordings.filter {
                // LPVR recordings are matched to picked channels by title rather than by station
                // id.
                it.startTime > System.currentTimeMillis()
            }.groupBy { it.title }.keys
            recordingsChannels = pickedChannels.filter {
                titles.contains(it.title)
            }
        }
    }

    private fun showData() {
        view.showChannels(availableChannels.map { it.title })
        view.showPicked(pickedChannels.map { it.title })
    }

    /**
     * A click toggles the channel: a picked title is removed, otherwise it is added at the end if
     * the limit allows.
     */
    override fun onChannelClick(channelName: String) {
        if (!offer.canPick) return
        if (pickedChannels.any { it.title == channelName }) { // if already picked
            // remove
            onPickClick(channelName)
            return
        }
        if (pickedChannels.size >= offer.maxPicks) {
            view.showTooManyPicked()
            return
        }
        val pos = pickedChannels.size
        // The view is told before the add, so pos equals the index the channel will get. The title
        // must exist in availableChannels, or a NullPointerException is thrown.
        view.setPickedChannel(pos, channelName)
        // add
        pickedChannels.add(availableChannels.firstOrNull { it.title == channelName } ?: throw NullPointerException())
    }

    override fun onPickClick(channelName: String) {
        if (!offer.canPick) return
        val index = pickedChannels.indexOfFirst { it.title == channelName }
        // originalLocation lets the view return the channel to its place in the available list.
        val originalLocation = availableChannels.indexOfFirst { it.title == channelName }
        if (index < 0 || originalLocation < 0) return
        pickedChannels.removeAt(index)
        view.clearPickedChannel(index, originalLocation)
        // Save is disabled once no channel is picked.
        if (pickedChannels.size == 0) view.changeSaveBtnState(false)
    }

    override fun isSelected(channelName: String) = pickedChannels.any { it.title == channelName }


    override fun onSaveClick() {
        // If a channel with future recordings was unpicked, a warning is shown instead of
        // continuing.
        if (pickedChannels.containsAll(recordingsChannels)) continueSaveChecks()
        else {
            view.showPossibleRecordingLoss()
        }
    }

    override fun continueSaveChecks() {
        val size = pickedChannels.size
        if (size == offer.maxPicks) {
            view.showOverview()
        } else {
            // With maxPicks 5 and 3 picked, this calls showCanAddMoreChannels(3, 2).
            view.showCanAddMoreChannels(size, offer.maxPicks - pickedChannels.size)
        }
    }


    override fun saveState(outState: Bundle) {
        outState.putParcelableArrayList(PickMixContract.Companion.PICKED_KEY, ArrayList(pickedChannels))
        outState.putParcelableArrayList(PickMixContract.Companion.AVAIABLE_KEY, ArrayList(availableChannels))
        outState.putParcelable(PickMixContract.Companion.OFFER_KEY, offer)
    }

    override fun readState(outState: Bundle) {
        // The offer is restored first because setMaxPicks and checkIfCanBePicked read it.
        // recordingsChannels is not saved or restored here.
        offer = outState.getParcelable(PickMixContract.Companion.OFFER_KEY)!!
        view.setMaxPicks(offer.maxPicks)
        pickedChannels = outState.getParcelableArrayList(PickMixContract.Companion.PICKED_KEY)!!
        availableChannels = outState.getParcelableArrayList(PickMixContract.Companion.AVAIABLE_KEY)!!
        showData()
        checkIfCanBePicked()
    }
}
