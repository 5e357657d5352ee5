/*
 * Wraps an inflated login_activity_layout tree so callers get its progress bar as a typed field.
 * The factory methods end either in DataBindingUtil.inflate or in bind, which checks the root tag
 * and runs the constructor. The constructor slices the tree into slots with mapBindings. With no
 * variables, a rebind pass only sets and then clears a single dirty bit.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for login_activity_layout: the waiting screen's progress bar, found by id. No
 * variables.
 */
public class LoginActivityLayoutBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings is given null here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the progress bar's view id to slot 1, which is the index the constructor reads from
        // bindings.
        sViewsWithIds.put(R.id.progress_bar, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LoginActivityLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed local fields; there are none, so no
        // field-change callbacks are set up.
        super(bindingComponent, root, 0);
        // Walks the tree once and returns 2 slots: slot 0 is the root and slot 1 is the view with
        // id progress_bar. The casts below depend on this numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag on the root that bind has already checked, so the view's tag is
        // free again.
        this.mboundView0.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are dropped and only bit 0x1 is
                // left.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings, which resets the flag to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; the initial all-ones value also counts.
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
        // The switch is empty because no local fields are observed, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and reset under the same lock that invalidateAll uses, so a request
            // made during this pass stays pending for the next one.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static LoginActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for this layout; attachToRoot decides whether
        // the new tree is added to root.
        return android.databinding.DataBindingUtil.<LoginActivityLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.login_activity_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LoginActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so no parent layout params are applied;
        // bind then checks the root tag.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.login_activity_layout, null, false), bindingComponent);
    }
    @NonNull
    public static LoginActivityLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginActivityLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of login_activity_layout carries this tag.
        if (!"layout/login_activity_layout_0".equals(view.getTag())) {
            // A view from another layout fails here, before any cast in the constructor can go
            // wrong.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginActivityLayoutBinding(bindingComponent, view);
    }
}
