package app.norvator.tv.norvator.common.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a forward scroll brings the last items of the list into view. After a
 * call it waits until the list has grown before asking again, so a page still loading is not
 * requested twice, and a load that adds nothing ends the asking.
 */
public abstract class LoadMoreRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows before the end the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;

    private int previousItemCount = 0;
    private boolean loading = false;

    public LoadMoreRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only scrolling towards the end counts. Layout passes report 0, 0.
        if (dx <= 0 && dy <= 0) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // The list shrank, so it was reloaded: start over.
        if (itemCount < previousItemCount) {
            previousItemCount = itemCount;
            loading = false;
        }
        if (loading && itemCount > previousItemCount) {
            loading = false;
            previousItemCount = itemCount;
        }
        int threshold = VISIBLE_THRESHOLD;
        if (layoutManager instanceof GridLayoutManager) {
            threshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + threshold >= itemCount) {
            previousItemCount = itemCount;
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
