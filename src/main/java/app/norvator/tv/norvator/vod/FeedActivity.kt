/*
 * Shows the VOD list of one feed inside the drawer layout, with the feed taken as a serialized
 * Feed from the launching intent's extras. Whenever an adult feed comes to the foreground it asks
 * for the parental PIN, and a refused PIN closes the screen.
 */
package app.norvator.tv.norvator.vod

import android.content.Intent
import android.os.Bundle
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.feed.UFeed
import app.norvator.tv.norvator.parentalcontrol.ParentalPinActivity

class FeedActivity : AbstractDrawerActivity(){

    /**
     * Set by a PIN result so that the onResume right after it skips one prompt. onResume clears it
     * again, so the next return to the foreground asks anew.
     */
    private var isPinChecked: Boolean = false

    private lateinit var feed: Feed

    private lateinit var view: VodsView

    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        val extras = intent.extras

        feed = extras.getSerializable(EXTRA_FEED) as Feed

        view = VodsView(this, extras)

        setup(feed.name, view)
    }

    override fun onResume() {
        super.onResume()

        if (UFeed.isAdult(feed) && !isPinChecked)
            ParentalPinActivity.checkParentalPin(this, REQUEST_PIN_CHECKED)

        isPinChecked = false
    }

    override fun getStatsName(): String {
        return "feed_vod_page"
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_PIN_CHECKED){
            if (resultCode != RESULT_OK)
                finish()
            isPinChecked = true
        }
    }

    companion object {
        const val EXTRA_FEED = "FeedVodActivity.extra_feed"

        val REQUEST_PIN_CHECKED = 5
    }
}
