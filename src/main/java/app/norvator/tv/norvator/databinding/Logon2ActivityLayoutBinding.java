/*
 * Drives a login screen's progress bar and its list of removable devices from two observable
 * booleans. The progress bar is visible while loading. The removable-devices container is visible
 * only when removal should be shown and nothing is loading. The setters and the observer callbacks
 * each set a bit in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits under the lock and writes only the views whose inputs changed. Instances come from the
 * static inflate and bind methods, which check the root view's layout tag before constructing.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class Logon2ActivityLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // listDevices is looked up by its id and placed at index 3 of the bindings array; the
        // constructor reads indices 0 to 2 itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listDevices, 3);
    }

    @NonNull
    public final ContentLoadingProgressBar devicesProgressId;
    @NonNull
    public final LinearLayout devicesToRemoveContainer;
    @NonNull
    public final RecyclerView listDevices;
    @Nullable
    private ObservableBoolean mIsLoading;
    @Nullable
    private ObservableBoolean mShouldShowRemoveDevices;
    /**
     * Bit 0x1 marks an isLoading change, 0x2 a shouldShowRemoveDevices change and 0x4 a full
     * refresh. executeBindings sets 0x8 and 0x10 on its local copy to record which branch of the
     * container condition applies. Starting at -1 sets every bit until the constructor's
     * invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    public Logon2ActivityLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots, matching the local ids 0 and 1 that the setters
        // pass to updateRegistration.
        super(bindingComponent, root, 2);
        // Four entries: the root FrameLayout at 0, the container at 1, the progress bar at 2 and
        // the list at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.devicesProgressId = (ContentLoadingProgressBar) bindings[2];
        this.devicesProgressId.setTag(null);
        this.devicesToRemoveContainer = (LinearLayout) bindings[1];
        this.devicesToRemoveContainer.setTag(null);
        this.listDevices = (RecyclerView) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // No variable is set yet, so this makes the first pass write both views with null inputs
        // treated as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 0x4 rather than OR-ing it. Because both masks 0x5 and 0x7 include 0x4,
            // the next pass rewrites every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 64 is the binding id for isLoading and 161 for shouldShowRemoveDevices. Any other id
        // returns false, so a caller can tell the variable is not used by this layout. A value of
        // the wrong type fails the cast.
        if (64 == variableId) {
            setIsLoading((ObservableBoolean) variable);
        } else if (161 == variableId) {
            setShouldShowRemoveDevices((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsLoading(@Nullable ObservableBoolean IsLoading) {
        // Observes the new value under local id 0, replacing any earlier registration in that
        // slot, so later set() calls reach onFieldChange.
        updateRegistration(0, IsLoading);
        this.mIsLoading = IsLoading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getIsLoading() {
        return mIsLoading;
    }

    public void setShouldShowRemoveDevices(@Nullable ObservableBoolean ShouldShowRemoveDevices) {
        // Slot 1 is shouldShowRemoveDevices; onFieldChange uses the same numbering to pick the
        // handler.
        updateRegistration(1, ShouldShowRemoveDevices);
        this.mShouldShowRemoveDevices = ShouldShowRemoveDevices;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getShouldShowRemoveDevices() {
        return mShouldShowRemoveDevices;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeIsLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeShouldShowRemoveDevices((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsLoading(ObservableBoolean IsLoading, int fieldId) {
        // Field id 0 means the whole value changed, which is how an ObservableBoolean reports a
        // set().
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShouldShowRemoveDevices(ObservableBoolean ShouldShowRemoveDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared inside the lock. A change that arrives during this
            // pass then sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoadingGet = false;
        ObservableBoolean IsLoading = mIsLoading;
        boolean booleanFalseShouldShowRemoveDevicesGetIsLoadingGet = false;
        boolean shouldShowRemoveDevicesIsLoadingBooleanFalse = false;
        boolean shouldShowRemoveDevicesGet = false;
        ObservableBoolean ShouldShowRemoveDevices = mShouldShowRemoveDevices;

        // 0x5 is isLoading's bit plus the full-refresh bit; a null isLoading leaves isLoadingGet
        // false.
        if ((dirtyFlags & 0x5L) != 0) {
            if (IsLoading != null) {
                isLoadingGet = IsLoading.get();
            }
        }
        // The container depends on both observables, so 0x7 covers a change to either one or a
        // full refresh.
        if ((dirtyFlags & 0x7L) != 0) {
            if (ShouldShowRemoveDevices != null) {
                shouldShowRemoveDevicesGet = ShouldShowRemoveDevices.get();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                // 0x10 means removal should be shown, so isLoading must be read below; 0x8 marks
                // the other branch.
                if (shouldShowRemoveDevicesGet) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }


        if ((dirtyFlags & 0x10L) != 0) {
            if (IsLoading != null) {
                booleanFalseShouldShowRemoveDevicesGetIsLoadingGet = IsLoading.get();
            }

            // The negation turns "loading" into "not loading"; a null isLoading counts as not
            // loading, giving true.
            booleanFalseShouldShowRemoveDevicesGetIsLoadingGet = !booleanFalseShouldShowRemoveDevicesGetIsLoadingGet;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Examples: show true with loading false gives true, so the container is visible. Show
            // true with loading true gives false. Show false gives false without consulting
            // isLoading.
            if (shouldShowRemoveDevicesGet) {
                shouldShowRemoveDevicesIsLoadingBooleanFalse = booleanFalseShouldShowRemoveDevicesGetIsLoadingGet;
            } else {
                shouldShowRemoveDevicesIsLoadingBooleanFalse = false;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                this.devicesProgressId.setVisibility(BindingUtils.convertBooleanToVisibility(isLoadingGet));
        }
        if ((dirtyFlags & 0x7L) != 0) {

                this.devicesToRemoveContainer.setVisibility(BindingUtils.convertBooleanToVisibility(shouldShowRemoveDevicesIsLoadingBooleanFalse));
        }
    }

    @NonNull
    public static Logon2ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Logon2ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (Logon2ActivityLayoutBinding) DataBindingUtil.<Logon2ActivityLayoutBinding>inflate(inflater, R.layout.logon2_activity_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static Logon2ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Logon2ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind, so the layout-tag check still
        // applies.
        return bind(inflater.inflate(R.layout.logon2_activity_layout, null, false), bindingComponent);
    }

    @NonNull
    public static Logon2ActivityLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Logon2ActivityLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. The constructor clears that tag on the root
        // (mboundView0), so binding the same view a second time throws.
        if (!"layout/logon2_activity_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Logon2ActivityLayoutBinding(bindingComponent, view);
    }
}
