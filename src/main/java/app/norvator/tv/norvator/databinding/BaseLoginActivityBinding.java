/*
 * Wraps the inflated base_login_activity views so callers reach the content container and the
 * progress bar as fields, and drives the progress bar's visibility from one boolean. setIsLoading
 * stores the value, sets a dirty bit and asks for a rebind. executeBindings later takes and clears
 * the bits under the object lock and applies isLoading to the progress bar. The constructor maps
 * three view slots, clears their binding tags and forces a full invalidate, so the first pass
 * applies isLoading even if it is never set (false by default).
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for base_login_activity (NorvatorLoginActivity). The login type's own content is
 * inflated into contentContainer; the progress bar over it shows while isLoading is true. Dirty
 * bits: 0x1 isLoading, 0x2 full rebind.
 */
public class BaseLoginActivityBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the bound progress bar (tag binding_1); the content container is found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_container, 2);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout contentContainer;
    /**
     * Slot 0, the root; it is kept only so its layout tag can be cleared in the constructor.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 1; the only view whose state executeBindings changes.
     */
    @NonNull
    public final android.widget.ProgressBar progress;
    // variables
    private boolean mIsLoading;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public BaseLoginActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills a three-slot array: tagged views go to their tag
        // index and ids listed in sViewsWithIds go to the mapped index, so bindings[2] below must
        // match the value put for content_container.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentContainer = (android.widget.FrameLayout) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag once it is resolved; this is why bind rejects a root that
        // has already been bound.
        this.mboundView0.setTag(null);
        this.progress = (android.widget.ProgressBar) bindings[1];
        this.progress.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full rebind covers every bit and pending
                // partial bits need not be kept.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings; nothing is bound synchronously here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 64 is the same id that setIsLoading passes to notifyPropertyChanged; any other id makes
        // the method return false.
        if (64 == variableId) {
            // The cast unboxes, so variable must be a non-null Boolean: null throws
            // NullPointerException and any other type throws ClassCastException.
            setIsLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLoading(boolean IsLoading) {
        // The field is written before the locked dirty-bit update, so a pass that takes bit 0x1
        // under the same lock also sees the new value.
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        // The base requestRebind picks up the 0x1 bit set above on the next pass.
        super.requestRebind();
    }
    public boolean getIsLoading() {
        return mIsLoading;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (it passes 0 to super), so no change can
        // arrive here and false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setter that runs during this
            // pass sets a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoading = mIsLoading;

        // Mask 0x3 matches a setIsLoading call (0x1) or a full rebind (0x2). For example, after
        // setIsLoading(true) the flags are 0x1, and 0x1 & 0x3 = 1, so the visibility is updated.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.progress.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isLoading));
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static BaseLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BaseLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates base_login_activity into root and returns the binding it
        // creates for that layout.
        return android.databinding.DataBindingUtil.<BaseLoginActivityBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.base_login_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BaseLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BaseLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so no parent layout params are applied,
        // then goes through the tag check in bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.base_login_activity, null, false), bindingComponent);
    }
    @NonNull
    public static BaseLoginActivityBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BaseLoginActivityBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A second bind on the same root fails here, because the constructor has already cleared
        // this tag.
        if (!"layout/base_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BaseLoginActivityBinding(bindingComponent, view);
    }
}
