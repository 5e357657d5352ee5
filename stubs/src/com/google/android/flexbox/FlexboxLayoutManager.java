// Stand-in for Flexbox (com.google.android.flexbox), not served before AndroidX: a RecyclerView layout manager placing items in rows, wrapping if asked.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the items left to right in rows; with {@link FlexWrap#WRAP} an item that doesn't fit in
 * the width left starts a new row below. Rows are as tall as their tallest item. The width left
 * in a row goes to its items in proportion to their {@link LayoutParams#setFlexGrow flex grow}.
 * The rows scroll vertically; items out of sight are recycled. Only {@link FlexDirection#ROW} is
 * supported. Each layout pass binds every item, which suits the short lists it's meant for.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private final int flexDirection;
    private final int flexWrap;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        // Any other direction is stored but never read, so items still lay out as left-to-right
        // rows; Flexbox would lay them out as reversed rows or as columns.
        this.flexDirection = flexDirection;
        this.flexWrap = flexWrap;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) lp);
        } else if (lp instanceof RecyclerView.LayoutParams) {
            return new LayoutParams((RecyclerView.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int newOffset = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = newOffset - scrollOffset;
        if (consumed == 0) {
            return 0;
        }
        scrollOffset = newOffset;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return consumed;
    }

    /** Adds and measures every item, lays the rows out at the scroll offset, recycles the unseen. */
    private void fill(RecyclerView.Recycler recycler) {
        boolean unboundedWidth = getWidthMode() == View.MeasureSpec.UNSPECIFIED;
        int maxLineWidth = unboundedWidth ? Integer.MAX_VALUE : getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> views = new ArrayList<>();
        int[] tops = new int[getItemCount()];
        boolean[] startsLine = new boolean[getItemCount()];
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int y = getPaddingTop();
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            if (flexWrap == FlexWrap.WRAP && !line.isEmpty() && lineWidth + w > maxLineWidth) {
                y += finishLine(line, unboundedWidth ? 0 : maxLineWidth - lineWidth);
                line.clear();
                lineWidth = 0;
            }
            tops[i] = y;
            startsLine[i] = line.isEmpty();
            line.add(view);
            views.add(view);
            lineWidth += w;
        }
        if (!line.isEmpty()) {
            y += finishLine(line, unboundedWidth ? 0 : maxLineWidth - lineWidth);
        }
        contentHeight = y + getPaddingBottom();

        boolean unboundedHeight = getHeightMode() == View.MeasureSpec.UNSPECIFIED;
        scrollOffset = unboundedHeight ? 0 : Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        int x = getPaddingLeft();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (startsLine[i]) {
                x = getPaddingLeft();
            }
            int w = outerWidth(view);
            int top = tops[i] - scrollOffset;
            int bottom = top + outerHeight(view);
            layoutDecoratedWithMargins(view, x, top, x + w, bottom);
            x += w;
            if (!unboundedHeight && (bottom <= 0 || top >= getHeight())) {
                removeAndRecycleView(view, recycler);
            }
        }
    }

    /** Gives the line's free width to its growing items; answers the line's height. */
    private int finishLine(List<View> line, int freeWidth) {
        float totalGrow = 0f;
        for (View view : line) {
            totalGrow += ((LayoutParams) view.getLayoutParams()).getFlexGrow();
        }
        int height = 0;
        for (View view : line) {
            float grow = ((LayoutParams) view.getLayoutParams()).getFlexGrow();
            // A line wider than the space, which happens only without wrapping, keeps its measured
            // widths here and overflows; Flexbox would shrink its items by their flex shrink,
            // which defaults to 1.
            if (freeWidth > 0 && totalGrow > 0f && grow > 0f) {
                int width = view.getMeasuredWidth() + (int) (freeWidth * grow / totalGrow);
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            height = Math.max(height, outerHeight(view));
        }
        return height;
    }

    private int outerWidth(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /** An item's layout params, with its share of the row's free width. */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((RecyclerView.LayoutParams) source);
            flexGrow = source.flexGrow;
        }

        public float getFlexGrow() {
            return flexGrow;
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}
