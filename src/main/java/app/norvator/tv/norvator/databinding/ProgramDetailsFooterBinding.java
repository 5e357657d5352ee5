/*
 * Binds a program details footer layout to a click Runnable and a text string. Neither is
 * observable, so changes arrive only through the setters. Each setter sets a dirty bit and
 * requests a rebind. executeBindings then writes the text into the first TextView. On a click
 * change it sets the view-all button's visibility from whether a Runnable is present and passes
 * the Runnable to the click helper. Two containers are found by view id rather than binding tag
 * and are exposed with no bindings. The inflate and bind factories create instances after checking
 * the root's layout tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class ProgramDetailsFooterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 click handler, 2 more text, 4 full invalidation; masks 5 and 6 pair each input with
     * the full bit.
     */
    private long mDirtyFlags;
    @NonNull
    public final LinearLayout headerMoreChannelsContainer;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private String mMoreText;
    @Nullable
    private Runnable mOnViewAllClick;
    @NonNull
    public final LinearLayout moreContainer;
    @NonNull
    public final AppCompatButton viewAllButton;

    public ProgramDetailsFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots are reserved since neither variable is observable, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Indexes 3 and 4 come from sViewsWithIds; only the views with binding expressions have
        // their tags cleared below.
        this.headerMoreChannelsContainer = (LinearLayout) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.moreContainer = (LinearLayout) bindings[4];
        this.viewAllButton = (AppCompatButton) bindings[2];
        this.viewAllButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 is in both masks, so the first pass sets both the text and the button state.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    /**
     * 126 and 84 are the only accepted ids; any other returns false and changes nothing. A value
     * of the wrong type throws ClassCastException, while null is accepted for both.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (126 == variableId) {
            setOnViewAllClick((Runnable) variable);
        } else if (84 != variableId) {
            return false;
        } else {
            setMoreText((String) variable);
        }
        return true;
    }

    public void setOnViewAllClick(@Nullable Runnable onViewAllClick) {
        this.mOnViewAllClick = onViewAllClick;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Nullable
    public Runnable getOnViewAllClick() {
        return this.mOnViewAllClick;
    }

    public void setMoreText(@Nullable String moreText) {
        this.mMoreText = moreText;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Nullable
    public String getMoreText() {
        return this.mMoreText;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        boolean onViewAllClickJavaLangObjectNull = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Runnable onViewAllClick = this.mOnViewAllClick;
        String moreText = this.mMoreText;
        if ((5 & dirtyFlags) != 0) {
            // The flag is true only when a handler is present, so a null Runnable leads to the
            // false visibility value for the button.
            if (onViewAllClick != null) {
                onViewAllClickJavaLangObjectNull = true;
            }
        }
        if ((6 & dirtyFlags) != 0) {
            // Runs for a text change or a full invalidation, not for a click change alone.
            TextViewBindingAdapter.setText(this.mboundView1, moreText);
        }
        if ((5 & dirtyFlags) != 0) {
            this.viewAllButton.setVisibility(BindingUtils.convertBooleanToVisibility(onViewAllClickJavaLangObjectNull));
            // Visibility and click wiring update in the same pass, keeping the button's shown
            // state in step with the handler given to the helper.
            BindingUtils.onSimpleClickEvents(this.viewAllButton, onViewAllClick);
        }
    }

    static {
        sIncludes = null;
        // Views with ids but no bindings get fixed indexes after the three tagged views, which is
        // why mapBindings is asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_more_channels_container, 3);
        sViewsWithIds.put(R.id.more_container, 4);
    }

    @NonNull
    public static ProgramDetailsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramDetailsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ProgramDetailsFooterBinding) DataBindingUtil.inflate(inflater, R.layout.program_details_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgramDetailsFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramDetailsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.program_details_footer, null, false), bindingComponent);
    }

    @NonNull
    public static ProgramDetailsFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgramDetailsFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from program_details_footer carries this tag; any other view, or
        // one whose tag an earlier binding already cleared, throws.
        if ("layout/program_details_footer_0".equals(view.getTag())) {
            return new ProgramDetailsFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
