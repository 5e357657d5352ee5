package app.norvator.tv.norvator.tvguide

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView

/**
 * LinearLayoutManager whose smooth scroll puts the target item in the middle of the list.
 *
 * @param reverseLayout When set to true, layouts from end to start.
 */
class CenterScrollLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * One scroller is reused, so each call overwrites the target position of any scroll still
     * running.
     */
    private var smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(context)

    fun centeredScrollToPosition(position: Int) {
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Offset that aligns the view's center with the box's center. For box 0..1000 and view
            // 100..200 it gives 500 - 150 = 350. snapPreference is ignored.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
