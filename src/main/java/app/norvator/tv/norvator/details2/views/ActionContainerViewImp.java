/*
 * Renders the action area of a details screen: a primary and a secondary button, a favorite
 * toggle, a share button and a rating block, all reached through one data binding inflated by
 * every constructor. Button labels and actions go through setButton, favorite state lives in
 * ObservableBoolean fields on the binding, and tutorial hints go through a Showcase. setShowcase
 * has to come before setFavoriteButton, showShowcase, and the recording or reminder setters with
 * showcase enabled, because those methods use the field directly. resetShowcase clears the field
 * again.
 */
package app.norvator.tv.norvator.details2.views;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SharingHelper;
import app.norvator.tv.norvator.databinding.DetailsActionContainerViewBinding;
import app.norvator.tv.norvator.ds.models.listeners.Provider;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Completable;

import tv.norvator.norvator_components.Showcase;
import tv.norvator.norvator_components.VectorCompat;

public class ActionContainerViewImp extends LinearLayout implements ActionContainerView {

    /**
     * Created in init by every constructor, so every setter can rely on it being present.
     */
    DetailsActionContainerViewBinding binding;
    /**
     * Tutorial helper handed in by setShowcase and dropped by resetShowcase; it is null until set.
     */
    Showcase showcase;

    public ActionContainerViewImp(Context context) {
        super(context);
        init(context);
    }

    public ActionContainerViewImp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionContainerViewImp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated layout becomes this LinearLayout's child.
        // executePendingBindings then applies the bindings at once rather than on the next frame.
        binding = DetailsActionContainerViewBinding.inflate(LayoutInflater.from(context), this, true);

        binding.executePendingBindings();
    }

    @Override
    public void setPrimaryButton(String primaryText, Runnable primaryAction) {
        setButton(binding.primaryButton, primaryText, primaryAction);
    }

    @Override
    public void setSecondaryButton(String secondaryText, Runnable secondaryAction) {
        setButton(binding.secondaryButton, secondaryText, secondaryAction);
        // The margin between the two buttons shows only when a secondary action exists, so a lone
        // primary button has no trailing gap.
        binding.buttonsMargin.setVisibility(secondaryAction != null ? VISIBLE : GONE);
    }

    @Override
    public void setFavoriteButton(boolean isFavorite, Completable updateFavoritesAction) {
        // Each call creates fresh ObservableBoolean instances. getIsFavoriteObs should therefore
        // be read after this call, because an observer on an earlier instance no longer sees
        // changes.
        binding.setIsFavorite(new ObservableBoolean(isFavorite));
        binding.setIsFavoriteButtonUpdating(new ObservableBoolean(false));
        binding.favoriteButton.setImageDrawable(VectorCompat.getStateListDrawable(getResources(), R.drawable.favourite_checked, R.drawable.favourite_unchecked));
        binding.favoriteButton.setVisibility(VISIBLE);
        // A click marks the button as updating and subscribes to the given Completable anew. Only
        // on completion is the favorite flag flipped and the snackbar offered. An error just
        // clears the updating flag and leaves the favorite flag as it was.
        binding.favoriteButton.setOnClickListener(v -> {
            binding.getIsFavoriteButtonUpdating().set(true);
            updateFavoritesAction.subscribe(
                    () -> {
                        binding.getIsFavoriteButtonUpdating().set(false);
                        binding.getIsFavorite().set(!binding.getIsFavorite().get());
                        handleFavUpdateWithSnackbar();
                    },
                    e -> binding.getIsFavoriteButtonUpdating().set(false)
            );
        });

        // Registers the favorites tutorial and shows it immediately, whereas the recording and
        // reminder setters only register theirs.
        showcase
                .forView(binding.favoriteButton, "fav", R.string.tab_title_favourite, R.string.tutorial_fav_text).show();
    }

    @Override
    public void setShareVodButton(Vod vod, DPi dp, int shareButtonColor) {
        // The share intent is built by a provider at click time, not when the button is set up.
        setShareButton(shareButtonColor, () -> SharingHelper.getMovieShareIntent(getContext(), vod, dp));

    }

    @Override
    public void setShareEpgButton(Program program, DPi dp, int shareButtonColor) {
        setShareButton(shareButtonColor, () -> SharingHelper.getEpgShareIntent(getContext(), program.getChannelName(), program, dp));
    }

    @Override
    public void setIsRatingAvailable(boolean isRatingAvailable) {
        binding.ratingContainer.setVisibility(isRatingAvailable ? VISIBLE : GONE);
    }

    /**
     * Shared by both share setters: it tints the icon, and on click it wraps the provider's intent
     * in a system chooser titled with share_with.
     */
    private void setShareButton(int inColor, Provider<Intent> intentProvider) {
        binding.shareButton.setVisibility(VISIBLE);
        binding.shareButton.setColorFilter(inColor);
        binding.shareButton.setOnClickListener(v -> {
            Intent sendIntent = intentProvider.provide();
            getContext().startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.share_with)));
        });
    }

    @Override
    public void setRatings(Double myRating, Double avgRating, int rateThisTextColor, int star,
                           RatingBar.OnRatingBarChangeListener onRatingBarChangeListener, View.OnTouchListener onTouchListener, boolean isSeason) {
        binding.rateThisMovie.setText(isSeason ? R.string.rate_this_series : R.string.rate_this_movie);
        binding.rateThisMovie.setTextColor(rateThisTextColor);

        // Both bars get the same listeners; updateRatingsVisibility then keeps only one of them on
        // screen.
        setRatingBar(binding.ratingBar, myRating, onRatingBarChangeListener, onTouchListener);
        setRatingBar(binding.ratingBarOverall, avgRating, onRatingBarChangeListener, onTouchListener);
        updateRatingsVisibility(myRating);
    }

    @Override
    public void setUserRating(double rating) {
        // Keeps the visibility rule in step: a positive rating switches from the overall bar to
        // the user's bar.
        binding.ratingBar.setRating((float) rating);
        updateRatingsVisibility(rating);
    }

    @Override
    public ObservableBoolean getIsFavoriteObs() {
        return binding.getIsFavorite();
    }

    @Override
    public void setSecondaryButtonText(String reminderText) {
        binding.secondaryButton.setText(reminderText);
    }

    @Override
    public void setShowcase(Showcase showcase) {
        this.showcase = showcase;
    }

    @Override
    public void setRecordingButton(String primaryText, Runnable primaryAction, boolean showShowcase) {
        setButton(binding.primaryButton, primaryText, primaryAction);
        // Only registers the recording target with the showcase; it appears when showShowcase is
        // called.
        if(showShowcase) showcase.forView(binding.primaryButton, "recordings", R.string.dash_recordings, R.string.tutorial_recording_text);

    }

    @Override
    public void showShowcase() {
        showcase.show();
    }

    @Override
    public void setReminderButton(String primaryText, Runnable primaryAction, boolean showShowcase) {
        setButton(binding.secondaryButton, primaryText, primaryAction);
        // Fills the secondary button. The reminder target is only registered and is shown later by
        // showShowcase.
        if(showShowcase) showcase.forView(binding.secondaryButton, "reminder", R.string.dash_reminders, R.string.tutorial_reminder_text);
    }

    @Override
    public void resetShowcase() {
        // The null check lets this run more than once. Nulling the field means setShowcase is
        // needed again before any showcase use.
        if (showcase != null) {
            showcase.reset();
            showcase = null;
        }
    }

    /**
     * Exactly one bar is visible: for 3.5 the user's bar shows, and for 0 or a negative value the
     * overall average bar shows.
     */
    private void updateRatingsVisibility(double myUserRating) {
        binding.ratingBar.setVisibility(myUserRating > 0 ? VISIBLE : GONE);
        binding.ratingBarOverall.setVisibility(myUserRating <= 0 ? VISIBLE : GONE);
    }


    private void setRatingBar(RatingBar inRatingBar, double rating, RatingBar.OnRatingBarChangeListener onRatingBarChangeListener,
                              View.OnTouchListener onTouchListener) {
        inRatingBar.setRating((float) rating);
        inRatingBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
        inRatingBar.setOnTouchListener(onTouchListener);
    }

    private void setButton(Button button, String buttonText, Runnable onClickAction) {
        // Any button with an action makes the container visible, but nothing here hides it, so it
        // stays shown once one action was set.
        if (onClickAction != null) binding.actionButtonsContainer.setVisibility(VISIBLE);

        button.setText(buttonText);
        // A null action makes the next line hide the button.
        button.setOnClickListener(v -> onClickAction.run());
        button.setVisibility(onClickAction != null ? VISIBLE : GONE);
    }

    private void handleFavUpdateWithSnackbar() {
        // The snackbar is offered only while this view is attached to a window; otherwise the
        // toggle happens silently.
        if (ViewCompat.isAttachedToWindow(this)) {
            Snackbar.make(
                    binding.getRoot(),
                    binding.getIsFavorite().get() ? R.string.added_to_fav : R.string.removed_from_fav,
                    Snackbar.LENGTH_LONG
            ).setActionTextColor(ContextCompat.getColor(getContext(), R.color.snackBarActionColor)).setAction(R.string.snackbar_action_undo, v -> {
                // Undo replays the favorite click, which runs the Completable again and flips the
                // flag back on success.
                binding.favoriteButton.callOnClick();
            }).show();
        }
    }
}
