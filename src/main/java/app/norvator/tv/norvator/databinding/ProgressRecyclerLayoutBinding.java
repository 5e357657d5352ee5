/*
 * Wraps a ProgressWidget root that includes the recycler_view layout as a nested
 * RecyclerViewBinding. The binding has no variables of its own: invalidation and pending checks
 * are passed on to the nested binding, and executeBindings clears its own flags and then runs the
 * nested binding's pass. The only observed change is the nested binding reporting field 0, which
 * sets dirty bit 1 and asks for a rebind.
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

public class ProgressRecyclerLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(2);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @Nullable
    public final RecyclerViewBinding recyclerEmptyLayout;
    @NonNull
    public final ProgressWidget multiStateView;


    static {
        // Declares that view index 0, the root, holds one include of the recycler_view layout,
        // whose binding is placed at index 1 of the mapped array.
        sIncludes.setIncludes(0, new String[]{"recycler_view"}, new int[]{1}, new int[]{R.layout.recycler_view});
        sViewsWithIds = null;
    }


    public ProgressRecyclerLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observed local field: slot 0 is the nested binding, watched through
        // onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.multiStateView = (ProgressWidget) bindings[0];
        this.multiStateView.setTag(null);
        this.recyclerEmptyLayout = (RecyclerViewBinding) bindings[1];
        // Registers the nested binding as contained in this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.recyclerEmptyLayout);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The nested binding is invalidated too, so a full refresh reaches its views as well.
        this.recyclerEmptyLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding also counts as pending here.
        if (this.recyclerEmptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout; every id is reported as handled without being stored.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRecyclerEmptyLayout((RecyclerViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeRecyclerEmptyLayout(RecyclerViewBinding RecyclerEmptyLayout, int fieldId) {
        // Only field id 0, meaning all properties of the nested binding, sets bit 1; any other id
        // returns false and requests no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared but not read, since no view here depends on them; the nested
            // binding's own pass does all the view work.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.recyclerEmptyLayout);
    }

    @NonNull
    public static ProgressRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ProgressRecyclerLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.progress_recycler_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgressRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.progress_recycler_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ProgressRecyclerLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressRecyclerLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other view throws before a binding is
        // built.
        if ("layout/progress_recycler_layout_0".equals(view.getTag())) {
            return new ProgressRecyclerLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
