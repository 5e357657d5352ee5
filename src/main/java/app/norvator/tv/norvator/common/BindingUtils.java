/*
 * Data-binding adapters that let layout XML set vector drawables, view sizes and margins, and fill
 * a container with one inflated binding per list item. They also load images through Picasso with
 * placeholders and fallbacks, and report spinner selections. Each static method is called by
 * generated binding code when its attribute names appear on a view. The loadImage variants differ
 * in which attributes they accept and in which Picasso instance they use.
 */
package app.norvator.tv.norvator.common;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.common.ui.OnItemClickSpinner;
import app.norvator.tv.norvator.ds.models.listeners.Client;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class BindingUtils {


    /**
     * Set vector drawable top of a TextView.
     *
     * @param view  TextView whose drawable top is being set
     * @param value source drawable resource ID
     */
    @BindingAdapter("app:vectorDrawableTop")
    public static void setDrawableTop(TextView view, int value) {
        // Zero or negative resource ids are ignored, leaving any existing top drawable in place.
        if (value > 0) {
            VectorDrawableCompat top = VectorDrawableCompat.create(view.getResources(), value, null);
            // setCompoundDrawables only draws a drawable that has bounds, unlike the
            // WithIntrinsicBounds variant; here the bounds match the drawable's own size.
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            view.setCompoundDrawables(null, top, null, null);
        }
    }

    /**
     * Set layout_width.
     *
     * @param view  View whose layout_width is being set
     * @param value new layout_width value
     */
    @BindingAdapter("android:layout_width")
    public static void setLayoutWidth(View view, float value) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The float is truncated to whole pixels, so 48.7 becomes 48. Negative values pass
        // through, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) still work.
        layoutParams.width = (int) value;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Set layout_height.
     *
     * @param view  View whose layout_height is being set
     * @param value new layout_height value
     */
    @BindingAdapter("android:layout_height")
    public static void setLayoutHeight(View view, float value) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Same truncation rule as setLayoutWidth.
        layoutParams.height = (int) value;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Set layout_margin top
     *
     * @param view  View whose top margin is being set
     * @param value new top margin value
     */
    @BindingAdapter("coordinator_layout_marginTop")
    public static void setCoordinatorLayoutMarginTop(View view, float value) {
        // The cast only succeeds when the view's parent is a CoordinatorLayout; otherwise it
        // throws ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = (int) value;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Inflates one binding of the given layout per entry into the ViewGroup.
     */
    @BindingAdapter({"entries", "layout"})
    public static <T> void setEntries(ViewGroup viewGroup, List<T> entries, int layout) {
        // Old children are cleared first, so rebinding replaces them instead of appending. A null
        // list leaves the container empty.
        viewGroup.removeAllViews();
        if (entries != null) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < entries.size(); i++) {
                T channelInfo = entries.get(i);
                // attachToParent is true, so each inflated root is added to viewGroup in list
                // order.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, viewGroup, true);
                // Each item goes into the binding variable with generated id 21, so the given
                // layout must declare that variable.
                binding.setVariable(21, channelInfo);
            }
        }
    }

    // Image binding adapters

    @BindingAdapter("app:srcCompatResId")
    public static void bindSrcCompat(ImageView imageView, @DrawableRes int resId) {
        imageView.setImageDrawable(VectorDrawableCompat.create(imageView.getResources(),
                resId, null));
    }

    /**
     * With no URL, any pending Picasso request for the view is cancelled so a late result cannot
     * overwrite it; placeholder is then shown, or fallback if there is no placeholder. With a URL,
     * a failed load retries with fallbackUrl, showing fallback if that also fails. When there is
     * no fallbackUrl, fallback is shown directly.
     */
    @BindingAdapter(value = {"imageUrl", "placeholder", "fallbackUrl", "cacheSnap", "fallback"}, requireAll = false)
    public static void loadImage(ImageView imageView, String url, Drawable placeholder, String fallbackUrl, boolean cacheSnap, Drawable fallback) {
        Picasso picasso = ExApplication.getPicasso();
        if (url == null || TextUtils.isEmpty(url)) {
            picasso.cancelRequest(imageView);
            if (placeholder != null) {
                imageView.setImageDrawable(placeholder);
            } else if (fallback != null) {
                imageView.setImageDrawable(fallback);
            }
        } else {
            RequestCreator requestCreator = picasso.load(url);
            requestCreator.placeholder(placeholder);
            // An unset cacheSnap attribute arrives as false, so by default images skip the memory
            // cache.
            if (!cacheSnap) {
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            }
            requestCreator.into(imageView, new Callback() {
                @Override
                public void onSuccess() { }

                @Override
                public void onError() {
                    if (TextUtils.isEmpty(fallbackUrl)) {
                        if (fallback != null) {
                            imageView.setImageDrawable(fallback);
                        }
                    } else {
                        RequestCreator fallbackRequest = picasso
                                .load(fallbackUrl)
                                .placeholder(placeholder);
                        if (fallback != null) fallbackRequest.error(fallback);
                        fallbackRequest.into(imageView);
                    }
                }
            });
        }
    }

    /**
     * Uses Picasso.with on the view's context instead of the app's shared instance. An empty URL
     * shows fallback at once, and a failed load shows it as the error image.
     */
    @BindingAdapter(value = {"imageUrl", "fallback", "cacheSnap"}, requireAll = false)
    public static void loadImage2(ImageView imageView, String url, Drawable fallback, boolean cacheSnap) {
        if (url != null && !url.isEmpty()) {
            RequestCreator req = Picasso.with(imageView.getContext()).load(url);
            if (fallback != null) req.error(fallback);
            if (!cacheSnap) req.memoryPolicy(MemoryPolicy.NO_CACHE);
            req.into(imageView);
        } else if (fallback != null) {
            imageView.setImageDrawable(fallback);
        }
    }

    /**
     * placeholder shows while loading and also when the URL is null or empty. No memory policy is
     * set, so the default caching applies.
     */
    @BindingAdapter(value = {"imageUrl", "placeholder"}, requireAll = false)
    public static void loadImage(ImageView imageView, String url, Drawable placeholder) {
        if (url != null && !url.isEmpty()) {
            RequestCreator req = Picasso.with(imageView.getContext()).load(url);
            if (placeholder != null) req.placeholder(placeholder);
            req.into(imageView);
        } else if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * A null client installs nothing. Otherwise one OnItemClickSpinner serves as both the
     * selection listener and the source of the touch listener, and each clicked position is passed
     * to onSelected.
     */
    @BindingAdapter(value = {"on_spinner_item_selected"})
    public static void onSpinnerItemSelected(Spinner view, final Client<Integer> onSelected) {
        if (onSelected != null) {
            OnItemClickSpinner onItemClickSpinner = new OnItemClickSpinner(view.getContext());
            onItemClickSpinner.setOnItemClickListener((parent, clickedView, position, id) -> {
                    onSelected.give(position);
            });
            view.setOnItemSelectedListener(onItemClickSpinner);
            view.setOnTouchListener(onItemClickSpinner.getOnTouchListener());
        }
    }
}
