/*
 * Stores the picked data restriction and the Wi-Fi-only switch in shared preferences and tells the
 * view to refresh after each change. The getters read those same preferences back.
 */
package app.norvator.tv.norvator.mobile_data_usage

import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper
import app.norvator.tv.norvator.ds.providers.DPi

class MobileDataUsagePresenter(val view: MobileDataUsageContract.View,
                               val dataProvider: DPi,
                               val engagement: IAnalyticsHelper) : MobileDataUsageContract.Presenter {
    override fun onCheck(type: Int) {
        dataProvider.sharedPrefs().mobileDataRestriction = type
        view.updateRestrictionQuality()
    }

    override fun isWifiOnly(): Boolean {
        return dataProvider.sharedPrefs().isBlockStreamViaCellular
    }

    override fun getRestrictionQuality() = dataProvider.sharedPrefs().mobileDataRestriction

    override fun switchWifiOnly(on: Boolean) {
        // The analytics event is sent before the preference is saved and the view is updated.
        engagement.eventIsBlockedOnCellular(on)
        dataProvider.sharedPrefs().isBlockStreamViaCellular = on
        view.switchWifiOnly(on)
    }
}
