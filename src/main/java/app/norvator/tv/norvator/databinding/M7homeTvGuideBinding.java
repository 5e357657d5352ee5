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
import android.widget.LinearLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.base_for_views.ProgressWidget;
import app.norvator.tv.norvator.homepage.m7home.TimeLineView;

/**
 * Binds m7home_tv_guide: the time line above the channel rows. No variables; HomeGuideView
 * reads the time line and finds the multi-state view and the list by id.
 */
public class M7homeTvGuideBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeline, 1);
        sViewsWithIds.put(R.id.multi_state_view, 2);
        sViewsWithIds.put(R.id.programs_recycler, 3);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressWidget multiStateView;
    @NonNull
    public final EmptyableRecyclerView programsRecycler;
    @NonNull
    public final TimeLineView timeline;
    /**
     * Bit 0x1 is the full rebind; this layout has no variables, so nothing else is tracked.
     */
    private long mDirtyFlags = -1L;

    public M7homeTvGuideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.multiStateView = (ProgressWidget) bindings[2];
        this.programsRecycler = (EmptyableRecyclerView) bindings[3];
        this.timeline = (TimeLineView) bindings[1];
        setRootTag(root);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing here is bound, so a pass only clears the flags.
    }

    @NonNull
    public static M7homeTvGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeTvGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<M7homeTvGuideBinding>inflate(inflater, R.layout.m7home_tv_guide, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static M7homeTvGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeTvGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.m7home_tv_guide, null, false), bindingComponent);
    }

    @NonNull
    public static M7homeTvGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static M7homeTvGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of m7home_tv_guide carries this tag; any other view throws.
        if (!"layout/m7home_tv_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new M7homeTvGuideBinding(bindingComponent, view);
    }
}
