/*
 * Base for recordings screens: subclasses pass loaded items to onDataAvailable, which refills
 * dataModel and builds the adapter when the first data arrives, and the companion init picks the
 * concrete presenter. The adapter is built only once, and later data only notifies it, so
 * whichever of initAdapter or initSeriesAdapter runs first fixes the adapter and its empty-list
 * text.
 */
package app.norvator.tv.norvator.pvr.overview

import android.content.Context
import android.support.annotation.StringRes

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.UPvr
import app.norvator.tv.norvator.pvr.overview.lpvr.LpvrRecordingsPresenter
import app.norvator.tv.norvator.pvr.overview.npvr.NpvrRecordingsPresenter
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter

import io.reactivex.Maybe

abstract class RecordingsPresenter<T> protected constructor(
    dp: DPi,
    protected val view: RecordingsListContract.View,
    onEnd: Maybe<Boolean>
) : LifecyclePresenter(dp, onEnd), RecordingsListContract.Presenter {

    protected var adapter: TvAdapter? = null
    /**
     * Cleared and refilled in place on each update, so this list instance itself is never
     * replaced.
     */
    protected var dataModel: MutableList<T> = mutableListOf()

    protected fun setAdapter(@StringRes emptyText: Int) {
        adapter?.setPostersMatchWidth(true)
        view.showProgress(false)
        view.setupRecyclerView(emptyText, adapter)
    }

    /**
     * Progress is hidden even for an empty result, so an empty list still reaches adapter setup
     * and the empty text can show.
     */
    protected fun onDataAvailable(dataModel: List<T>) {
        this.dataModel.clear()
        view.showProgress(false)
        if (dataModel.isNotEmpty()) {
            this.dataModel.addAll(dataModel)
        }
        initAdapterIfNeeded()
    }

    private fun initAdapterIfNeeded() {
        // notifyDataSetChanged returns Unit, so the run block executes only while adapter is still
        // null, that is, on the first data arrival.
        adapter?.notifyDataSetChanged() ?: run {
            adapter = initAdapter()
            setAdapter(R.string.no_recordings)
        }
    }

    protected abstract fun initAdapter(): TvAdapter

    protected fun initSeriesAdapterIfNeeded() {
        adapter?.notifyDataSetChanged() ?: run {
            adapter = initSeriesAdapter()
            setAdapter(R.string.no_series_recordings)
        }
    }

    protected abstract fun initSeriesAdapter(): TvAdapter

    companion object {
        @JvmStatic
        fun init(dp: DPi, context: Context, recordingsView: RecordingsView,
                 onEnd: Maybe<Boolean>): RecordingsPresenter<*> = if (UPvr.isLpvrAvailable(dp)) {
            LpvrRecordingsPresenter(dp, context, recordingsView, onEnd)
        } else {
            NpvrRecordingsPresenter(dp, recordingsView, onEnd)
        }
    }

}
