/*
 * Wraps a RecyclerView in a fluent builder whose setters return the manager, so layout, sizing,
 * padding and adapter calls can be chained. Grid layouts start at one span. The recommended item
 * width goes to an EmptyableRecyclerView, and poster dimensions go to a VideoContentAdapter, when
 * the view or adapter is of that type. setDimensions reads the adapter at call time, so the
 * adapter must already be set for poster sizes to reach it.
 */
package app.norvator.tv.norvator.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.openx.HeaderedAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecyclerViewManager<RV extends RecyclerView> {
    private RecyclerView.ItemDecoration itemDecoration;
    private RV recyclerView;

    public RecyclerViewManager(@NonNull RV recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RV getRecyclerView() {
        return recyclerView;
    }

    public RecyclerViewManager<RV> setLinearLayoutManager(@Orientation int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
        return this;
    }

    public RecyclerViewManager<RV> setGridLayoutManager(@Dimension int recommendedWidth) {
        // Starts with a single span; the recommended width is recorded only when the view is an
        // EmptyableRecyclerView and is otherwise ignored.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 1));
        if (recyclerView instanceof EmptyableRecyclerView)
            ((EmptyableRecyclerView) recyclerView).setRecommendedWidth(recommendedWidth);

        return this;
    }

    public RecyclerViewManager<RV> setGridLayoutManager(@DimenRes int aspectRatioResource, @DimenRes int heightResource) {
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        return setDimensions(aspectRatioResource, heightResource);
    }

    /**
     * Note the inversion: isNested(true) turns nested scrolling off, and isNested(false) turns it
     * on.
     */
    public RecyclerViewManager<RV> isNested(boolean isNested) {
        recyclerView.setNestedScrollingEnabled(!isNested);
        return this;
    }

    public RecyclerViewManager<RV> setDimensions(@DimenRes int aspectRatioResource, @DimenRes int heightResource) {
        Context context = recyclerView.getContext();
        // Both ids must be non-zero, or the width is left unchanged; for example, an aspect ratio
        // of 0.67 and a height of 150px give (int)(150 * 0.67) = 100.
        if (recyclerView instanceof EmptyableRecyclerView && aspectRatioResource != 0 && heightResource != 0)
            ((EmptyableRecyclerView) recyclerView).setRecommendedWidth((UIHelper.getRecommendedWidth(context, aspectRatioResource, heightResource)));

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only the aspect-ratio id is checked here, so a zero height id still reaches the adapter,
        // which then resolves the height to 0.
        if (aspectRatioResource != 0 && adapter instanceof VideoContentAdapter)
            ((VideoContentAdapter) adapter).setPostersDimensions(aspectRatioResource, heightResource);

        return this;
    }

    public RecyclerViewManager<RV> setItemPadding(@DimenRes int itemPadding) {
        // Removes any earlier decoration first, so repeated calls replace the padding instead of
        // stacking it.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }
        // getDimension returns float pixels and the cast truncates them; a zero id, or a dimension
        // under one pixel, leaves the list with no decoration.
        final int offset = itemPadding != 0 ? (int) recyclerView.getContext().getResources().getDimension(itemPadding) : 0;
        if (offset != 0)
            recyclerView.addItemDecoration(itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
                    // Header rows keep the default zero offsets. Every other item gets the same
                    // offset on all four sides, so neighbouring items end up twice the offset
                    // apart.
                    if (vh instanceof HeaderedAdapter.HeaderViewHolder)
                        super.getItemOffsets(outRect, view, parent, state);
                    else
                        outRect.set(offset, offset, offset, offset);
                }
            });

        return this;
    }

    public RecyclerViewManager<RV> setAdapter(@Nullable RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        return this;
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * Carries no IntDef values, so the compiler does not restrict which int is passed as the
     * orientation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Orientation {
    }
}
