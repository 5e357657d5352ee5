/*
 * Pages a list of episode pairs into tabs, and each page is a RecyclerView with its own
 * SeriesRecordingEpisodesAdapter. The tab whose title equals the scheduled recordings string shows
 * future programs, and every other page shows the rest. With no tab titles there is a single page
 * of non-future entries. Created adapters are tracked in mAdapters so that refreshes reach the
 * live pages, and they are dropped again when their page is destroyed.
 */
package app.norvator.tv.norvator.details2.series_recording

import android.content.Intent
import android.support.v4.util.Pair
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.pvr.NpvrManager

class ViewPagerRecordingSeriesAdapter(var mDataList: ArrayList<Pair<Program, Recording>>,
                                      val mTabs: List<String>,
                                      val onContentReload: Client<Intent>,
                                      val npvrManager: NpvrManager,
                                      var brandingsettingsVM: BrandingSettings) : PagerAdapter() {

    /**
     * Holds one entry per live page, added in instantiateItem and removed in destroyItem.
     */
    var mAdapters: MutableList<SeriesRecordingEpisodesAdapter> = ArrayList()

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        mAdapters.forEach { it.notifyDataSetChanged() }
    }

    /**
     * Keeps at least one page, so an empty tab list still shows content.
     */
    override fun getCount(): Int {
        return if (mTabs.isEmpty()) 1 else mTabs.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recyclerView = RecyclerView(container.context)
        val tab = if (mTabs.isEmpty()) null else mTabs[position]
        // Each page filters mDataList once, when it is created. Its adapter keeps that snapshot
        // even when mDataList is replaced later.
        val localDataList = if (tab == container.context.resources.getString(R.string.scheduled_recordings)) {
            mDataList.filter(this::isScheduled)
        } else {
            mDataList.filter { !isScheduled(it) }
        }
        val adapter = SeriesRecordingEpisodesAdapter(localDataList, onContentReload, npvrManager, brandingsettingsVM)
        recyclerView.layoutManager = LinearLayoutManager(container.context)
        recyclerView.adapter = adapter
        mAdapters.add(adapter)
        container.addView(recyclerView)
        return recyclerView
    }

    /**
     * A pair with no program counts as not scheduled, so it lands on the non-scheduled page.
     */
    private fun isScheduled(r: Pair<Program, Recording>): Boolean =
            r.first?.let { UProgram.isFuture(it) } ?: false

    override fun getItemPosition(obj: Any): Int {
        // Pages are filtered at creation, so they are recreated whenever the data changes.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // The page's adapter is matched by identity, so only the adapter that belonged to the
        // removed RecyclerView leaves the list.
        mAdapters.removeAll { it === (obj as? RecyclerView)?.adapter }
    }
}
