/*
 * Gives typed access to the four option text views of the LPVR dialog and nothing more: there are
 * no variables and no bound values. The constructor maps the views once and sets the full-rebind
 * bit. executeBindings only clears the flags, so a pass changes no view. The static inflate and
 * bind methods check the root's layout tag before constructing, and DialogsFactoryBindings wires
 * the clicks on the fields it exposes.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for dialog_lpvr_layout: the four recording options, found by id;
 * DialogsFactoryBindings sets their click listeners. No variables.
 */
public class DialogLpvrLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids map to slots 1 to 4 of the mapBindings array; the constructor casts by these
        // indices, so a change here must match there.
        sViewsWithIds.put(R.id.this_show_tv, 1);
        sViewsWithIds.put(R.id.daily_tv, 2);
        sViewsWithIds.put(R.id.mon_to_fri_tv, 3);
        sViewsWithIds.put(R.id.weekly_tv, 4);
    }
    // views
    @NonNull
    public final android.widget.TextView dailyTv;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView monToFriTv;
    @NonNull
    public final android.widget.TextView thisShowTv;
    @NonNull
    public final android.widget.TextView weeklyTv;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogLpvrLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four options at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.dailyTv = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.monToFriTv = (android.widget.TextView) bindings[3];
        // Views found by id carry no binding tag, so only the root's tag is cleared.
        this.thisShowTv = (android.widget.TextView) bindings[1];
        this.weeklyTv = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit exists only so that hasPendingBindings reports a pass as pending;
                // executeBindings applies nothing for it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until the next pass clears the bit.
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
            // Returns true for any id and ignores the value, so callers get no error from setting
            // an unknown variable.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a count of 0), so this
        // reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is the whole pass; after it, hasPendingBindings
            // returns false.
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
    public static DialogLpvrLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component; each overload ends in DataBindingUtil.inflate or in bind.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogLpvrLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogLpvrLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.dialog_lpvr_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogLpvrLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogLpvrLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Parentless inflation, so no container layout params are applied to the root.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.dialog_lpvr_layout, null, false), bindingComponent);
    }
    @NonNull
    public static DialogLpvrLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogLpvrLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of dialog_lpvr_layout carries this tag.
        if (!"layout/dialog_lpvr_layout_0".equals(view.getTag())) {
            // The constructor clears this tag on the root, so binding the same root again through
            // here throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogLpvrLayoutBinding(bindingComponent, view);
    }
}
