/*
 * Shows the offer's channels and the pick slots as two lists driven by PickMixPresenter, which
 * calls back into this view. onCreate builds the presenter, then either restores its saved state
 * or downloads the offer. The presenter reports the limit (setMaxPicks), the lists (showChannels,
 * showPicked) and each pick or removal after a channel click. The activity keeps its own
 * pickedCount, maxPicks and blockedText, and these three decide the header text and whether saving
 * is allowed. A save click passes through the presenter's checks and dialogs to showOverview; an
 * OK result from the overview finishes this screen with the same result.
 */
package app.norvator.tv.norvator.pick_mix

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.databinding.ObservableBoolean
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.common.DialogsFactory
import app.norvator.tv.norvator.databinding.ActivityPickMixBinding
import app.norvator.tv.norvator.databinding.PickMixChannelItemBinding
import app.norvator.tv.norvator.ds.engagement.AnalyticsConstants
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.channel.UViewChannel
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.toolbar.ToolbarActivity

import com.squareup.picasso.Picasso

import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Pick & Mix: the channels of the user's offer on one side, the pick slots (up to the offer's
 * limit) on the other. Saving goes through PickMixOverviewActivity and the PIN screen; their OK
 * result closes this screen too.
 */
class PickMixActivity : ToolbarActivity(), PickMixContract.View {

    private companion object {
        /**
         * Request code that onActivityResult matches to recognise the overview's answer.
         */
        const val OVERVIEW_REQUEST = 112
        const val PHONE_CHANNEL_COLUMNS = 3
        const val XLARGE_CHANNEL_COLUMNS = 5
        const val XLARGE_PICKED_COLUMNS = 3
    }

    private lateinit var binding: ActivityPickMixBinding
    private lateinit var presenter: PickMixContract.Presenter
    private lateinit var pickedAdapter: PickMixAdapter
    private lateinit var channelsAdapter: ChannelsAdapter
    private val loading = ObservableBoolean(false)
    private var maxPicks = 0
    /**
     * Counted here, not read from the presenter: each setPickedChannel adds one, each
     * clearPickedChannel takes one away, and showPicked resets it to the list's size.
     */
    private var pickedCount = 0
    /**
     * The presenter's state exists only once the offer has been shown, so only then is it saved.
     */
    private var isDataShown = false
    /**
     * Set by blockPick. It stays in the header, and the save button stays off, while it is set.
     */
    private var blockedText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setupBind(R.layout.activity_pick_mix)
        setTitle(R.string.pick_and_mix)
        binding.loading = loading

        val dp = ExApplication.getDataProvider()
        // The presenter must exist before initLists, because both adapters are built with it.
        presenter = PickMixPresenter(dp, destroyEvent, this, dp.flavorConstants())
        initLists(dp)
        // Stays off until updatePickedCount sees at least one pick.
        binding.saveBtn.isEnabled = false
        binding.saveBtn.setOnClickListener { presenter.onSaveClick() }

        // Only a bundle holding OFFER_KEY is handed to readState; with no bundle, or one without
        // that key, the offer is downloaded again.
        if (savedInstanceState?.containsKey(PickMixContract.OFFER_KEY) == true) {
            presenter.readState(savedInstanceState)
        } else {
            presenter.downloadData()
        }
    }

    /**
     * The xlarge layout shows both lists side by side, so both are grids there.
     */
    private fun initLists(dp: DPi) {
        val isXlarge = resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE)
        pickedAdapter = PickMixAdapter(presenter, dp)
        binding.pickedList.layoutManager = if (isXlarge) GridLayoutManager(this, XLARGE_PICKED_COLUMNS)
        else LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.pickedList.adapter = pickedAdapter

        channelsAdapter = ChannelsAdapter(presenter, dp)
        // Five columns of channels on xlarge screens, three otherwise.
        binding.channelList.layoutManager = GridLayoutManager(this, if (isXlarge) XLARGE_CHANNEL_COLUMNS else PHONE_CHANNEL_COLUMNS)
        binding.channelList.adapter = channelsAdapter
    }

    override fun setMaxPicks(maxPicks: Int) {
        this.maxPicks = maxPicks
        pickedAdapter.setMax(maxPicks)
        updateHeader()
    }

    override fun showTooManyPicked() {
        Toast.makeText(this, getString(R.string.pick_mix_too_many, maxPicks), Toast.LENGTH_LONG).show()
    }

    override fun setPickedChannel(position: Int, channelName: String) {
        // Only that channel's row is redrawn, so its background turns active; its position comes
        // from the name.
        pickedAdapter.setPickedChannel(position, channelName)
        channelsAdapter.notifyChannelChanged(channelName)
        updatePickedCount(pickedCount + 1)
    }

    override fun clearPickedChannel(pickPosition: Int, channelPosition: Int) {
        // channelPosition is an index into the channel list, so that row can be redrawn without a
        // name lookup.
        pickedAdapter.removePickedChannel(pickPosition)
        channelsAdapter.notifyItemChanged(channelPosition)
        updatePickedCount(pickedCount - 1)
    }

    override fun changeSaveBtnState(active: Boolean) {
        // A set blockedText always wins: once blockPick has run, no later call can switch saving
        // on, even with picks present.
        binding.saveBtn.isEnabled = active && blockedText == null
    }

    override fun showChannels(channelsNames: List<String>) {
        channelsAdapter.setChannels(channelsNames)
    }

    override fun showPicked(channelsNames: List<String>) {
        isDataShown = true
        // Every channel row is redrawn, since any of them may now be picked and need the active
        // background.
        pickedAdapter.setPickedChannels(channelsNames)
        channelsAdapter.notifyDataSetChanged()
        updatePickedCount(channelsNames.size)
    }

    private fun updatePickedCount(count: Int) {
        pickedCount = count
        // Saving is allowed from one pick upwards; for example, going from 1 to 0 picks switches
        // the button off, while going from 2 to 1 keeps it on.
        changeSaveBtnState(count > 0)
        updateHeader()
    }

    private fun updateHeader() {
        // With 3 picks out of 10, for example, the pick_mix_head string is filled with 3 and 10;
        // while blocked, the blocked text replaces it.
        binding.headerText.text = blockedText ?: getString(R.string.pick_mix_head, pickedCount, maxPicks)
    }

    override fun showOverview() {
        val bundle = Bundle()
        // The presenter's state goes along as extras, so the overview gets the current picks.
        presenter.saveState(bundle)
        startActivityForResult(Intent(this, PickMixOverviewActivity::class.java).putExtras(bundle), OVERVIEW_REQUEST)
    }

    override fun showCanAddMoreChannels(numSelected: Int, numRest: Int) {
        // Continue opens the overview anyway; cancel has no action and leaves the user on this
        // screen.
        DialogsFactory.showCancelContinueDialog(this, true, R.string.pick_and_mix,
                getString(R.string.pick_mix_can_add_more, numSelected, numRest), null, Runnable { showOverview() })
    }

    override fun showLoading(show: Boolean) {
        loading.set(show)
    }

    override fun showPossibleRecordingLoss() {
        // Continue hands control back to the presenter to run its remaining save checks.
        DialogsFactory.showCancelContinueDialog(this, true, R.string.pick_and_mix,
                getString(R.string.pick_mix_recording_loss), null, Runnable { presenter.continueSaveChecks() })
    }

    /**
     * Picking is closed until firstPossiblePickingDate; a period length of -1 means unknown.
     */
    override fun blockPick(firstPossiblePickingDate: Long, numberOfPicksAllowed: Long, lengthOfPeriodInMilliseconds: Long) {
        // The first allowed date is formatted in the device locale's medium date style.
        val date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(firstPossiblePickingDate))
        // Only a positive length picks the longer text; -1 and 0 both fall to the short one. For
        // example, 2592000000 ms becomes 30 days.
        blockedText = if (lengthOfPeriodInMilliseconds > 0) {
            getString(R.string.pick_mix_blocked_period, date, numberOfPicksAllowed,
                    TimeUnit.MILLISECONDS.toDays(lengthOfPeriodInMilliseconds))
        } else {
            getString(R.string.pick_mix_blocked, date, numberOfPicksAllowed)
        }
        // The pick slots are locked, and the save button is forced off no matter how many picks
        // exist.
        pickedAdapter.setBlock()
        changeSaveBtnState(false)
        updateHeader()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERVIEW_REQUEST) {
            // The picks were saved with the PIN: the caller gets the same result.
            if (resultCode == Activity.RESULT_OK) {
                // Any result other than OK leaves this screen open, so the picks can still be
                // changed.
                setResult(resultCode)
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Before the offer is shown, nothing is written, so a restart downloads the offer again
        // instead of restoring an empty state.
        if (isDataShown) presenter.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Leaving by home sets no result, so the caller gets the platform default,
            // RESULT_CANCELED.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getStatsName(): String = AnalyticsConstants.PICK_MIX_PAGE

    /**
     * The offer's channels; a click picks a channel, or removes it again when it is picked.
     * Picked channels have the active background.
     */
    private class ChannelsAdapter(val presenter: PickMixContract.Presenter, val dp: DPi)
        : RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder>() {

        private val channels: MutableList<String> = mutableListOf()

        class ChannelViewHolder(val binding: PickMixChannelItemBinding) : RecyclerView.ViewHolder(binding.root)

        fun setChannels(channelsNames: List<String>) {
            channels.clear()
            channels.addAll(channelsNames)
            notifyDataSetChanged()
        }

        fun notifyChannelChanged(channelName: String) {
            // indexOf finds the first entry with that name; -1, a name missing from the list,
            // redraws nothing.
            val position = channels.indexOf(channelName)
            if (position >= 0) notifyItemChanged(position)
        }

        override fun getItemCount(): Int = channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
                ChannelViewHolder(PickMixChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            val channelName = channels[position]
            val binding = holder.binding
            binding.name.text = channelName
            binding.container.setBackgroundResource(
                    if (presenter.isSelected(channelName)) R.drawable.pick_mix_active_bg else R.drawable.pick_mix_bg)
            binding.container.setOnClickListener { presenter.onChannelClick(channelName) }

            // The icon address is built from the web request base URL and the channel name; the
            // default icon shows until the image loads.
            val iconUrl = UChannel.buildChannelIconUrl(dp.webRequest().baseUrl, channelName)
            Picasso.with(binding.root.context)
                    .load(UViewChannel.getUrlToImageForChannel(iconUrl))
                    .placeholder(R.drawable.channel_default_icon)
                    .into(binding.image)
        }
    }
}
