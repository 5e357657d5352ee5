/*
 * Binds a single Runnable onto a details footer whose view-all button depends on whether a click
 * action is set. setOnViewAllClick or setVariable stores the runnable, sets dirty bit 1 and
 * requests a rebind, while invalidateAll sets bit 2. executeBindings clears the mask under the
 * object's lock and, when either bit is set, updates the button's visibility and click handler
 * together. The inflate and bind factories check the root view's layout tag before wrapping it.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

public class VodDetailsFooterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts; three views are reached only by id and keep their tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_more_vod_container, 2);
        sViewsWithIds.put(R.id.more_text, 3);
        sViewsWithIds.put(R.id.more_container, 4);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout headerMoreVodContainer;
    @Nullable
    private Runnable mOnViewAllClick;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout moreContainer;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final AppCompatButton viewAllButton;

    public VodDetailsFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields are declared, so onFieldChange has nothing to track and returns
        // false.
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root layout, 1 the tagged view-all button, and 2 to 4 the id-only
        // views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.headerMoreVodContainer = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moreContainer = (LinearLayout) bindings[4];
        this.moreText = (TextView) bindings[3];
        this.viewAllButton = (AppCompatButton) bindings[1];
        this.viewAllButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls inside the 3 mask, so the first bind updates the button even when no
            // runnable has been set.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 126 maps to the click runnable; other ids are rejected with false.
        if (126 == variableId) {
            setOnViewAllClick((Runnable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOnViewAllClick(@Nullable Runnable onViewAllClick) {
        this.mOnViewAllClick = onViewAllClick;
        synchronized (this) {
            // Bit 1 records a new runnable; passing null also triggers a rebind, which then binds
            // the button with no action.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Nullable
    public Runnable getOnViewAllClick() {
        return this.mOnViewAllClick;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        boolean hasOnViewAllClick;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read outside the lock, so the bind uses whatever runnable the field holds at this
        // moment.
        Runnable onViewAllClick = this.mOnViewAllClick;
        if ((3 & dirtyFlags) != 0) {
            // True only when a runnable is set; after setOnViewAllClick(null) this is false and
            // the button's visibility comes from false.
            hasOnViewAllClick = onViewAllClick != null;
        } else {
            hasOnViewAllClick = false;
        }
        if ((3 & dirtyFlags) != 0) {
            // Visibility and click handler are updated together under the same mask, so the button
            // never keeps an old runnable after a change.
            this.viewAllButton.setVisibility(BindingUtils.convertBooleanToVisibility(hasOnViewAllClick));
            BindingUtils.onSimpleClickEvents(this.viewAllButton, onViewAllClick);
        }
    }

    @NonNull
    public static VodDetailsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VodDetailsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (VodDetailsFooterBinding) DataBindingUtil.inflate(inflater, R.layout.vod_details_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VodDetailsFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VodDetailsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.vod_details_footer, null, false), bindingComponent);
    }

    @NonNull
    public static VodDetailsFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VodDetailsFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only roots tagged for vod_details_footer with the _0 suffix; any other tag, null
        // included, throws a RuntimeException naming it.
        if ("layout/vod_details_footer_0".equals(view.getTag())) {
            return new VodDetailsFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
