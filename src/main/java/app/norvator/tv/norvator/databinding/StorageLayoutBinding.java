/*
 * Wraps an inflated storage_layout root in a binding that exposes its child views as fields. Every
 * static inflate and bind method ends in the constructor. Inflating with a parent goes through
 * DataBindingUtil, and inflating without one calls bind, which checks the root tag first. The
 * constructor maps the views by index, then invalidateAll sets the dirty flag and requests a
 * rebind. executeBindings only clears that flag, and each read or write of it holds the lock on
 * the instance.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;

import app.norvator.tv.norvator.R;

import tv.norvator.norvator_components.CircleProgressBar;

/**
 * Binds storage_layout (StorageActivity). No variables: the activity drives the storage ring
 * (circleProgress) and listens to the search field (searchView); the recordings list goes into
 * dataContainer.
 */
public class StorageLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to a slot in the array that mapBindings fills; slot 0 is the root, which
        // needs no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.oneFrameLayoutContent, 1);
        sViewsWithIds.put(R.id.circle_progress, 2);
        sViewsWithIds.put(R.id.search_view, 3);
        sViewsWithIds.put(R.id.data_container, 4);
    }

    // views
    @NonNull
    public final CircleProgressBar circleProgress;
    @NonNull
    public final FrameLayout dataContainer;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout oneFrameLayoutContent;
    @NonNull
    public final SearchView searchView;
    /**
     * Bit 0x1 is the full rebind; this layout has no variables, so nothing else is tracked.
     */
    private long mDirtyFlags = -1L;

    public StorageLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 5 is the root plus four ids; for example, circle_progress was given slot 2, so
        // bindings[2] is cast to CircleProgressBar.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.circleProgress = (CircleProgressBar) bindings[2];
        this.dataContainer = (FrameLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag below then records this binding on
        // the root view.
        this.mboundView0.setTag(null);
        this.oneFrameLayoutContent = (LinearLayout) bindings[1];
        this.searchView = (SearchView) bindings[3];
        setRootTag(root);
        // Schedules the first pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the initial -1 held before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: as in the generated code, any id is accepted and ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under one lock means an invalidateAll that comes afterwards
            // sets the flag again and is not wiped by this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing here is bound, so a pass only clears the flags.
    }

    @NonNull
    public static StorageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StorageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id and the root's tag.
        return DataBindingUtil.<StorageLayoutBinding>inflate(inflater, R.layout.storage_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static StorageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StorageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the new root gets no parent layout
        // params, and it still passes through the tag check in bind.
        return bind(inflater.inflate(R.layout.storage_layout, null, false), bindingComponent);
    }

    @NonNull
    public static StorageLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StorageLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of storage_layout carries this tag; any other view throws.
        if (!"layout/storage_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StorageLayoutBinding(bindingComponent, view);
    }
}
