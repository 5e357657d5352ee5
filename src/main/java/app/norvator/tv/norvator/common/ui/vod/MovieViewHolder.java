/*
 * Grid tile for a movie, driven by one MovieViewHolderModel that lives as long as the holder and
 * is refilled by each init. The constructor binds the layout, registers the holder as click and
 * long-click listener for the whole item, and routes checkbox taps to the optional selection
 * handler. init stores the tap callback and model position, fills the price view, and shows the
 * genre only when no price is visible. The poster setters, init and changeColors return the holder
 * for chaining.
 */
package app.norvator.tv.norvator.common.ui.vod;

import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.common.ui.VideoViewHolder;
import app.norvator.tv.norvator.databinding.MovieGridSingleElementBinding;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.SelectableClickHandler;
import app.norvator.tv.norvator.ds.models.vod.Vod;

public class MovieViewHolder extends VideoViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The same model instance is reused across binds, so each parseVod call overwrites the
     * previous movie's values.
     */
    private final MovieViewHolderModel vm = new MovieViewHolderModel();
    private final SelectableClickHandler selectionClickListener;
    private MovieGridSingleElementBinding binding;
    private Runnable movieClickListener;
    private int positionInModel;

    public MovieViewHolder(View itemView) {
        // Without a selection handler, long presses return false and checkbox taps do nothing.
        this(itemView, null);
    }

    @Override
    public VideoViewHolder setPosterDimensions(float aspectRatio, int height) {
        // Changes go into the shared model's image fields and are flushed at once, so they hold
        // across later init calls until set again.
        vm.getImageVm().aspectRatio.set(aspectRatio);
        vm.getImageVm().height.set(height);
        binding.executePendingBindings();
        return this;
    }

    @Override
    public VideoViewHolder setPosterMatchWidth(boolean v) {
        vm.getImageVm().matchWidth.set(v);
        binding.executePendingBindings();
        return this;
    }

    public MovieViewHolder(View itemView, SelectableClickHandler selectionClickListener) {
        super(itemView);

        binding = DataBindingUtil.bind(itemView);
        binding.setVm(vm);

        this.selectionClickListener = selectionClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        binding.selectedItemCheckBox.setOnClickListener(this::checkBoxClick);
        binding.executePendingBindings();
    }

    @Override
    public void onClick(View v) {
        // init must have run first, because movieClickListener is null until then.
        movieClickListener.run();
    }

    @Override
    public boolean onLongClick(View v) {
        if (selectionClickListener != null) {
            selectionClickListener.onLongClick(positionInModel);
            return true;
        }
        return false;
    }

    private void checkBoxClick(View v) {
        if (selectionClickListener != null) {
            selectionClickListener.onCheckedChanged(positionInModel);
        }
    }

    public MovieViewHolder init(Vod viewItem, boolean isOneOwner, Runnable movieClickListener) {
        // Uses position -1 and the unselected state.
        init(viewItem, isOneOwner, -1, false, movieClickListener);
        return this;
    }

    public MovieViewHolder init(Vod vod, boolean isOneOwner, int positionInModel, boolean selected, Runnable movieClickListener) {
        this.movieClickListener = movieClickListener;
        this.positionInModel = positionInModel;

        //set vm
        vm.parseVod(binding.getRoot().getContext(), vod, isOneOwner, selected);
        binding.setVm(vm);

        // The price view decides its own visibility from the Vod, and the genre line below depends
        // on that result.
        binding.moviePriceLayout.init(vod);

        //show the genre only when no price is shown
        binding.textMovieGenre.setVisibility(binding.moviePriceLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        binding.executePendingBindings();
        return this;
    }

    public MovieViewHolder changeColors(@Nullable BrandingSettings view) {
        // A null branding leaves the layout's default colours.
        if (view != null) {
            binding.cardContent.setBackgroundColor(view.getRecommendationContentCardBgColorDef());
            binding.textMovieTitle.setTextColor(view.getRecommendationContentCardTitleColorDef());
            binding.executePendingBindings();
        }
        return this;
    }
}
