/*
 * Base activity that adds a TabsView to the drawer's content layout and sets up a filter view.
 * Filters chosen there make the channels presenter reload data and rebuild the tabs. Local
 * broadcasts about offer or favorites changes also trigger a reload or a refresh. Subclasses
 * supply the tab name, the filter provider and the presenter. initPresenter must assign presenter
 * during onCreate, because the filter callback, both receivers and onSaveInstanceState all read
 * it.
 */
package app.norvator.tv.norvator.abstract_channel_tabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.LocalBroadcastManager
import android.view.MotionEvent

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity
import app.norvator.tv.norvator.ds.common.FavoriteManager
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract
import app.norvator.tv.norvator.tvguide.FilterViewImp

abstract class AbstractChannelsTabsActivity : AbstractDrawerActivity(), ChannelsContract.View {

    override lateinit var tabsView: TabsView
    override lateinit var presenter: ChannelsContract.Presenter
    private lateinit var filterView: FilterContract.View

    /**
     * Order matters here. setup receives the subclass's tab name before the tabs view is added to
     * contentLayout. filterView is assigned last, so onSaveInstanceState relies on onCreate having
     * run to the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setup(getTabName())

        tabsView = TabsView(this)

        tabsView.setTabsWhite()

        contentLayout.addView(tabsView)

        initPresenter(savedInstanceState)

        //filter view
        val onFilterAction = object : Client<List<Filter>> {
            // A null filter list is passed on as null; otherwise it is copied into a mutable list
            // for the presenter.
            override fun give(choosenFilters: List<Filter>?) {
                presenter.downloadDataAndInitTabs(choosenFilters?.toMutableList())
            }
        }

        setupFiltersView(onFilterAction, savedInstanceState)
    }

    /**
     * The local presenter is a separate ChannelsFilterPresenter for the filter view and shadows
     * the activity's channels presenter. It shares the data provider with the filter provider
     * built by the subclass.
     */
    private fun setupFiltersView(onFilterAction: Client<List<Filter>>, savedInstanceState: Bundle?) {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        val dp = ExApplication.getDataProvider()
        val provider = initFilterProvider(dp)
        val presenter = ChannelsFilterPresenter(dp, onFilterAction, savedInstanceState, provider)
        filterView = FilterViewImp(this, coordinatorLayout, presenter, savedInstanceState, contentLayout)
    }

    /**
     * Init the [FilterContract.FilterProvider] to use in the [ChannelsFilterPresenter].
     */
    abstract fun initFilterProvider(dp: DPi): FilterContract.FilterProvider

    /**
     * The filter view writes its state into outState first. Then the channels presenter adds its
     * own, and the Bundle it returns is the one handed to super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        filterView.onSaveInstanceState(outState)

        super.onSaveInstanceState(presenter.onSaveInstance(outState))
    }

    /**
     * Receivers are registered only while the activity is attached to the window, and they are
     * unregistered in onDetachedFromWindow. Broadcasts sent while it is detached are not received.
     */
    override fun onAttachedToWindow() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mOfferChangedReceiver, IntentFilter("offerChanged"))
        LocalBroadcastManager.getInstance(this).registerReceiver(favoritesChangedReceiver, IntentFilter(FavoriteManager.FAVORITES_CHANGED))
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOfferChangedReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoritesChangedReceiver)
        super.onDetachedFromWindow()
    }

    /**
     * Broadcast receiver used to reload the data and tabs when the offer was changed
     */
    private val mOfferChangedReceiver = object : BroadcastReceiver() {
        // This passes null filters, so the reload does not carry over the filters last chosen in
        // the filter view.
        override fun onReceive(context: Context, intent: Intent) {
            presenter.downloadDataAndInitTabs(null)
        }
    }

    /**
     * Broadcast receiver used to refresh the list when a favorites was changed
     */
    private val favoritesChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.refreshFavorites()
        }
    }

    abstract fun initPresenter(savedInstanceState: Bundle?)

    /**
     * Returns a [String] used to init the drawer.
     */
    abstract fun getTabName(): String


    /**
     * Returning false reports the event as not consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // exceptions thrown while dispatching touch events are swallowed
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ex: java.lang.Exception) {
            false
        }

    }

}
