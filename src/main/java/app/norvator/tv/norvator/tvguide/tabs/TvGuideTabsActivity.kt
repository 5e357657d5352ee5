/*
 * Sets up the TV guide tab screen on the shared channel tabs activity. It gives that activity a
 * TVGUIDE-type presenter, a stats name, a tab title and a filter provider.
 */
package app.norvator.tv.norvator.tvguide.tabs

import android.os.Bundle

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.abstract_channel_tabs.AbstractChannelsTabsActivity
import app.norvator.tv.norvator.abstract_channel_tabs.ChannelsContract
import app.norvator.tv.norvator.abstract_channel_tabs.ChannelsTabsPresenter
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.ChannelsFilterProvider
import app.norvator.tv.norvator.tvguide.FilterContract

class TvGuideTabsActivity : AbstractChannelsTabsActivity() {

    override fun initPresenter(savedState: Bundle?) {
        // The saved state, intent extras and destroy event are passed on unchanged, with the tab
        // type telling the shared presenter which list to show.
        presenter = ChannelsTabsPresenter(
                ExApplication.getDataProvider(),
                this,
                savedState,
                intent.extras,
                destroyEvent,
                ChannelsContract.TabsType.TVGUIDE
        )
    }

    override fun getStatsName(): String = "tvguide_page"

    override fun getTabName(): String = getString(R.string.tab_tv_guide_name)

    override fun initFilterProvider(dp: DPi): FilterContract.FilterProvider {
        // Dates are on, so a date window is offered, and availability is not preselected, so every
        // filter starts unselected.
        return ChannelsFilterProvider(dp, true, false)
    }
}
