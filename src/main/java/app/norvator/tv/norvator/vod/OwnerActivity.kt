/*
 * Shows the VOD tabs of one owner, passed as a serialized Owner in the intent extras, under a
 * toolbar titled with the owner's name. onCreate reads the owner, builds the TabsView and reads
 * saved page state, then creates the presenter and builds the tabs. Tabs arrive through a callback
 * and only then get the restored page state. An adult owner triggers a parental PIN check, and a
 * refused PIN finishes the activity. An "offerChanged" local broadcast rebuilds the tabs and
 * repeats the PIN check for an adult owner.
 */
package app.norvator.tv.norvator.vod

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.MenuItem
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.vod.UViewVod
import app.norvator.tv.norvator.parentalcontrol.ParentalPinActivity
import app.norvator.tv.norvator.tabsview.TabViewPageStateManager
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.toolbar.ToolbarActivity

class OwnerActivity : ToolbarActivity() {

    private lateinit var mTabsView: TabsView
    private lateinit var mOwnersPresenter: OwnersPresenter
    private lateinit var mOwner: Owner
    private val REQUEST_PIN_CHECKED = 55

    private val tabViewPageStateManager = TabViewPageStateManager()


    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        initValues()

        initViews(savedState)

        // Created after initViews and before initOwners, which hands it to the tab builder.
        mOwnersPresenter =  OwnersPresenter(ExApplication.getDataProvider(), null, destroyEvent)

        initOwners()
    }

    private fun initValues() {
        val extras = intent.extras
        mOwner = extras.getSerializable(EXTRA_OWNER_ID) as Owner
    }


    private fun initViews(savedState: Bundle?) {
        setup()
        mTabsView = TabsView(this)
        getContentLayout().addView(mTabsView)
        // Only reads the bundle here. The state is applied in initTabs, once setData has given the
        // TabsView its tabs.
        tabViewPageStateManager.restorePageState(savedState, false)
    }

    /**
     * Also run on each "offerChanged" broadcast, so for an adult owner the PIN prompt appears
     * again each time.
     */
    private fun initOwners() {
        if (UOwner.isOwnerAdult(mOwner))
            ParentalPinActivity.checkParentalPin(this@OwnerActivity, REQUEST_PIN_CHECKED)

        UViewVod.addTabsByOwners(mOwnersPresenter, listOf(mOwner), this, null, Client {initTabs(it)})
    }

    private fun initTabs(slideTabs: List<TabsView.SlideTab>?) {
        // A null result leaves the current tabs in place and applies no restored state.
        if (slideTabs != null){
            mTabsView.setData(slideTabs)
            tabViewPageStateManager.applyRestoredState(mTabsView, slideTabs)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.title = mOwner.name
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Records the tab page state into outState before the base class saves its own, so
        // initViews can read it back after recreation.
        tabViewPageStateManager.onSaveInstanceState(outState,mTabsView)
        super.onSaveInstanceState(outState)
    }

    override fun getStatsName(): String {
        return "vod_filter_page"
    }

    private val mOfferChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            initOwners()
        }
    }

    override fun onAttachedToWindow() {
        // Registered while the window is attached and removed in onDetachedFromWindow, so
        // broadcasts are only handled in between.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOfferChangedReceiver, IntentFilter("offerChanged"))
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOfferChangedReceiver)
        super.onDetachedFromWindow()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_PIN_CHECKED){
            if (resultCode != RESULT_OK)
                finish()
        }
    }

    companion object {
         const val EXTRA_OWNER_ID = "OwnerActivity.extra_owner"
    }
}
