/*
 * Ties the devices list screen's views to one boolean that controls the progress bar. The static
 * inflate and bind methods either inflate the layout or accept its root, check the root's layout
 * tag and construct the binding. The constructor locates the four views once through mapBindings
 * and marks everything dirty. setHasLoader stores the value, sets its dirty bit and schedules a
 * rebind. executeBindings later takes and clears the bits under the lock and applies the
 * visibility, so several calls before the next pass collapse into one update.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for devices_list_layout (LoggedDevicesActivity): the toolbar and the device list are
 * found by id, and the progress bar shows while hasLoader is true. Dirty bits: 0x1 hasLoader,
 * 0x2 full rebind.
 */
public class DevicesListLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the bound progress bar (tag binding_1); the rest are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids fill slots 2 and 3 of the array mapBindings returns, and the constructor casts
        // by those indices, so changing a slot here means changing the matching cast below.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.listDevices, 3);
    }
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView listDevices;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private boolean mHasLoader;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DevicesListLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, 0 to 3, hold the root, the progress bar, the toolbar and the list; the count
        // must exceed the highest index placed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.listDevices = (android.support.v7.widget.RecyclerView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress = (android.widget.ProgressBar) bindings[1];
        this.progress.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, dropping any pending hasLoader bit; nothing is
                // lost because the 0x3 mask in executeBindings treats the full-rebind bit as
                // covering hasLoader.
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
        if (47 == variableId) {
            // The cast unboxes, so null throws NullPointerException and a non-Boolean throws
            // ClassCastException before any state changes; ids other than 47 return false and
            // change nothing.
            setHasLoader((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasLoader(boolean HasLoader) {
        this.mHasLoader = HasLoader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public boolean getHasLoader() {
        return mHasLoader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a setter that runs while
            // the views are being updated sets a fresh bit and schedules another pass instead of
            // being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasLoader = mHasLoader;

        // Example: after only setHasLoader the flags are 0x1, and 0x1 & 0x3 = 1, so the visibility
        // is applied; after invalidateAll they are 0x2, and 0x2 & 0x3 = 2, so it is applied too; a
        // pass with no bits set skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.progress.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(hasLoader));
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static DevicesListLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DevicesListLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DevicesListLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.devices_list_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DevicesListLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DevicesListLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // container, then goes through bind for the tag check.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.devices_list_layout, null, false), bindingComponent);
    }
    @NonNull
    public static DevicesListLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DevicesListLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only an unbound root of devices_list_layout passes; the constructor clears this tag from
        // the root, so calling this bind again on a root that is already bound throws.
        if (!"layout/devices_list_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DevicesListLayoutBinding(bindingComponent, view);
    }
}
