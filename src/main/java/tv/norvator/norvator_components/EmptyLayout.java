/*
 * FrameLayout that hosts one swappable empty-state view and shows it only while flagged empty.
 * init reads the emptyLayout attribute, inflating that layout or falling back to a plain TextView.
 * setEmptyView swaps the child and re-applies the current flag, setEmpty toggles VISIBLE and GONE,
 * and setEmptyText reaches only TextView empty views.
 */
package tv.norvator.norvator_components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EmptyLayout extends FrameLayout {

    private boolean isEmpty;

    @Nullable
    private View emptyView;

    public EmptyLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        isEmpty = false;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        int emptyId = ta.getResourceId(R.styleable.EmptyLayout_emptyLayout, 0);
        ta.recycle();

        // Without an emptyLayout attribute a bare TextView is used; an inflated layout is not
        // attached here because setEmptyView adds it.
        setEmptyView(emptyId == 0 ? new TextView(context) : LayoutInflater.from(context).inflate(emptyId, this, false));
    }

    public void setEmptyView(@Nullable View emptyView) {
        if (this.emptyView != null)
            removeView(this.emptyView);
        if (emptyView != null)
            addView(emptyView);
        this.emptyView = emptyView;
        // Reapplies the stored flag so that a newly set view starts with the right visibility.
        setEmpty(isEmpty);
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
        if (emptyView != null)
            emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    /**
     * The text setters do nothing when the empty view is not a TextView, for example a custom
     * layout whose root is another view.
     */
    public void setEmptyText(@StringRes int res) {
        if (emptyView != null && emptyView instanceof TextView)
            ((TextView) emptyView).setText(res);
    }

    public void setEmptyText(CharSequence text) {
        if (emptyView != null && emptyView instanceof TextView)
            ((TextView) emptyView).setText(text);
    }
}
