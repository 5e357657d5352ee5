package app.norvator.tv.norvator.ds;

import android.databinding.BindingAdapter;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Binding adapters and converters that the data layer's layouts use.
 */
public class BindingUtils {

    public static int convertBooleanToVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * A view with no action is not clickable.
     */
    @BindingAdapter("onSimpleClick")
    public static void onSimpleClickEvents(View view, final Runnable action) {
        if (action == null) {
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            view.setOnClickListener(v -> action.run());
        }
    }

    /**
     * Zero leaves the image empty.
     */
    @BindingAdapter("imageResource")
    public static void setImageResource(ImageView view, @DrawableRes int resId) {
        if (resId == 0)
            view.setImageDrawable(null);
        else
            view.setImageResource(resId);
    }

    /**
     * The same margin on every side of a view inside a grid.
     */
    @BindingAdapter("gridLayoutMargin")
    public static void setGridLayoutMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
        }
    }
}
