/*
 * Declares the data usage screen's refresh callbacks and the presenter calls that read and change
 * cellular streaming restrictions.
 */
package app.norvator.tv.norvator.mobile_data_usage

class MobileDataUsageContract {
    interface View {
        fun updateRestrictionQuality()
        fun switchWifiOnly(on: Boolean)
    }

    interface Presenter {
        fun onCheck(type: Int)
        fun switchWifiOnly(on: Boolean)
        fun isWifiOnly(): Boolean
        fun getRestrictionQuality(): Int
    }
}
