/*
 * Holds the views of the time line layout, all found by id: a recycler, a "now" line view and a
 * "now" button inside a frame. It also stores one boolean variable, isLandTablet. executeBindings
 * only takes and clears the dirty bits, and the view fields are filled once in the constructor.
 * Instances come from the static inflate and bind factories, which check the root's layout tag
 * first.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class TimeLineViewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All three id-mapped views take slots 1 to 3, and slot 0 is the root LinearLayout. Because
     * these views are found by id, only the root's tag is cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler, 1);
        sViewsWithIds.put(R.id.now_line, 2);
        sViewsWithIds.put(R.id.now_btn, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.FrameLayout nowBtn;
    @NonNull
    public final android.view.View nowLine;
    @NonNull
    public final android.support.v7.widget.RecyclerView recycler;
    // variables
    @Nullable
    private boolean mIsLandTablet;

    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings.
     * Bit 0x2 is the full-invalidate bit that invalidateAll uses.
     */
    private long mDirtyFlags = -1L;
    
    public TimeLineViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 0 means no observable slots are registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nowBtn = (android.widget.FrameLayout) bindings[3];
        this.nowLine = (android.view.View) bindings[2];
        this.recycler = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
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
        boolean variableSet = true;
            // Id 63 is the only variable this binding accepts. The value is cast to Boolean and
            // unboxed when passed to the setter.
            if (63 == variableId) {
                setIsLandTablet((Boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setIsLandTablet(boolean IsLandTablet) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.mIsLandTablet = IsLandTablet;
    }
    public boolean getIsLandTablet() {
        return mIsLandTablet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static TimeLineViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimeLineViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TimeLineViewBinding>inflate(inflater, R.layout.time_line_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TimeLineViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimeLineViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, so the same layout tag check applies.
        return bind(inflater.inflate(R.layout.time_line_view, null, false), bindingComponent);
    }
    @NonNull
    public static TimeLineViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimeLineViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag check guards against views from other layouts before the constructor casts the
        // bindings slots to their view types.
        if (!"layout/time_line_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TimeLineViewBinding(bindingComponent, view);
    }
}
