/*
 * Backs the mobile data usage screen with two variables: the check listener and the onlyWifi flag.
 * Each setter stores its value, sets its own dirty bit and schedules a rebind. executeBindings
 * applies each value to the switch only when its own bit or the full-rebind bit 0x4 is set, and it
 * always sets the checked state first. The quality views are found by id and exposed without any
 * binding.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.BR;
import app.norvator.tv.norvator.R;

/**
 * Binds the mobile data usage screen: the "Wi-Fi only" switch shows onlyWifi and reports user
 * changes to checkListener; the quality list (qualityChooserRv inside qualityChooserView) is
 * filled and dimmed by the activity.
 */
public class MobileDataUsageActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both quality views are found by id, as slots 2 and 3; the switch is slot 1 and is found
        // through its binding tag.
        sViewsWithIds.put(R.id.quality_chooser_view, 2);
        sViewsWithIds.put(R.id.quality_chooser_rv, 3);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SwitchCompat mboundView1;
    @NonNull
    public final RecyclerView qualityChooserRv;
    @NonNull
    public final LinearLayout qualityChooserView;
    // variables
    @Nullable
    private CompoundButton.OnCheckedChangeListener mCheckListener;
    private boolean mOnlyWifi;
    /**
     * Bits: 0x1 checkListener, 0x2 onlyWifi, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public MobileDataUsageActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields; both variables are plain values.
        super(bindingComponent, root, 0);
        // Returns 4 slots: the root, the switch, the quality view and the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SwitchCompat) bindings[1];
        // The switch's binding tag was needed only to find it, so it is cleared.
        this.mboundView1.setTag(null);
        // Found by id, so there is no binding tag to clear.
        this.qualityChooserRv = (RecyclerView) bindings[3];
        this.qualityChooserView = (LinearLayout) bindings[2];
        setRootTag(root);
        // Schedules a first pass that applies both variables, even if neither setter has been
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit: it is part of every mask in executeBindings.
            mDirtyFlags = 0x4L;
        }
        // Schedules the pass where 0x4 matches both masks.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until a pass resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than the two variables returns false.
        if (BR.checkListener == variableId) {
            // A non-listener value throws ClassCastException; null is accepted.
            setCheckListener((CompoundButton.OnCheckedChangeListener) variable);
        } else if (BR.onlyWifi == variableId) {
            // Unboxing throws NullPointerException for null and ClassCastException for a
            // non-Boolean value.
            setOnlyWifi(((Boolean) variable).booleanValue());
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCheckListener(@Nullable CompoundButton.OnCheckedChangeListener CheckListener) {
        // Written before the bit is set, so the pass that sees 0x1 reads this listener.
        this.mCheckListener = CheckListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checkListener);
        super.requestRebind();
    }

    @Nullable
    public CompoundButton.OnCheckedChangeListener getCheckListener() {
        return mCheckListener;
    }

    /**
     * The field starts as false, so the first full pass applies false unless this setter ran
     * first.
     */
    public void setOnlyWifi(boolean OnlyWifi) {
        // Stored before bit 0x2 is set, so the pass that sees the bit reads the new value.
        this.mOnlyWifi = OnlyWifi;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onlyWifi);
        super.requestRebind();
    }

    public boolean getOnlyWifi() {
        return mOnlyWifi;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CompoundButton.OnCheckedChangeListener checkListener = mCheckListener;
        // Read after the flags are taken; a setter racing with this pass either shows up here or
        // leaves its bit for the next pass.
        boolean onlyWifi = mOnlyWifi;
        // The checked state is applied before the listener is attached, so binding the initial value
        // does not report a user change. setChecked does nothing when the state is already equal.
        if ((dirtyFlags & 0x6L) != 0) {
            // For example, setOnlyWifi(true) sets only 0x2, so only this branch runs. Once a
            // listener is attached, a change applied here does reach that listener.
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, onlyWifi);
        }
        // 0x5 covers the listener bit and the full-rebind bit, so setting a new listener alone
        // (0x1) leaves the checked state untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null listener removes the one currently attached to the switch.
            this.mboundView1.setOnCheckedChangeListener(checkListener);
        }
    }

    @NonNull
    public static MobileDataUsageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MobileDataUsageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class; attachToRoot decides whether the screen tree
        // is added to root.
        return DataBindingUtil.<MobileDataUsageActivityBinding>inflate(inflater, R.layout.mobile_data_usage_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MobileDataUsageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MobileDataUsageActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then passed to bind for the tag check.
        return bind(inflater.inflate(R.layout.mobile_data_usage_activity, null, false), bindingComponent);
    }

    @NonNull
    public static MobileDataUsageActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MobileDataUsageActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of mobile_data_usage_activity carries this tag; any other view throws.
        if (!"layout/mobile_data_usage_activity_0".equals(view.getTag())) {
            // A view from another layout is rejected before any cast.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MobileDataUsageActivityBinding(bindingComponent, view);
    }
}
