/*
 * RecyclerView adapter showing a fixed number of pick slots, each holding a channel name or an
 * empty string for a free slot. setMax must run first to create the slots. The setPicked methods
 * then overwrite slots by index, and removePickedChannel shifts later picks up while keeping the
 * slot count. Filled slots load the channel icon with Picasso and pass clicks to the presenter's
 * onPickClick, and after setBlock every later bind gives filled slots the same background as free
 * ones.
 */
package app.norvator.tv.norvator.pick_mix

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.channel.UViewChannel
import app.norvator.tv.norvator.ds.providers.DPi

import com.squareup.picasso.Picasso

class PickMixAdapter(val presenter : PickMixContract.Presenter, val dp: DPi) : RecyclerView.Adapter<PickMixAdapter.PMViewHolder>() {

    private var isBlocked : Boolean = false
    private val data: MutableList<String> = mutableListOf()

    class PMViewHolder(itemView: View, val dp: DPi) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.image)
        var container : View = itemView.findViewById(R.id.container)

        fun onBind(channelName: String, isBlocked: Boolean, click: (String) -> Unit) {

            // An empty name marks a free slot. The listener is cleared because a recycled view may
            // still hold a previous channel's click handler.
            if (channelName.isEmpty()) {
                container.setBackgroundResource(R.drawable.pick_mix_bg)
                container.setOnClickListener(null)
                image.visibility = View.GONE
            } else {

                image.visibility = View.VISIBLE

                container.setOnClickListener {
                    click(channelName)
                }

                val bg = if (isBlocked) R.drawable.pick_mix_bg else R.drawable.pick_mix_active_bg

                container.setBackgroundResource(bg)

                val uri = UChannel.buildChannelIconUrl(dp.webRequest().baseUrl, channelName)
                val url = UViewChannel.getUrlToImageForChannel(uri)

                Picasso.with(itemView.context).load(url)
                        .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.channel_default_icon))
                        .into(image)
            }
        }
    }

    /**
     * Replaces all slots with empty ones, for example max 3 gives ["", "", ""]. With max 0 the
     * range 1..0 is empty, so no slots are created.
     */
    fun setMax(max: Int) {
        data.clear()
        for (i in 1..max) data.add("")
        notifyDataSetChanged()
    }

    fun setBlock() {
        isBlocked = true
        notifyDataSetChanged()
    }

    /**
     * The list must not be longer than the slot count, or indexing throws. Slots past the end of
     * the list keep their current values.
     */
    fun setPickedChannels(channelsNames: List<String>) {
        for (i in channelsNames.indices) {
            data[i] = channelsNames[i]
        }

        notifyItemRangeChanged(0, channelsNames.size)
    }

    fun setPickedChannel(position: Int, channelName: String) {
        data[position] = channelName
        notifyItemChanged(position)
    }

    /**
     * Removing keeps the size fixed. For example, [A, B, C, ""] with position 1 becomes [A, C, "",
     * ""], and positions 1 to 3 are rebound (size 4 minus 1 gives 3 items).
     */
    fun removePickedChannel(position: Int) {
        data.removeAt(position)
        data.add("")
        notifyItemRangeChanged(position, data.size - position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PMViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PMViewHolder(inflater.inflate(R.layout.pick_mix_item, parent, false), dp)

    }

    override fun onBindViewHolder(holder: PMViewHolder, position: Int) {
        // Every slot gets the same presenter callback, and the click passes that slot's channel
        // name.
        holder.onBind(data[position], isBlocked, presenter::onPickClick)
    }

}
