/*
 * Holds rating state for a details screen and supplies the data-binding adapters that attach its
 * touch and change listeners to a RatingBar. Layout attributes named in the two adapters receive
 * the observable listener fields, and data binding calls the matching static method when the bound
 * value changes.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;
import android.widget.RatingBar;

public class DetailsRatingViewModel {
    /**
     * Ratings are hidden by default, and both scores start at 0.
     */
    public final ObservableBoolean isRatingAvailable = new ObservableBoolean(false);
    public final ObservableInt userRating = new ObservableInt(0);
    public final ObservableInt overallRating = new ObservableInt(0);
    public final ObservableField<View.OnTouchListener> onRatingTouchListener = new ObservableField<>();
    public final ObservableField<RatingBar.OnRatingBarChangeListener> onRatingBarChangeListener = new ObservableField<>();


    @BindingAdapter("setOnRatingOnTouchListener")
    public static void setOnTouchListener(RatingBar ratingBar, View.OnTouchListener onTouchListener) {
        ratingBar.setOnTouchListener(onTouchListener);
    }

    @BindingAdapter("setOnRatingBarChangeListener")
    public static void setOnChangeListener(RatingBar ratingBar, RatingBar.OnRatingBarChangeListener onRatingBarChangeListener) {
        ratingBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
    }
}
