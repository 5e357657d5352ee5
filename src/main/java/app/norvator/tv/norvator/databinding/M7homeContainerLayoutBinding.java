/*
 * Gives typed access to the home container: a root LinearLayout holding one main frame and four
 * home element frames. The inflate factories lead to bind or DataBindingUtil.inflate. bind checks
 * the root tag, and the constructor casts the slots returned by mapBindings into fields. No
 * variable is bound, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear one dirty bit.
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

import app.norvator.tv.norvator.R;

/**
 * Binds m7home_container_layout. No variables: M7HomeView fills mainContainer (phones) or the
 * four homeElementContainerN frames (landscape tablets) itself.
 */
public class M7homeContainerLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts in this tree.
        sIncludes = null;
        // Each id maps to a fixed slot: main_container is 1 and the four element containers are 2
        // to 5. The constructor casts bindings by these numbers, so any change here must be
        // matched there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_container, 1);
        sViewsWithIds.put(R.id.home_element_container_1, 2);
        sViewsWithIds.put(R.id.home_element_container_2, 3);
        sViewsWithIds.put(R.id.home_element_container_3, 4);
        sViewsWithIds.put(R.id.home_element_container_4, 5);
    }

    // views
    @NonNull
    public final FrameLayout homeElementContainer1;
    @NonNull
    public final FrameLayout homeElementContainer2;
    @NonNull
    public final FrameLayout homeElementContainer3;
    @NonNull
    public final FrameLayout homeElementContainer4;
    @NonNull
    public final FrameLayout mainContainer;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit 0x1 is the full rebind; this layout has no variables, so nothing else is tracked.
     */
    private long mDirtyFlags = -1L;

    public M7homeContainerLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Returns 6 slots: the root at 0 plus the five frames listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Views found by id carry no binding tag, so unlike the root they need no setTag(null).
        this.homeElementContainer1 = (FrameLayout) bindings[2];
        this.homeElementContainer2 = (FrameLayout) bindings[3];
        this.homeElementContainer3 = (FrameLayout) bindings[4];
        this.homeElementContainer4 = (FrameLayout) bindings[5];
        this.mainContainer = (FrameLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, freeing the root's tag.
        this.mboundView0.setTag(null);
        // Links this binding to the root so it can be found from the view.
        setRootTag(root);
        // Replaces the all-ones starting flags with the single full-rebind bit and schedules a
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings; the pass only resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a pass has cleared the bit.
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
        // Nothing is observed, so no change is ever reported as handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and resetting under one lock means an invalidateAll that arrives mid-pass
            // keeps its bit for the next pass.
            mDirtyFlags = 0;
        }
        // Nothing here is bound, so a pass only clears the flags.
    }

    @NonNull
    public static M7homeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null; the result is still built the same way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class for the layout; with attachToRoot false, root
        // only supplies layout params.
        return DataBindingUtil.<M7homeContainerLayoutBinding>inflate(inflater, R.layout.m7home_container_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static M7homeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the tree is built without parent layout params before bind checks
        // its tag.
        return bind(inflater.inflate(R.layout.m7home_container_layout, null, false), bindingComponent);
    }

    @NonNull
    public static M7homeContainerLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeContainerLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of m7home_container_layout carries this tag; any other view throws.
        if (!"layout/m7home_container_layout_0".equals(view.getTag())) {
            // Failing here stops a foreign view before the constructor's casts.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new M7homeContainerLayoutBinding(bindingComponent, view);
    }
}
