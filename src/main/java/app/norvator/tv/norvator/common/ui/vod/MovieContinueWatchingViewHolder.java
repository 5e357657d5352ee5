/*
 * Renders one continue-watching movie tile through data binding and routes its taps. The binding
 * receives this holder as its handler, so the layout calls onClick, onLongClick and checkBoxClick.
 * The two static binding adapters fill the progress bar and the poster from layout attributes.
 * Each bind should go through the three-argument populateContinueWatching, because the long-click
 * and checkbox handlers report the stored positionInModel. The portrait-poster flavor flag chooses
 * both the aspect ratio and which poster URL is loaded.
 */
package app.norvator.tv.norvator.common.ui.vod;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.databinding.MovieContinueWatchingGridSingleElementBinding;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.SelectableClickHandler;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.ImageArtHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.concurrent.TimeUnit;

public class MovieContinueWatchingViewHolder extends RecyclerView.ViewHolder {

    private MovieContinueWatchingGridSingleElementBinding binding;
    private final MovieClickListener mContinueWatchingClick;
    private SelectableClickHandler mSelectableClickHandler;
    /**
     * Adapter position set by the three-argument populateContinueWatching; it stays 0 until that
     * call.
     */
    private int positionInModel;

    public MovieContinueWatchingViewHolder(View itemView, MovieClickListener continueWatchingClick, SelectableClickHandler selectableClickHandler) {
        // Delegating first creates the binding and the movie listener. The selection handler is
        // optional: with the two-argument constructor it stays null, and long presses and checkbox
        // taps then do nothing.
        this(itemView, continueWatchingClick);
        mSelectableClickHandler = selectableClickHandler;
    }

    public MovieContinueWatchingViewHolder(View itemView, MovieClickListener continueWatchingClick) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        mContinueWatchingClick = continueWatchingClick;
        binding.setHandler(this);
    }

    public void populateContinueWatching(Vod viewItem, DPi dataProvider) {
        binding.setVod(viewItem);
        binding.setOwnerPlaceHolder(ImageArtHelper.ownerDrawable(itemView.getContext()));
        binding.setOwnerUrl(UVod.getUrlToImageForOwner(viewItem.getOwnerId(), false, dataProvider));
        binding.moviePriceLayout.init(viewItem);
        // Flushes pending bindings now, so the tile shows this Vod at once rather than after the
        // binding's scheduled update.
        binding.executePendingBindings();
    }

    public void populateContinueWatching(Vod viewItem, int position, boolean isSelected) {
        boolean needsPortraitCWPosters = ExApplication.getFlavorConstants().getFEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS();
        populateContinueWatching(viewItem, ExApplication.getDataProvider());
        positionInModel = position;
        if (needsPortraitCWPosters) {
            // Only portrait mode sets an aspect ratio; landscape tiles leave that binding value
            // untouched.
            binding.setAspectRatio(UIHelper.getFloatValue(itemView.getContext(), R.dimen.moviePosterAspectRatio));
        }
        binding.setIsPort(needsPortraitCWPosters);
        binding.setMatchWidth(false);
        binding.setIsSelected(isSelected);
    }

    @BindingAdapter({"vodDuration", "stopMarker"})
    public static void setStopMarkerProgress(ProgressBar v, long vodDuration, long stopMarker) {
        // vodDuration is read as minutes and stopMarker as milliseconds. For example, a 90-minute
        // film with a bar max of 100 and a stopMarker of 2,700,000 gives 100*2700000/5400000 = 50.
        // A zero duration leaves progress at 0 instead of dividing by zero.
        long vodDurationMillis = TimeUnit.MINUTES.toMillis(vodDuration);
        int newStopMarker = 0;

        if (vodDurationMillis != 0) {
            // Multiplying before dividing, in long arithmetic, keeps precision for short progress
            // values.
            newStopMarker = (int) (v.getMax() * stopMarker / vodDurationMillis);
        }

        v.setProgress(newStopMarker);
    }

    @BindingAdapter("vodForSrc")
    public static void setLiveSnapFromVod(ImageView v, Vod vod) {
        // One drawable serves both as the placeholder while loading and as the fallback on error.
        Drawable failedDrawable = ImageArtHelper.continueWatchingDrawable(v.getContext());

        boolean needsPortraitCWPosters = ExApplication.getFlavorConstants().getFEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS();
        // Portrait flavors load the standard icon; other flavors build a landscape URL from the
        // poster and the owner.
        String url = needsPortraitCWPosters
                ? UViewVod.getStandardIconUrl(vod)
                : UViewVod.getLandscapeIconUrl(v.getContext(), vod.getPoster(), vod.getOwnerId(), ExApplication.getDataProvider());
        RequestCreator req = Picasso.with(v.getContext())
                .load(url)
                .placeholder(failedDrawable)
                .error(failedDrawable);
        req.into(v);
    }

    /**
     * Called through the binding handler. It passes the Vod the binding currently holds and
     * ignores taps when no movie listener was given.
     */
    public void onClick(View v) {
        if (null != mContinueWatchingClick) {
            mContinueWatchingClick.onMovieClicked(v.getContext(), binding.getVod());
        }
    }

    /**
     * The long press is consumed (true) only when a selection handler exists; otherwise false lets
     * normal handling continue.
     */
    public boolean onLongClick(View v) {
        if (mSelectableClickHandler == null) {
            return false;
        }

        mSelectableClickHandler.onLongClick(positionInModel);
        return true;
    }

    public void checkBoxClick(View v) {
        if (mSelectableClickHandler == null) {
            return;
        }
        mSelectableClickHandler.onCheckedChanged(positionInModel);
    }
}
