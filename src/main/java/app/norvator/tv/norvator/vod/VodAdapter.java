/*
 * RecyclerView adapter that shows Vod items in one of two layouts, either a compact grid cell or
 * an extended home card, chosen by a flag. The flag decides both which holder
 * onCreateViewHolderChild builds and which cast onBindViewHolderChild applies. Binding translates
 * the item's categories, sends taps on details to the movie click listener and, in the extended
 * layout, taps on play to a separate listener. It then passes the holder to the parent class.
 */
package app.norvator.tv.norvator.vod;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.common.ui.vod.HomeMovieViewHolder;
import app.norvator.tv.norvator.common.ui.vod.MovieViewHolder;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.SelectableClickHandler;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;

import java.util.List;

public class VodAdapter extends VideoContentAdapter {
    /**
     * Set this before any holders are created. A holder built under one setting fails the cast in
     * onBindViewHolderChild under the other.
     */
    private boolean shouldUseExtended = false;
    private List<Vod> mModel;
    private MovieClickListener mMovieClickListener;
    private SelectableClickHandler mSelectableClickHandler;
    /**
     * Adapter positions drawn as selected in the grid layout; null means nothing is selected.
     */
    private List<Integer> selectedPositions;
    /**
     * Used only by the extended layout's play action. The lambda reads this field when tapped, so
     * a listener set after binding is still used.
     */
    private MovieClickListener onPlayClick = null;

    public VodAdapter(@NonNull final List<Vod> model, MovieClickListener movieClickListener ) {
        this.mModel = model;
        mMovieClickListener = movieClickListener;
    }

    public VodAdapter(@NonNull final List<Vod> model, MovieClickListener movieClickListener, SelectableClickHandler selectableClickHandler, List<Integer> selectedPositions) {
        this(model, movieClickListener);
        mSelectableClickHandler = selectableClickHandler;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (shouldUseExtended) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.m7home_move_single_element, parent, false );
            holder = new HomeMovieViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_grid_single_element, parent, false);
            // Only the grid holder receives the selection handler; the extended card has no
            // selection support.
            holder = new MovieViewHolder(v, mSelectableClickHandler);
        }
        return holder;
    }

    @Override
    public int getItemCountChild() {
        return mModel.size();
    }

    @Override
    public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T holder, final int position) {
        final Vod m = mModel.get(position);
        final Context ctx = holder.itemView.getContext();
        // Categories are translated on every bind, using the row view's context.
        UViewVod.translateCategories(ctx, m);
        // Captures this row's item and context, so each tap reports its own Vod.
        Runnable onDetailsClick = () -> mMovieClickListener.onMovieClicked(ctx, m);
        if (shouldUseExtended) {
            HomeMovieViewHolder vh = (HomeMovieViewHolder) holder;
            vh.init(m, isOneOwner(), onDetailsClick, () -> onPlayClick.onMovieClicked(ctx, m));
        } else {
            MovieViewHolder vh = (MovieViewHolder) holder;
            vh.init(m, isOneOwner(), position,
                    selectedPositions != null && selectedPositions.contains(position), onDetailsClick);
        }

        // The parent's bind runs last, after the holder is set up.
        super.onBindViewHolderChild(holder, position);
    }

    private boolean isOneOwner() {
        // Always false, so both layouts are told the list is not limited to one owner.
        return false;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    VodAdapter setUseExtendedView(boolean shouldUseExtended) {
        this.shouldUseExtended = shouldUseExtended;
        return this;
    }

    public void setOnPlayClick(MovieClickListener onPlayClick) {
        this.onPlayClick = onPlayClick;
    }
}
