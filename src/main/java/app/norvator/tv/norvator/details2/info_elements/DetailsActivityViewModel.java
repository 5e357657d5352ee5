/*
 * Holds observable state bound by data binding for the details screen: a play action, a hero image
 * URL with a placeholder drawable, and a poster-overlap flag that starts false.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;

public class DetailsActivityViewModel {
    public final ObservableField<Runnable> playAction = new ObservableField<>();
    public final ObservableField<String> heroUrl = new ObservableField<>();
    public final ObservableField<Drawable> heroPlaceholder = new ObservableField<>();
    public final ObservableBoolean shouldPosterOverlap = new ObservableBoolean(false);
}
