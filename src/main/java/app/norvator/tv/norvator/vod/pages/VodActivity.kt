/*
 * Shows video-on-demand content for one owner type as tabs, with a filter panel whose chosen
 * filters are pushed into every tab. onCreate reads the type and title from the intent and builds
 * the tab container. It then asks OwnersPresenter for owners, and that result both builds the tabs
 * and sets up the filter panel. The chosen filters live in lastChoosenFilters, which is written
 * into each new tab's bundle, sent to every tab when the choice changes, and saved across
 * recreation. An "offerChanged" local broadcast, heard only while attached to the window, reloads
 * the owners and rebuilds the tabs.
 */
package app.norvator.tv.norvator.vod.pages

import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.LocalBroadcastManager

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.common.SimpleReceiver
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.OwnersType
import app.norvator.tv.norvator.ds.models.vod.UViewVod
import app.norvator.tv.norvator.tabsview.TabViewPageStateManager
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract
import app.norvator.tv.norvator.tvguide.FilterViewImp
import app.norvator.tv.norvator.vod.OwnersPresenter
import app.norvator.tv.norvator.vod.filter.VodFilterPresenter

open class VodActivity : AbstractDrawerActivity() {

    enum class TabType {
        SERIES, MOVIES, FEED, HOMEFEED
    }

    private lateinit var mOwnersType: OwnersType
    private lateinit var mTitle: String
    private lateinit var mTabsView: TabsView
    internal lateinit var mOwnersPresenter: OwnersPresenter

    private var filterView: FilterContract.View? = null

    private val tabViewPageStateManager = TabViewPageStateManager()
    private val lastChoosenFilters = ArrayList<Filter>()
    /**
     * Stays -1 until initTabs runs, so a filter change that arrives before the tabs exist updates
     * no tab.
     */
    private var numberOfTabs = -1

    companion object {
        const val EXTRA_TYPE = "VodActivity.extra_type"
        const val EXTRA_TITLE = "VodActivity.extra_title"
        const val EXTRA_CATEGORY_NAME = "VodActivity.extra_category_name"
        const val EXTRA_TAB_TYPE = "VodActivity.extra_tab_type"
        const val EXTRA_FILTERS = "VodActivity.extra_filters"
    }

    /**
     * Uses mOwnersPresenter, which onCreate assigns, and is registered only in onAttachedToWindow.
     */
    private val mOfferChangedReceiver = SimpleReceiver(Runnable {
        mOwnersPresenter.getOwners(mOnOwnersAvailable)
    })

    /**
     * Unlike the callback in onCreate, this one rebuilds only the tabs and leaves the filter panel
     * as it is.
     */
    private val mOnOwnersAvailable = object : Client<List<Owner>> {
        override fun give(result: List<Owner>) {
            UViewVod.addTabsByOwners(mOwnersPresenter, result, this@VodActivity, null, object : Client<List<TabsView.SlideTab>> {
                override fun give(result: List<TabsView.SlideTab>) {
                    this@VodActivity.initTabs(result)
                }
            })
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initValues(savedState)
        initViews(savedState)

        mOwnersPresenter = OwnersPresenter(ExApplication.getDataProvider(), mOwnersType, destroyEvent)
        mOwnersPresenter.getOwners(object : Client<List<Owner>> {
            override fun give(result: List<Owner>) {
                UViewVod.addTabsByOwners(mOwnersPresenter, result, this@VodActivity, null, object : Client<List<TabsView.SlideTab>> {
                    override fun give(tabs: List<TabsView.SlideTab>) {
                        this@VodActivity.initTabs(tabs)
                    }
                })
                // Runs on every delivery of this callback, and each run creates a new presenter
                // and FilterViewImp.
                setupFilterView(result, savedState)
            }
        })
    }

    internal fun setupFilterView(owners: List<Owner>, savedState: Bundle?) {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        val dp = ExApplication.getDataProvider()
        val onFilterAction = object : Client<List<Filter>> {
            override fun give(result: List<Filter>) {
                // Copied into an ArrayList so updateTabs can compare it with, and store it as, the
                // last choice.
                updateTabs(ArrayList(result))
            }
        }
        // With no saved filter state, filters are built from the owners. Otherwise the presenter
        // restores them from the Bundle.
        val presenter = if (savedState?.getParcelableArrayList<Filter>(FilterContract.FILTERS) == null) {
            VodFilterPresenter(dp, onFilterAction, owners)
        } else {
            VodFilterPresenter(dp, onFilterAction, savedState)
        }
        filterView = FilterViewImp(this, coordinatorLayout, presenter, savedState, contentLayout)
    }

    private fun initValues(savedState: Bundle?) {
        val intent = intent
        val bundle = intent.extras
        // Restores the previous choice so initTabs can give it to the recreated tabs.
        if (savedState != null && savedState.containsKey(EXTRA_FILTERS)) {
            lastChoosenFilters.addAll(savedState.getParcelableArrayList(EXTRA_FILTERS))
        }

        // Both extras are required, because a missing type fails the cast to OwnersType.
        mOwnersType = bundle.getSerializable(EXTRA_TYPE) as OwnersType
        mTitle = bundle.getString(EXTRA_TITLE)
    }

    private fun initViews(savedState: Bundle?) {
        setup(mTitle)

        mTabsView = TabsView(this)
        contentLayout.addView(mTabsView)

        // The restored page state is applied later, in initTabs, once the tabs exist.
        tabViewPageStateManager.restorePageState(savedState, false)
    }

    internal fun initTabs(slideTabs: List<TabsView.SlideTab>) {
        // Recorded so updateTabs knows how many tab indices to update.
        numberOfTabs = slideTabs.size
        for (slideTab in slideTabs) {
            // Each new tab starts with the last chosen filters under EXTRA_FILTERS.
            slideTab.bundle.putParcelableArrayList(EXTRA_FILTERS, lastChoosenFilters)
        }
        mTabsView.setData(slideTabs)
        tabViewPageStateManager.applyRestoredState(mTabsView, slideTabs)
    }

    private fun updateTabs(filters: ArrayList<Filter>) {
        // ArrayList equality compares the elements in order, so sending the same selection again
        // skips every tab update.
        if (filters == lastChoosenFilters) return

        val bundle = Bundle()
        lastChoosenFilters.clear()
        lastChoosenFilters.addAll(filters)
        bundle.putParcelableArrayList(EXTRA_FILTERS, filters)
        var i = 0
        // One Bundle instance goes to every index from 0 up to, but not including, numberOfTabs.
        while (i < numberOfTabs) {
            mTabsView.updateBundle(bundle, i)
            i++
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        tabViewPageStateManager.onSaveInstanceState(outState, mTabsView)
        // Read back by initValues when the activity is recreated.
        outState.putParcelableArrayList(EXTRA_FILTERS, lastChoosenFilters)
        // Lets the filter panel store its own state, including the FILTERS list that
        // setupFilterView checks.
        filterView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun getStatsName(): String? {
        // Five owner types map to a stats page name, and every other type gives null.
        when (mOwnersType) {
            OwnersType.TVOD -> return "moviego_page"
            OwnersType.SVOD -> return "moviegounl_page"
            OwnersType.ANTENA -> return "antena_page"
            OwnersType.VOYO -> return "voyo_page"
            OwnersType.KOOLNET -> return "koolnet_page"
            else -> {}
        }
        return null
    }

    override fun onAttachedToWindow() {
        // Paired with the unregister in onDetachedFromWindow, so offer changes are heard only
        // while attached.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOfferChangedReceiver, IntentFilter("offerChanged"))
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOfferChangedReceiver)
        super.onDetachedFromWindow()
    }

}
