/*
 * Binds a layout with a switch, a spinner and a progress bar to four variables: two
 * ObservableBoolean values, a selection callback and a switch-click Runnable. setIsLoading and
 * setEnabled also register their observable under local field ids 0 and 1. A later change to
 * either value arrives through onFieldChange and marks the same dirty bit as its setter.
 * executeBindings takes and clears the bits, reads the booleans and updates visibility, checked
 * state and listener wiring only for changed bits. Instances come from the static inflate and bind
 * methods, and bind checks the layout tag first.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

/**
 * Dirty bits: 0x1 isLoading, 0x2 enabled, 0x4 onPgLevelSelected, 0x8 onPGSwitchClicked, and 0x10
 * for a full invalidate.
 */
public class PgActivityLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view here is found by its binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner pgLevelSpinner;
    @NonNull
    public final android.support.v7.widget.SwitchCompat pgSwitch;
    @NonNull
    public final android.support.v4.widget.ContentLoadingProgressBar progressBar;
    @NonNull
    private final android.widget.RelativeLayout switchLayout;
    // variables
    @Nullable
    private android.databinding.ObservableBoolean mIsLoading;
    @Nullable
    private app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> mOnPgLevelSelected;
    @Nullable
    private java.lang.Runnable mOnPGSwitchClicked;
    @Nullable
    private android.databinding.ObservableBoolean mEnabled;
    // dirty flags
    private long mDirtyFlags = -1L;

    public PgActivityLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves the two observer slots used by updateRegistration(0, …) and
        // updateRegistration(1, …).
        super(bindingComponent, root, 2);
        // Five slots: 0 root, 1 pgSwitch, 2 switchLayout, 3 pgLevelSpinner, 4 progressBar.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.switchLayout = (android.widget.RelativeLayout) bindings[2];
        this.switchLayout.setTag(null);
        this.pgLevelSpinner = (android.support.v7.widget.AppCompatSpinner) bindings[3];
        this.pgLevelSpinner.setTag(null);
        this.pgSwitch = (android.support.v7.widget.SwitchCompat) bindings[1];
        this.pgSwitch.setTag(null);
        this.progressBar = (android.support.v4.widget.ContentLoadingProgressBar) bindings[4];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 flags with 0x10 so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    /**
     * Unknown ids return false; the Client cast is unchecked at runtime, so a wrongly typed
     * callback fails only when it is used.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (64 == variableId) {
                setIsLoading((android.databinding.ObservableBoolean) variable);
            }
            else if (112 == variableId) {
                setOnPgLevelSelected((app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer>) variable);
            }
            else if (109 == variableId) {
                setOnPGSwitchClicked((java.lang.Runnable) variable);
            }
            else if (37 == variableId) {
                setEnabled((android.databinding.ObservableBoolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Registration comes before the field assignment; it replaces whatever observable was watched
     * in slot 0, so only the current object's changes mark bit 0x1.
     */
    public void setIsLoading(@Nullable android.databinding.ObservableBoolean IsLoading) {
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
    public void setOnPgLevelSelected(@Nullable app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> OnPgLevelSelected) {
        this.mOnPgLevelSelected = OnPgLevelSelected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }
    @Nullable
    public app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> getOnPgLevelSelected() {
        return mOnPgLevelSelected;
    }
    public void setOnPGSwitchClicked(@Nullable java.lang.Runnable OnPGSwitchClicked) {
        this.mOnPGSwitchClicked = OnPGSwitchClicked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Runnable getOnPGSwitchClicked() {
        return mOnPGSwitchClicked;
    }
    /**
     * Same pattern as setIsLoading, using slot 1 and bit 0x2.
     */
    public void setEnabled(@Nullable android.databinding.ObservableBoolean Enabled) {
        updateRegistration(1, Enabled);
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableBoolean getEnabled() {
        return mEnabled;
    }

    /**
     * Routes a change notification by observer slot; returning true tells the base class to
     * schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeEnabled((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is what an ObservableBoolean reports when its value changes; any other id is
     * ignored and no rebind follows.
     */
    private boolean onChangeIsLoading(android.databinding.ObservableBoolean IsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(android.databinding.ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock; a flag set afterwards is kept for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.databinding.ObservableBoolean isLoading = mIsLoading;
        app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.Integer> onPgLevelSelected = mOnPgLevelSelected;
        // isLoading.get()
        boolean isLoadingGet1 = false;
        // enabled.get()
        boolean enabledGet1 = false;
        java.lang.Runnable onPGSwitchClicked = mOnPGSwitchClicked;
        android.databinding.ObservableBoolean enabled = mEnabled;

        // A null observable leaves the value false. For example, setEnabled(null) yields an
        // unchecked switch and switchLayout visibility for false.
        if ((dirtyFlags & 0x11L) != 0 && isLoading != null) {
            isLoadingGet1 = isLoading.get();
        }
        if ((dirtyFlags & 0x12L) != 0 && enabled != null) {
            enabledGet1 = enabled.get();
        }
        // Mask 0x12 is the enabled bit plus 0x10, so the layout visibility and the switch's
        // checked state always update together.
        if ((dirtyFlags & 0x12L) != 0) {
            this.switchLayout.setVisibility(BindingUtils.convertBooleanToVisibility(enabledGet1));
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.pgSwitch, enabledGet1);
        }
        // The spinner callback is rewired only when it is replaced or on a full invalidate, not
        // when either boolean changes.
        if ((dirtyFlags & 0x14L) != 0) {
            app.norvator.tv.norvator.common.BindingUtils.onSpinnerItemSelected(this.pgLevelSpinner, onPgLevelSelected);
        }
        // Attaches the Runnable to switch clicks through BindingUtils.onSimpleClickEvents.
        if ((dirtyFlags & 0x18L) != 0) {
            BindingUtils.onSimpleClickEvents(this.pgSwitch, onPGSwitchClicked);
        }
        // Progress bar visibility follows isLoading; the ContentLoadingProgressBar's own show and
        // hide methods are not used here.
        if ((dirtyFlags & 0x11L) != 0) {
            this.progressBar.setVisibility(BindingUtils.convertBooleanToVisibility(isLoadingGet1));
        }
    }
    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static PgActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PgActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PgActivityLayoutBinding>inflate(inflater, R.layout.pg_activity_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PgActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then calls bind, so the tag check still runs.
     */
    @NonNull
    public static PgActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.pg_activity_layout, null, false), bindingComponent);
    }
    @NonNull
    public static PgActivityLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException, naming the tag found, when the view is not tagged
     * "layout/pg_activity_layout_0".
     */
    @NonNull
    public static PgActivityLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/pg_activity_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PgActivityLayoutBinding(bindingComponent, view);
    }
    //end
}
