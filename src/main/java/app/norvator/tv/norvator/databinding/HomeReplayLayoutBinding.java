/*
 * Wraps an inflated home_replay_layout root and exposes the EmptyableRecyclerView inside it; the
 * root view is itself the ProgressWidget. Inflate leads to DataBindingUtil.inflate or to bind.
 * bind checks the root's layout tag, then the constructor maps both views, clears that tag, ties
 * the binding to the root and queues a first pass. No expressions are bound, so each pass only
 * resets the dirty flags, and the caller sets the widget's state and the recycler's adapter.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for home_replay_layout. HomeReplayView inflates the layout without it; the root
 * multi-state view and the recycler are the views BaseContentView looks up. No variables.
 */
public class HomeReplayLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // recycler_view has an id but no binding tag, so mapBindings finds it through this map and
        // puts it in slot 1.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    // views
    @NonNull
    public final app.norvator.tv.norvator.base_for_views.ProgressWidget multiStateView;
    @NonNull
    public final app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView recyclerView;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public HomeReplayLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Slot 0 is the root itself, so multiStateView and getRoot() are the same view, and there
        // is no separate mboundView0.
        this.multiStateView = (app.norvator.tv.norvator.base_for_views.ProgressWidget) bindings[0];
        // Clears the root's layout tag once found; the plain tag is then null, and a second bind
        // on this view throws.
        this.multiStateView.setTag(null);
        this.recyclerView = (app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView) bindings[1];
        // Stores this binding on the root so DataBindingUtil.getBinding can return it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets rather than ORs the one bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True only while a pass is queued and has not yet run.
        synchronized(this) {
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
        synchronized(this) {
            // Read and reset under the lock; nothing else follows, since no expressions are bound.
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
    public static HomeReplayLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeReplayLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses this class from the layout id; attachToRoot decides whether the
        // root is added to the parent.
        return android.databinding.DataBindingUtil.<HomeReplayLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.home_replay_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeReplayLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeReplayLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then applies the same tag check as a direct bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.home_replay_layout, null, false), bindingComponent);
    }
    @NonNull
    public static HomeReplayLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeReplayLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of home_replay_layout carries this tag.
        if (!"layout/home_replay_layout_0".equals(view.getTag())) {
            // Thrown for a view that is not this layout's root, or for a root already bound whose
            // tag was cleared.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeReplayLayoutBinding(bindingComponent, view);
    }
}
