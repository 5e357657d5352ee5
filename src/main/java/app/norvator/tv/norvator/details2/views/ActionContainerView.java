package app.norvator.tv.norvator.details2.views;

import android.databinding.ObservableBoolean;
import android.view.View;
import android.widget.RatingBar;

import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Completable;

import tv.norvator.norvator_components.Showcase;

/**
 * Contract for the action area of a details screen: primary and secondary buttons, favorite,
 * share, ratings and the tutorial showcase shown over them.
 */
public interface ActionContainerView {
    /**
     * Prepares primary button for clicking
     */
    void setPrimaryButton(String primaryText, Runnable primaryAction);


    /**
     * Prepares secondary button for clicking
     */
    void setSecondaryButton(String secondaryText, Runnable secondaryAction);

    /**
     * Sets favorite button logic
     */
    void setFavoriteButton(boolean isFavorite, Completable updateFavoritesAction);

    /**
     * Sets VOD share button logic
     */
    void setShareVodButton(Vod vod, DPi dp, int shareButtonColor);

    /**
     * Sets EPG share button logic
     */
    void setShareEpgButton(Program program, DPi dp, int shareButtonColor);

    /**
     * Shows or hides the ratings container
     */
    void setIsRatingAvailable(boolean isRatingAvailable);

    /**
     * Sets ratings logic
     */
    void setRatings(Double myRating, Double avgRating, int rateThisTextColor, int star,
                    RatingBar.OnRatingBarChangeListener onRatingBarChangeListener, View.OnTouchListener onTouchListener, boolean isSeason);

    /**
     * Changes ratings logic if new rating was set
     */
    void setUserRating(double rating);

    /**
     * Gives you information on if current program is your favorite or not
     */
    ObservableBoolean getIsFavoriteObs();

    /**
     * Changes only the secondary button's text; its click action and visibility stay as set by
     * setSecondaryButton or setReminderButton.
     */
    void setSecondaryButtonText(String reminderText);

    /**
     * Sets Showcase object that will help you navigate and show tutorial views in application
     */
    void setShowcase(Showcase showcase);


    /**
     * Sets recording button logic
     */
    void setRecordingButton(String primaryText, Runnable primaryAction, boolean showShowcase);

    /**
     * Shows the current showcase
     */
    void showShowcase();


    /**
     * Sets remind action button
     */
    void setReminderButton(String primaryText, Runnable primaryAction, boolean showShowcase);


    /**
     * Resets and releases the current showcase
     */
    void resetShowcase();
}
