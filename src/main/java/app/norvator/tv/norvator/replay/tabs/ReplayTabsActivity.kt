/*
 * Adapts the shared channel-tabs activity for replay. It creates a ChannelsTabsPresenter in REPLAY
 * mode from the app data provider, saved state, intent extras and destroy event. It names the page
 * for statistics and the tab title, and builds its filter provider from the server's replay day
 * count.
 */
package app.norvator.tv.norvator.replay.tabs

import android.os.Bundle

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.abstract_channel_tabs.AbstractChannelsTabsActivity
import app.norvator.tv.norvator.abstract_channel_tabs.ChannelsContract
import app.norvator.tv.norvator.abstract_channel_tabs.ChannelsTabsPresenter
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tvguide.FilterContract

class ReplayTabsActivity : AbstractChannelsTabsActivity() {

    override fun initPresenter(savedState: Bundle?) {
        presenter = ChannelsTabsPresenter(ExApplication.getDataProvider(), this, savedState, intent.extras, destroyEvent, ChannelsContract.TabsType.REPLAY)
    }

    override fun getStatsName(): String = "replay_page"

    override fun getTabName(): String = getString(R.string.tab_replay_name)

    override fun initFilterProvider(dp: DPi): FilterContract.FilterProvider =
            ReplayFilterProvider(dp.serverParams().replayParameterInDays)
}
