/*
 * Binds one row of a logged-device list: an icon, a device name, a last-used text and a trash
 * button whose visibility and click action can be set. Each setter stores its value, sets one bit
 * in mDirtyFlags, notifies its property id and asks for a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose masks match. Bit 0x20 is in every mask, so
 * invalidateAll refreshes every view. All static inflate and bind factories end in bind's tag
 * check and the constructor.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class LoggedDeviceListSingleElementBinding extends ViewDataBinding {
    /**
     * Both are null: this layout has no included layouts, and every view is reached through the
     * bindings array rather than looked up by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView deviceImage;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.ImageButton trashIcon;
    // variables
    @Nullable
    private String mLastUsed;
    @Nullable
    private String mDeviceName;
    @Nullable
    private Runnable mOnRemoveClick;
    @Nullable
    private android.graphics.drawable.Drawable mIcon;
    @Nullable
    private boolean mCanRemove;

    /**
     * Starts with every bit set; the constructor then narrows it to the invalidate-all bit.
     */
    private long mDirtyFlags = -1;

    public LoggedDeviceListSingleElementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root LinearLayout, 1 the image, 2 the name text, 3 the last-used
        // text and 4 the trash button.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.deviceImage = bindings.length <= 1 ? null : ((android.widget.ImageView) bindings[1]);
        // Clears the tag that marked this view for mapBindings once the view has been captured in
        // its field.
        this.deviceImage.setTag(null);
        this.mboundView0 = bindings.length <= 0 ? null : ((android.widget.LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView2 = bindings.length <= 2 ? null : ((android.widget.TextView) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = bindings.length <= 3 ? null : ((android.widget.TextView) bindings[3]);
        this.mboundView3.setTag(null);
        this.trashIcon = bindings.length <= 4 ? null : ((android.widget.ImageButton) bindings[4]);
        this.trashIcon.setTag(null);
        setRootTag(root);
        // Schedules a first full pass so every view reflects the initial variable values, null or
        // false, before any setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any single bits already set are dropped because 0x20
                // is tested by every mask in executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1 or 0x20, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only when the id matches one of the five variables; an unknown id leaves
        // all state alone and returns false. Each id is the same one the matching setter passes to
        // notifyPropertyChanged.
        boolean variableSet = true;
        if (76 == variableId) {
            setLastUsed((String) variable);
        }
        else if (32 == variableId) {
            setDeviceName((String) variable);
        }
        else if (117 == variableId) {
            setOnRemoveClick((Runnable) variable);
        }
        else if (51 == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (8 == variableId) {
            setCanRemove((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is written before its bit is set under the lock, so a pass that takes the bit also
     * sees the new value.
     */
    public void setLastUsed(@Nullable String LastUsed) {
        this.mLastUsed = LastUsed;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    @Nullable
    public String getLastUsed() {
        return mLastUsed;
    }
    public void setDeviceName(@Nullable String DeviceName) {
        this.mDeviceName = DeviceName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }
    public void setOnRemoveClick(@Nullable Runnable OnRemoveClick) {
        this.mOnRemoveClick = OnRemoveClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }
    @Nullable
    public Runnable getOnRemoveClick() {
        return mOnRemoveClick;
    }
    public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Nullable
    public android.graphics.drawable.Drawable getIcon() {
        return mIcon;
    }
    /**
     * Takes a primitive, so setVariable unboxes the Boolean it receives before the call.
     */
    public void setCanRemove(boolean CanRemove) {
        this.mCanRemove = CanRemove;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public boolean getCanRemove() {
        return mCanRemove;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a setter that runs during this pass sets
        // its bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lastUsed = mLastUsed;
        java.lang.String deviceName = mDeviceName;
        java.lang.Runnable onRemoveClick = mOnRemoveClick;
        android.graphics.drawable.Drawable icon = mIcon;
        boolean canRemove = mCanRemove;
        boolean lastUsedboolean0 = false;

        // For example, after setLastUsed alone the flags are 0x1; 0x1 & 0x21 is nonzero, so
        // lastUsedboolean0 is computed, while 0x1 & 0x28 is zero and the icon is left untouched.
        if ((dirtyFlags & 0x21L) != 0) {
            lastUsedboolean0 = lastUsed != null;
        }

        if ((dirtyFlags & 0x28L) != 0) {
            // Runs when the icon bit 0x8 or the invalidate-all bit 0x20 is set; a null icon is
            // passed on as is.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.deviceImage, icon);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, deviceName);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Text and visibility change together under one mask; a null lastUsed gives
            // lastUsedboolean0 false, and that false goes to convertBooleanToVisibility.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, lastUsed);
            this.mboundView3.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(lastUsedboolean0));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Only visibility depends on canRemove; the click action is bound separately under
            // 0x24.
            this.trashIcon.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(canRemove));
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Called again whenever the Runnable changes (bit 0x4), so the button always receives
            // the current onRemoveClick, including null.
            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.trashIcon, onRemoveClick);
        }
    }

    @NonNull
    public static app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.logged_device_list_single_element, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.logged_device_list_single_element, null, false), bindingComponent);
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view, or one with no tag,
        // raises a RuntimeException before a binding is built.
        if (!"layout/logged_device_list_single_element_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding(bindingComponent, view);
    }
/* flag mapping
    flag 0 (0x1L): lastUsed
    flag 1 (0x2L): deviceName
    flag 2 (0x4L): onRemoveClick
    flag 3 (0x8L): icon
    flag 4 (0x10L): canRemove
    flag 5 (0x20L): null
flag mapping end*/
}
