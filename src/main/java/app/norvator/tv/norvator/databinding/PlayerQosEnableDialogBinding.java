/*
 * Binds the dialog layout that holds a password field and a statistics switch, exposing both plus
 * the password's input layout as fields. The only variable is an after-text-changed callback;
 * setting it marks bit 0x1 and schedules a rebind, and the next binding pass installs it on the
 * password field as a text watcher. The switch and input layout are reached only through their
 * fields, and nothing here reads or writes their state.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.R;

public class PlayerQosEnableDialogBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.input_layout_password, 2);
        sViewsWithIds.put(R.id.show_qos_stats_switch, 3);
    }
    // views
    @NonNull
    public final android.support.design.widget.TextInputLayout inputLayoutPassword;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.EditText qosPassword;
    @NonNull
    public final android.support.v7.widget.SwitchCompat showQosStatsSwitch;
    // variables
    @Nullable
    private android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mAfterQosPasswordChanged;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PlayerQosEnableDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.inputLayoutPassword = (android.support.design.widget.TextInputLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qosPassword = (android.widget.EditText) bindings[1];
        this.qosPassword.setTag(null);
        this.showQosStatsSwitch = (android.support.v7.widget.SwitchCompat) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit beyond the single variable bit, so the first pass after
                // construction installs the watcher even if no callback was set, giving the field
                // whatever the variable holds, null by default.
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
        // Only the one id is accepted and any other returns false. A value that is not an
        // AfterTextChanged throws ClassCastException, while null is accepted and clears the
        // callback.
        boolean variableSet = true;
        if (2 == variableId) {
            setAfterQosPasswordChanged((android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAfterQosPasswordChanged(@Nullable android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged AfterQosPasswordChanged) {
        this.mAfterQosPasswordChanged = AfterQosPasswordChanged;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged getAfterQosPasswordChanged() {
        return mAfterQosPasswordChanged;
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
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged afterQosPasswordChanged = mAfterQosPasswordChanged;
        // Runs when the variable changed (0x1) or everything was invalidated (0x2). setTextWatcher
        // receives only the after-change callback; it replaces the watcher it last added to this
        // field, and with a null callback every argument is null, so the field is left with no
        // watcher from this binding.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.qosPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, afterQosPasswordChanged, (android.databinding.InverseBindingListener)null);
        }
    }
    @NonNull
    public static PlayerQosEnableDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerQosEnableDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PlayerQosEnableDialogBinding>inflate(inflater, R.layout.player_qos_enable_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PlayerQosEnableDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerQosEnableDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.player_qos_enable_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static PlayerQosEnableDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerQosEnableDialogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this dialog layout's tag string; otherwise RuntimeException is
        // thrown and no binding is created.
        if (!"layout/player_qos_enable_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerQosEnableDialogBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): afterQosPasswordChanged
        flag 1 (0x2L): null
    flag mapping end*/
}
