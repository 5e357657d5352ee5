/*
 * Gives typed access to the toolbar, header text, picked-item flexbox grid and save button of
 * activity_pick_mix_overview. A single mapBindings pass fills five slots, the root by its layout
 * tag and the rest by id, and the constructor casts them into fields. Nothing is observed or
 * computed, so the dirty flag only tracks whether a rebind was requested, and executeBindings
 * clears it without touching a view. The static inflate methods all end in bind, which accepts
 * only this layout's root.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for activity_pick_mix_overview. PickMixOverviewActivity sets the layout as its toolbar
 * container and looks the views up by id; DataBinderMapper can still bind it. No variables.
 */
public class ActivityPickMixOverviewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // These numbers index the array from mapBindings: the constructor reads the toolbar from
        // bindings[1], header text from 2, grid from 3 and button from 4, so both places change
        // together.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.headerText, 2);
        sViewsWithIds.put(R.id.pickedGrid, 3);
        sViewsWithIds.put(R.id.saveBtn, 4);
    }
    // views
    @NonNull
    public final android.widget.TextView headerText;
    /**
     * Private because callers only need the child views; held so the constructor can clear its
     * tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout pickedGrid;
    @NonNull
    public final android.widget.Button saveBtn;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityPickMixOverviewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields; onFieldChange's empty switch matches that.
        super(bindingComponent, root, 0);
        // Five slots for the root plus four ids; a view whose class differs from its field's type
        // makes the matching cast below throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.headerText = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After this the root no longer carries its layout tag, so a second bind on it throws.
        this.mboundView0.setTag(null);
        // The grid is cast to the flexbox library's FlexboxLayout, so the layout must declare that
        // class under pickedGrid.
        this.pickedGrid = (com.google.android.flexbox.FlexboxLayout) bindings[3];
        this.saveBtn = (android.widget.Button) bindings[4];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Also called from the constructor; any nonzero value marks a pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until executeBindings has taken the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so there is nothing to set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared under the same lock as invalidateAll, so no request is lost between the
        // two; with no expressions to apply the snapshot goes unused.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityPickMixOverviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPickMixOverviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates, attaches to root only when asked, and binds the result through
        // its mapper.
        return android.databinding.DataBindingUtil.<ActivityPickMixOverviewBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.activity_pick_mix_overview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPickMixOverviewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPickMixOverviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent, so the root's parent-dependent layout parameters are dropped; bind then
        // checks the tag.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.activity_pick_mix_overview, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPickMixOverviewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPickMixOverviewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of activity_pick_mix_overview carries this tag.
        if (!"layout/activity_pick_mix_overview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPickMixOverviewBinding(bindingComponent, view);
    }
}
