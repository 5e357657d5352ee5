/*
 * Contract for the recordings overview screen, made of shared Bundle keys, the tab kinds and the
 * View and Presenter roles. A presenter starts either with init or with inithWithSavedState, and
 * writes its state back through onSaveInstance. It then drives the view through progress, empty,
 * error, tab and filter calls.
 */
package app.norvator.tv.norvator.pvr.overview

import android.content.Context
import android.os.Bundle

import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.tvguide.Filter
import app.norvator.tv.norvator.tvguide.FilterContract

interface RecordingOverviewContract {
    companion object {
        /**
         * Every writer and reader of these Bundles uses these keys, so renaming one means data
         * saved under the old key is no longer found on restore.
         */
        const val BUNDLE_TAB_TYPE = "tab type"
        const val BUNDLE_PROGRAMS_FOR_RECORDINGS = "bundle programs for recordings"
        const val BUNDLE_PROGRAMS_WITH_RECORDINGS = "bundle programs with recordings"
        const val BUNDLE_SINGLE_RECORDINGS = "bundle single recordings"
        const val BUNDLE_ALL_CHANNELS = "bundle for all channels"
        const val BUNDLE_RECORDINGS_CONTAINER = "bundle recordings container"
        const val BUNDLE_ALL_RECORDINGS_SETTINGS= "all recordings setting"
        const val BUNDLE_SERIES_RECORDING = "bundle series recording"
        const val BUNDLE_RECURRING_RECORDINGS = "bundle recurring recordings"

    }

    /**
     * One tab per kind: all recordings, series and adult recordings.
     */
    enum class TabType {ALL_RECORDINGS, SERIES, ADULTS}

    interface View {
        fun showProgress(show: Boolean)
        fun showEmptyView()
        fun showError()
        fun initFilterView(filterPresenter: FilterContract.Presenter, savedState: Bundle?)
        fun initTabs(tabs: List<TabsView.SlideTab>)
        /**
         * Receives one Bundle per tab.
         */
        fun updateTabs(chPrBundles: List<Bundle>)
        fun getTabTitle(tabType: TabType): String
        fun showErrorToast(msg: String)
        fun initStorageFooter(recordingOverviewViewModel: RecOverviewViewModel)
    }

    interface Presenter {
        fun init()
        fun filterData(filters: List<Filter>)
        fun refreshData()
        fun inithWithSavedState(savedState: Bundle)
        fun onSaveInstance(outState: Bundle)
        /**
         * Turns a Long into display text, using the Context for resources.
         */
        fun getFormattedValue(context: Context, value: Long): String
    }
}
