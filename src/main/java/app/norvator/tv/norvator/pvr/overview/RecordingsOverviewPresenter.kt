/*
 * Base presenter for the recordings overview and factory choosing its local or network PVR
 * implementation. The choice comes from UPvr.isLpvrAvailable. Shared code hides progress when data
 * is empty. It also sets up filtering, starting unfiltered on a fresh screen and reapplying
 * restored filters after recreation.
 */
package app.norvator.tv.norvator.pvr.overview

import android.os.Bundle

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.LpvrManager
import app.norvator.tv.norvator.pvr.UPvr
import app.norvator.tv.norvator.pvr.overview.lpvr.LpvrBundler
import app.norvator.tv.norvator.pvr.overview.lpvr.LpvrRecordingsOverviewPresenter
import app.norvator.tv.norvator.pvr.overview.npvr.NpvrBundler
import app.norvator.tv.norvator.pvr.overview.npvr.NpvrRecordingsOverviewPresenter
import app.norvator.tv.norvator.tvguide.FilterContract

import io.reactivex.Maybe

import kotlin.jvm.JvmStatic

abstract class RecordingsOverviewPresenter protected constructor(dp: DPi, onEnd: Maybe<Boolean>,
                                                                 protected val view: RecordingOverviewContract.View)
    : LifecyclePresenter(dp, onEnd), RecordingOverviewContract.Presenter{
    companion object {
        @JvmStatic
        fun init(activity: LifecycleObservableActivity,
                 dp: DPi,
                 destroyEvent: Maybe<Boolean>,
                 view: RecordingOverviewContract.View): RecordingsOverviewPresenter =
            if(UPvr.isLpvrAvailable(dp)){
                // Only the local variant gets a manager, which is built from the activity.
                LpvrRecordingsOverviewPresenter(LpvrManager.init(dp, activity),
                    dp, destroyEvent, view, LpvrBundler())

            }else{
                NpvrRecordingsOverviewPresenter(dp, destroyEvent, view, NpvrBundler())
            }
    }

    fun onEmptyData() {
        view.showEmptyView()
        // Progress is hidden after the empty view is shown, so the loading indicator does not
        // remain over it.
        view.showProgress(false)
    }

    fun initFiltering(savedState: Bundle?) {
        val filterPresenter = initFilterPresenter(savedState)

        view.initFilterView(filterPresenter, savedState)
        // On a fresh start all data is shown with an empty filter list; after recreation the
        // filter presenter reapplies the state it restored.
        if (savedState == null)
            filterData(emptyList())
        else
            filterPresenter.filter()
    }

    /**
     * Subclasses build their filter presenter, restoring it from savedState when that is present.
     */
    abstract fun initFilterPresenter(savedState: Bundle?): FilterContract.Presenter
}
