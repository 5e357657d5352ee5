/*
 * Wraps an inflated home_feed_view_layout root so callers reach the owners RecyclerView and the
 * movies FrameLayout as fields. Inflate leads to DataBindingUtil.inflate or to bind. bind checks
 * the root's layout tag, then the constructor maps the views, clears the tag, ties the binding to
 * the root and queues a first pass. No expressions are bound, so each pass only clears the dirty
 * flags; the caller sets adapters and layout managers and places the child in moviesContent.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for home_feed_view_layout (HomeFeedView): the owners row and the frame the movies view
 * goes into, both found by id. No variables.
 */
public class HomeFeedViewLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; the views below are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers decide where each view lands in the array mapBindings returns, so they
        // must match the indexes the constructor reads.
        sViewsWithIds.put(R.id.owners_list, 1);
        sViewsWithIds.put(R.id.movies_content, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.FrameLayout moviesContent;
    @NonNull
    public final android.support.v7.widget.RecyclerView ownersList;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public HomeFeedViewLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable fields, since the layout binds no values.
        super(bindingComponent, root, 0);
        // Three slots: the tagged root plus the two views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping, so a later bind on the same root throws.
        this.mboundView0.setTag(null);
        this.moviesContent = (android.widget.FrameLayout) bindings[2];
        this.ownersList = (android.support.v7.widget.RecyclerView) bindings[1];
        // Attaches this binding to the root, where DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit here and marks a full rebind.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
            dirtyFlags = mDirtyFlags;
            // Clears the flags under the lock so a concurrent invalidateAll is not lost between
            // the read and the reset.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HomeFeedViewLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFeedViewLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Returns the binding for this layout through DataBindingUtil with the given component,
        // which may be null.
        return android.databinding.DataBindingUtil.<HomeFeedViewLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.home_feed_view_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeFeedViewLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFeedViewLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the root to bind, so the same tag check as a direct
        // bind applies.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.home_feed_view_layout, null, false), bindingComponent);
    }
    @NonNull
    public static HomeFeedViewLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFeedViewLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of home_feed_view_layout carries this tag.
        if (!"layout/home_feed_view_layout_0".equals(view.getTag())) {
            // Reached when the view is not this layout's root, or when this root was bound before
            // and its tag was cleared.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFeedViewLayoutBinding(bindingComponent, view);
    }
}
