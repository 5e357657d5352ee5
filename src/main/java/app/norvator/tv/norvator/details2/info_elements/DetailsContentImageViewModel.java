/*
 * Holds observable image state for a details content block, bound through data binding: owner and
 * poster images each as a URL plus a placeholder drawable, an integer promo label, and layout
 * flags and sizes.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;

public class DetailsContentImageViewModel {
    public final ObservableInt promoLabel = new ObservableInt();
    public final ObservableField<String> ownerUrl = new ObservableField<>();
    public final ObservableField<Drawable> ownerPlaceHolder = new ObservableField<>();
    public final ObservableField<String> posterUrl = new ObservableField<>();
    public final ObservableField<Drawable> posterPlaceHolder = new ObservableField<>();
    /**
     * Starts true, so content counts as available until a caller clears it.
     */
    public final ObservableBoolean isContentAvailable = new ObservableBoolean(true);
    public final ObservableBoolean matchWidth = new ObservableBoolean(false);
    /**
     * Starts at 0.0, and height below starts at 0, since neither is given an initial value.
     */
    @SuppressWarnings("unused")
    public final ObservableFloat aspectRatio = new ObservableFloat();
    @SuppressWarnings("unused")
    public final ObservableInt height = new ObservableInt();
}
