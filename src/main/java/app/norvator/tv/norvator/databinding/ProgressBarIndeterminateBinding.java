/*
 * Drives the visibility of one progress bar from a single boolean. setIsVisible stores the value
 * and sets dirty bit 1, and invalidateAll sets bit 2. executeBindings applies the stored flag to
 * the bar whenever either bit is pending. No observable fields are registered, so only setter
 * calls or invalidation cause a rebind.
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
import android.widget.ProgressBar;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class ProgressBarIndeterminateBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the flag changed and bit 2 means a full refresh. The field starts with all bits
     * set, but the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;
    private boolean mIsVisible;
    @NonNull
    public final ProgressBar progressBar;


    public ProgressBarIndeterminateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[0];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 72 is handled. The value is cast to Boolean and unboxed, so a null
        // argument throws NullPointerException.
        if (72 != variableId) {
            variableSet = false;
        } else {
            setIsVisible((Boolean) variable);
        }
        return variableSet;
    }

    public void setIsVisible(boolean isVisible) {
        // The value itself is written outside the lock; only the dirty bit is guarded.
        this.mIsVisible = isVisible;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    public boolean getIsVisible() {
        return this.mIsVisible;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter call during this pass leaves its bit
            // for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean isVisible = this.mIsVisible;
        // 3 is 1|2, so both a setter call and a full refresh reapply the stored flag. A new
        // instance applies the default false on its first pass.
        if ((dirtyFlags & 3) != 0) {
            this.progressBar.setVisibility(BindingUtils.convertBooleanToVisibility(isVisible));
        }
    }

    @NonNull
    public static ProgressBarIndeterminateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressBarIndeterminateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ProgressBarIndeterminateBinding) DataBindingUtil.inflate(inflater, R.layout.progress_bar_indeterminate, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProgressBarIndeterminateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressBarIndeterminateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.progress_bar_indeterminate, null, false), bindingComponent);
    }

    @NonNull
    public static ProgressBarIndeterminateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressBarIndeterminateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; otherwise a RuntimeException reports the tag
        // found.
        if ("layout/progress_bar_indeterminate_0".equals(view.getTag())) {
            return new ProgressBarIndeterminateBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
