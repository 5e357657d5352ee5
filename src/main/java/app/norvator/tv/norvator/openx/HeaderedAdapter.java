package app.norvator.tv.norvator.openx;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;

/**
 * Base RecyclerView adapter that can put one header row at position 0. It shifts every subclass
 * position by the header count, which is 0 or 1. Subclasses supply the child count, child holders
 * and child binding in their own position space. The edit-mode flag shows or hides an edit
 * container in every row as it is bound.
 */
abstract public class HeaderedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean mIsEditMode;
    private HeaderViewHolder headerViewHolder;

    /**
     * -2 keeps the header type apart from the default item type 0. A subclass that overrides
     * getItemType must not return -2.
     */
    private final static int ITEM_VIEW_TYPE_HEADER = -2;
    private final static int ITEM_VIEW_TYPE_ITEM = 0;

    /**
     * Only a non-null holder sends an insert notification at position 0. Returns this so calls can
     * be chained.
     */
    public HeaderedAdapter setHeaderViewHolder(HeaderViewHolder headerViewHolder) {
        this.headerViewHolder = headerViewHolder;
        if (headerViewHolder != null) {
            notifyItemInserted(0);
        }
        return this;
    }

    @Override
    public final int getItemViewType(int position) {
        // With a header, adapter position 3 becomes child position 2.
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : getItemType(position - getHeaderCount());
    }

    protected int getItemType(int position) {
        return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getItemCountChild() + getHeaderCount();
    }

    public abstract int getItemCountChild();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns the stored header holder instead of creating a new view.
        return viewType == ITEM_VIEW_TYPE_HEADER ? headerViewHolder : onCreateViewHolderChild(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position))
            onBindViewHolderChild(holder, position - getHeaderCount());
        else {
            headerViewHolder.onBind();
        }

        // Applied to the header and child rows alike. Rows without this container id are left
        // unchanged.
        FrameLayout editModeContainer = holder.itemView.findViewById(R.id.edit_mode_container);
        if (editModeContainer != null) editModeContainer.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);

    }

    public abstract <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T holder, int position);

    private boolean isHeader(int position) {
        // A row is the header only at position 0, and only while a header holder is set.
        return position == 0 && headerViewHolder != null;
    }

    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // Rebinds every row, including the header, so each edit container picks up the new flag.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Converts a child position to an adapter position; with a header, child 4 becomes 5.
     */
    public void notifyItemChangedBannerAdapter(int position) {
        notifyItemChanged(getHeaderCount() + position);
    }

    private int getHeaderCount() {
        return headerViewHolder != null ? 1 : 0;
    }

    public int getItemSpanSize(int position, GridLayoutManager gridLayoutManager) {
        // For a GridLayoutManager span lookup: the header fills every column and every other row
        // takes one.
        return isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; subclasses override it to react when the header is bound.
         */
        void onBind() {

        }
    }
}
