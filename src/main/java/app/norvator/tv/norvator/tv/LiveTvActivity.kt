/*
 * Hosts the live TV screen inside the drawer activity. It adds a LiveTvView to the content layout
 * and builds the channel filter UI once the view's presenter finishes its initial downloads.
 * Filter choices come back through a Client callback into the presenter's filterModel. The filter
 * view exists only after the downloads emit, and exceptions raised while dispatching touch events
 * are swallowed.
 */
package app.norvator.tv.norvator.tv

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.MotionEvent

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.abstract_channel_tabs.ChannelsFilterPresenter
import app.norvator.tv.norvator.drawer.AbstractDrawerActivity
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.tvguide.ChannelsFilterProvider
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract
import app.norvator.tv.norvator.tvguide.FilterViewImp

class LiveTvActivity : AbstractDrawerActivity() {

    /**
     * Stays null until initDownloads emits, so saving state before then skips the filters.
     */
    private var filterView: FilterContract.View? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setup(R.string.tab_tv_name)

        val liveTvView = LiveTvView(this)

        // Throws a NullPointerException if setup left contentLayout null.
        contentLayout!!.addView(liveTvView)

        val onFilterAction = object : Client<List<Filter>> {
            override fun give(chosenFilters: List<Filter>) {
                liveTvView.getPresenter().filterModel(chosenFilters)
            }
        }
        // The filters are built on each emission of initDownloads, and the same savedState is
        // passed to both the filter presenter and the filter view.
        liveTvView.getPresenter().initDownloads().subscribe { setupFiltersView(onFilterAction, savedState) }
    }

    private fun setupFiltersView(onFilterAction: Client<List<Filter>>, savedState: Bundle?) {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        val dp = ExApplication.getDataProvider()
        val presenter = ChannelsFilterPresenter(dp, onFilterAction, savedState, ChannelsFilterProvider(dp, false, true))
        filterView = FilterViewImp(this, coordinatorLayout, presenter, savedState, contentLayout)
    }

    override fun getStatsName() = "live_page"


    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the filter state into the bundle before the superclass saves its own state.
        filterView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // exceptions thrown while dispatching touch events are swallowed
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ignore: Exception) {
            false
        }
    }
}
