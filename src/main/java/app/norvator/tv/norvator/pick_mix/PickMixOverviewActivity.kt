/*
 * Shows the channels picked for an offer as an icon grid under a header naming the offer. The Save
 * button opens the pin screen with state the presenter writes to a bundle. Whatever result the pin
 * screen returns is passed back to this activity's caller, and this screen then closes.
 */
package app.norvator.tv.norvator.pick_mix

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.channel.UViewChannel
import app.norvator.tv.norvator.toolbar.ToolbarActivity

import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso

class PickMixOverviewActivity : ToolbarActivity(), PickMixEndContract.Overview {

    private companion object KEY {
        /**
         * Request code for the pin screen; onActivityResult uses it to tell that screen's result
         * apart from other results.
         */
        var PIN_KEY = 111
            private set
    }

    val presenter: PickMixEndContract.Presenter = PickMixEndPresenter()

    lateinit var pickedGrid: FlexboxLayout
    lateinit var saveBtn: Button

    override fun getContainerLayoutId(): Int = R.layout.activity_pick_mix_overview

    override fun getStatsName(): String = "pick_mix_overview_page"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setup(R.string.pick_and_mix)
        // The presenter gets this view before it reads the intent extras.
        presenter.setUpOverview(this)
        presenter.readBundle(intent.extras)
    }


    override fun initView(pickedChannelsNames: List<String>, offerName: String) {
        // pickedGrid is assigned here, so createItem works only after initView has run.
        pickedGrid = findViewById<FlexboxLayout>(R.id.pickedGrid)
        findViewById<Button>(R.id.saveBtn).setOnClickListener { startPinActivity() }
        (findViewById<View>(R.id.headerText) as TextView).text = getString(R.string.pick_mix_overview_head, offerName)
        // Each name adds one item, in list order; an empty list leaves the grid empty.
        pickedChannelsNames.forEach { pickedGrid.addView(createItem(it)) }
    }

    private fun createItem(channelName: String): View {
        // Passing false for attachToRoot returns the item itself without attaching it, so initView
        // adds it.
        val pickedChannelView = layoutInflater.inflate(R.layout.pick_mix_item, pickedGrid, false)
        resources.getDrawable(R.drawable.rounded_bg).apply {
            // ADD mode with white pushes every colour channel to full, so the rounded background
            // is drawn white.
            setColorFilter(Color.WHITE, PorterDuff.Mode.ADD)
            pickedChannelView.findViewById<FrameLayout>(R.id.container).background = this
        }
        val img = pickedChannelView.findViewById<ImageView>(R.id.image)
        Picasso.with(this)
                .load(UViewChannel.getUrlToImageForChannel(UChannel.buildChannelIconUrl(ExApplication.getDataProvider().webRequest().baseUrl, channelName)))
                .placeholder(R.drawable.channel_default_icon)
                .into(img)
        return pickedChannelView
    }

    private fun startPinActivity() {
        val intent = Intent(this, PickMixPinActivity::class.java)
        val bundle = Bundle()
        presenter.saveBundle(bundle)
        intent.putExtras(bundle)
        startActivityForResult(intent, PIN_KEY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PIN_KEY) {
            // The pin screen's result code is forwarded unchanged, and its data is dropped.
            setResult(resultCode)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                supportFinishAfterTransition()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
