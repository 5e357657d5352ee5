/*
 * Binds a dialog frame that switches between a content container and a progress bar from one
 * boolean, progress. setProgress stores the value, sets bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings applies both views whenever either bit is set. While
 * progress is true the container is INVISIBLE rather than GONE, so it keeps its space in the
 * layout; the bar's visibility comes from BindingUtils.convertBooleanToVisibility.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class LoginBaseDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.FrameLayout contentContainer;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.support.v4.widget.ContentLoadingProgressBar mboundView2;
    // variables
    @Nullable
    private boolean mProgress;

    private long mDirtyFlags = -1;

    public LoginBaseDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root ScrollView, 1 the content container and 2 the progress bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentContainer = bindings.length <= 1 ? null : ((android.widget.FrameLayout) bindings[1]);
        this.contentContainer.setTag(null);
        this.mboundView0 = bindings.length <= 0 ? null : ((android.widget.ScrollView) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView2 = bindings.length <= 2 ? null : ((android.support.v4.widget.ContentLoadingProgressBar) bindings[2]);
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass shows the content and hands false to convertBooleanToVisibility for the
        // bar, because mProgress starts as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, since 0x2 alone already matches the 0x3 mask.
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
        // Any other id returns false and changes nothing.
        if (144 == variableId) {
            setProgress((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A repeated call with the same value still sets the bit and triggers a full update of both
     * views.
     */
    public void setProgress(boolean Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(144);
        super.requestRebind();
    }
    public boolean getProgress() {
        return mProgress;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a setProgress racing with this pass is
        // applied on the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean progress = mProgress;
        int contentContainerProgressINVISIBLEViewGONE = 0;
        boolean progressBooleanFalse = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: progress true gives progressBooleanFalse false, so the container below
            // becomes INVISIBLE; progress false gives VISIBLE.
            progressBooleanFalse = !progress;
        if((dirtyFlags & 0x3L) != 0) {
            if(progressBooleanFalse) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
            // Despite the variable's name the two outcomes are VISIBLE and INVISIBLE; GONE is
            // never chosen.
            contentContainerProgressINVISIBLEViewGONE = ((progressBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The container and the bar are always updated together, so the two views never
            // reflect different progress values.
            this.contentContainer.setVisibility(contentContainerProgressINVISIBLEViewGONE);
            this.mboundView2.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(progress));
        }
    }

    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginBaseDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginBaseDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<app.norvator.tv.norvator.databinding.LoginBaseDialogBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.login_base_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginBaseDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginBaseDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.login_base_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginBaseDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginBaseDialogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag raises a RuntimeException instead of producing a
        // binding.
        if (!"layout/login_base_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new app.norvator.tv.norvator.databinding.LoginBaseDialogBinding(bindingComponent, view);
    }
/* flag mapping
    flag 0 (0x1L): progress
    flag 1 (0x2L): null
    flag 2 (0x4L): !progress == false
    flag 3 (0x8L): !progress == true
flag mapping end*/
}
