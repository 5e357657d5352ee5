/*
 * Binds the genres screen: a ProgressWidget root that contains an included recycler_view layout,
 * exposed as its own RecyclerViewBinding. The outer binding holds no values of its own. Its job is
 * to pass invalidation, pending checks and execution on to the included binding so the two are
 * refreshed together.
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

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.ProgressWidget;

public class GenresLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two binding slots in total. At slot 0, the root, the layout includes recycler_view, and
        // that include's binding lands at slot 1 of mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"recycler_view"},
                new int[]{1}, new int[]{R.layout.recycler_view});
        sViewsWithIds = null;
    }

    @Nullable
    public final RecyclerViewBinding recyclerEmptyLayout;
    public
    @NonNull
    final ProgressWidget multiStateView;
    private long mDirtyFlags = -1L;

    public GenresLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field is tracked, slot 0, which onFieldChange maps to the included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.multiStateView = (ProgressWidget) bindings[0];
        this.multiStateView.setTag(null);
        // Slot 1 holds the binding object built for the include, not a plain view, hence the cast
        // to RecyclerViewBinding.
        this.recyclerEmptyLayout = (RecyclerViewBinding) bindings[1];
        // Registers the include as a child binding so it is rebound along with this one.
        setContainedBinding(this.recyclerEmptyLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // The include is invalidated too, so a full refresh reaches its views as well.
        recyclerEmptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, so anyone waiting on this binding
        // also waits for the include.
        if (recyclerEmptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRecyclerEmptyLayout((RecyclerViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRecyclerEmptyLayout(RecyclerViewBinding RecyclerEmptyLayout, int fieldId) {
        // Only fieldId 0 marks this binding dirty, with bit 0x1; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass only runs the include's pending bindings; this class sets no view properties
        // itself.
        executeBindingsOn(recyclerEmptyLayout);
    }

    @NonNull
    public static GenresLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GenresLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates genres_layout under root and attaches it only when attachToRoot
        // is true.
        return (GenresLayoutBinding) DataBindingUtil.<GenresLayoutBinding>inflate(inflater, R.layout.genres_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GenresLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GenresLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still runs.
        return bind(inflater.inflate(R.layout.genres_layout, null, false), bindingComponent);
    }

    @NonNull
    public static GenresLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GenresLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of genres_layout carries this tag; any other view is rejected with a
        // RuntimeException.
        if (!"layout/genres_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GenresLayoutBinding(bindingComponent, view);
    }
}
