/*
 * Contract for a single recordings list, whose presenter starts from a Bundle and later receives
 * data or stop-marker refreshes.
 */
package app.norvator.tv.norvator.pvr.overview

import android.os.Bundle

import app.norvator.tv.norvator.tv.tvadapter.TvAdapter

interface  RecordingsListContract {
    interface View{
        fun showProgress(show: Boolean)
        fun setupRecyclerView(noElemStringId: Int, adapter: TvAdapter?)
        fun showError()
    }

    interface Presenter{
        fun init(bundle: Bundle)
        fun updateData(bundle: Bundle)
        fun updateStopMarkers()
    }
}
