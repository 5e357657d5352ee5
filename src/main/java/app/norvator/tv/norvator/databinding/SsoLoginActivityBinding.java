/*
 * Shows either a WebView or a progress bar, depending on one ObservableBoolean, isLoading.
 * setIsLoading registers the observable and marks bit 0x1, its later value changes mark the same
 * bit, and invalidateAll marks 0x2. executeBindings refreshes both views when either bit is set.
 * Instances come from the inflate and bind factories, which require the sso_login_activity layout.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class SsoLoginActivityBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are located by id; all three come from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.support.v4.widget.ContentLoadingProgressBar devicesProgressId;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.webkit.WebView ssoWebView;
    // variables
    @Nullable
    private android.databinding.ObservableBoolean mIsLoading;

    public SsoLoginActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, slot 0, holds isLoading.
        super(bindingComponent, root, 1);
        // Three slots: 0 is the root FrameLayout, 1 the WebView and 2 the progress bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.devicesProgressId = (android.support.v4.widget.ContentLoadingProgressBar) bindings[2];
        this.devicesProgressId.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ssoWebView = (android.webkit.WebView) bindings[1];
        this.ssoWebView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. Together with 0x1 it forms mask 0x3 in
                // executeBindings, so either bit refreshes both views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 64 is accepted, and any other id returns false. A value that is not an
     * ObservableBoolean fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (64 == variableId) {
            setIsLoading((android.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLoading(@Nullable android.databinding.ObservableBoolean IsLoading) {
        // Moves listening from any previously set observable to this one, so its set() calls reach
        // onFieldChange in slot 0.
        updateRegistration(0, IsLoading);
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableBoolean getIsLoading() {
        return mIsLoading;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoading(android.databinding.ObservableBoolean IsLoading, int fieldId) {
        // Only whole-value changes (fieldId 0) mark bit 0x1 and request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so a change during this pass schedules another
            // one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // isLoading
        android.databinding.ObservableBoolean isLoading = mIsLoading;
        // isLoading.get()
        boolean isLoadingGet = false;
        // !isLoading.get()
        boolean isLoadingGet1 = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null isLoading counts as false, so the WebView receives true and the progress bar
            // false.
            if (isLoading != null) {
                    // read isLoading.get()
                    isLoadingGet = isLoading.get();
            }

            isLoadingGet1 = !isLoadingGet;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // isLoading true passes true to the progress bar and false to the WebView; false swaps
            // them. Both are set in the same pass.
            this.devicesProgressId.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isLoadingGet));
            this.ssoWebView.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isLoadingGet1));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static SsoLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SsoLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (SsoLoginActivityBinding)android.databinding.DataBindingUtil.<SsoLoginActivityBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.sso_login_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SsoLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SsoLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the tag through bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.sso_login_activity, null, false), bindingComponent);
    }
    @NonNull
    public static SsoLoginActivityBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SsoLoginActivityBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag throws a RuntimeException that includes the tag it
        // found.
        if (!"layout/sso_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SsoLoginActivityBinding(bindingComponent, view);
    }
}
