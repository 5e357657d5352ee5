/*
 * Connects the parental PIN screen's views to a ParentalPinViewModel and keeps them in step
 * through an 11-bit dirty mask. Setting the view model, or a change event from it, ORs bits into
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the mask, reads only
 * the getters whose bits are set, and pushes those values into the views. A text watcher on the
 * PIN field sends edits back through setPin, so the PIN is linked both ways. Every read or write
 * of the mask happens inside synchronized(this), because change events and binding passes can run
 * at different times.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.parentalcontrol.ParentalPinActivity;
import app.norvator.tv.norvator.parentalcontrol.ParentalPinViewModel;

public class ParentalControlPinActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These views have an id but no binding expression. They sit at indexes 10 and 11 of the
        // bindings array so the constructor can fetch them, while the bound views take indexes 0
        // to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.too_many_text, 11);
    }

    @NonNull
    public final Button cancelBtn;
    @NonNull
    public final Button continueBtn;
    @NonNull
    public final TextView error;
    @NonNull
    public final TextView header;
    @NonNull
    public final TextView message;
    @NonNull
    public final EditText pin;
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final TextView timeCounter;
    @NonNull
    public final LinearLayout tooMany;
    @NonNull
    public final TextView tooManyText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final Button secondaryCancelBtn;
    /**
     * Each bit marks one input as stale: 1 is the view model reference, 2 to 512 are single
     * properties, and 1024 is a full refresh. The constructor's invalidateAll replaces the -1
     * start value.
     */
    private long mDirtyFlags = -1L;

    public ParentalControlPinActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Walks the inflated tree once and returns 12 views by index. Bound views have their tags
        // cleared after lookup, while header and tooManyText have no bindings and are left as
        // found.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.cancelBtn = (Button) bindings[4];
        this.cancelBtn.setTag(null);
        this.continueBtn = (Button) bindings[5];
        this.continueBtn.setTag(null);
        this.error = (TextView) bindings[3];
        this.error.setTag(null);
        this.header = (TextView) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // This button is private and gets the same cancel action as cancelBtn in executeBindings.
        this.secondaryCancelBtn = (Button) bindings[8];
        this.secondaryCancelBtn.setTag(null);
        this.message = (TextView) bindings[1];
        this.message.setTag(null);
        this.pin = (EditText) bindings[2];
        this.pin.setTag(null);
        this.progressBar = (ContentLoadingProgressBar) bindings[9];
        this.progressBar.setTag(null);
        this.timeCounter = (TextView) bindings[7];
        this.timeCounter.setTag(null);
        this.tooMany = (LinearLayout) bindings[6];
        this.tooMany.setTag(null);
        this.tooManyText = (TextView) bindings[11];
        setRootTag(root);
        // Forces the first pass to bind every view and to attach the PIN text watcher, which only
        // the 1024 bit installs.
        invalidateAll();
    }

    @NonNull
    public static ParentalControlPinActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ParentalControlPinActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ParentalControlPinActivityBinding) DataBindingUtil.<ParentalControlPinActivityBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.parental_control_pin_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ParentalControlPinActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ParentalControlPinActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.parental_control_pin_activity, null, false), bindingComponent);
    }

    @NonNull
    public static ParentalControlPinActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ParentalControlPinActivityBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view inflated from another layout: the root must carry this exact tag, or a
        // RuntimeException reports the tag that was found.
        if (!"layout/parental_control_pin_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParentalControlPinActivityBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 1024 is in every mask tested in executeBindings, so
            // all views refresh and earlier bits add nothing.
            mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 182 is the only variable id accepted here. Any other id returns false, which tells the
        // caller the variable was not taken.
        if (182 == variableId) {
            setVm((ParentalPinViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable ParentalPinViewModel vm) {
        // Registers vm under local id 0 so its property change events reach onFieldChange,
        // replacing any earlier registration under that id.
        updateRegistration(0, vm);
        this.vm = vm;
        synchronized (this) {
            // Bit 1 is part of every property mask, so a new view model refreshes every bound
            // view. The text watcher is not reinstalled.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    @Nullable
    public ParentalPinViewModel getVm() {
        return vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        // Local id 0 is the view model registered in setVm, and nothing else is registered.
        case 0:
            return onChangeVm((ParentalPinViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed view model property id to its dirty flag bit
    private boolean onChangeVm(ParentalPinViewModel Vm, int fieldId) {
        // Id 0 means the whole object changed and sets bit 1, which redraws everything read from
        // the model. Each other id sets one bit; for example, 169 sets bit 2, which re-reads
        // vm.state and the message text. Unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 169) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 138) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 175) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 173) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        } else if (fieldId == 145) {
            synchronized (this) {
                mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the mask under the lock, so a change that arrives while the
            // views are being updated sets fresh bits and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when vm is null or a value is not re-read. A null model therefore
        // yields null texts and actions, false visibility flags and state 0.
        java.lang.Runnable vmCancel = null;
        int vmState = 0;
        boolean vmTooManyVisible = false;
        java.lang.Runnable vmConfirm = null;
        java.lang.String vmTime = null;
        java.lang.String vmErrorMessage = null;
        boolean vmIsErrorMessageVisible = false;
        java.lang.String vmPin = null;
        boolean vmProgressVisible = false;
        app.norvator.tv.norvator.parentalcontrol.ParentalPinViewModel vm = this.vm;

        // 2047 covers all 11 bits. Each inner mask is 1024 plus 1 plus one property bit; for
        // example, 1057 = 1024 + 32 + 1 for cancel. A getter therefore runs on a full refresh, on
        // a new model, or when its own property changed.
        if ((dirtyFlags & 2047L) != 0) {

                if ((dirtyFlags & 1057L) != 0 && vm != null) {
                    // read vm.cancel
                    vmCancel = vm.getCancel();
                }
                if ((dirtyFlags & 1027L) != 0 && vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
                if ((dirtyFlags & 1153L) != 0 && vm != null) {
                    // read vm.isTooManyVisible()
                    vmTooManyVisible = vm.isTooManyVisible();
                }
                if ((dirtyFlags & 1089L) != 0 && vm != null) {
                    // read vm.confirm
                    vmConfirm = vm.getConfirm();
                }
                if ((dirtyFlags & 1281L) != 0 && vm != null) {
                    // read vm.time
                    vmTime = vm.getTime();
                }
                if ((dirtyFlags & 1041L) != 0 && vm != null) {
                    // read vm.errorMessage
                    vmErrorMessage = vm.getErrorMessage();
                }
                if ((dirtyFlags & 1033L) != 0 && vm != null) {
                    // read vm.isErrorMessageVisible()
                    vmIsErrorMessageVisible = vm.isErrorMessageVisible();
                }
                if ((dirtyFlags & 1029L) != 0 && vm != null) {
                    // read vm.pin
                    vmPin = vm.getPin();
                }
                if ((dirtyFlags & 1537L) != 0 && vm != null) {
                    // read vm.isProgressVisible()
                    vmProgressVisible = vm.isProgressVisible();
                }
        }
        // Both cancel buttons receive the same action from vm.getCancel.
        if ((dirtyFlags & 1057L) != 0) {

            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.cancelBtn, vmCancel);
            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.secondaryCancelBtn, vmCancel);
        }
        if ((dirtyFlags & 1089L) != 0) {

            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.continueBtn, vmConfirm);
        }
        if ((dirtyFlags & 1033L) != 0) {

            this.error.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vmIsErrorMessageVisible));
        }
        if ((dirtyFlags & 1041L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.error, vmErrorMessage);
        }
        if ((dirtyFlags & 1027L) != 0) {

            // The message text comes from the integer state through
            // ParentalPinActivity.setTextMessage instead of being bound as a string.
            app.norvator.tv.norvator.parentalcontrol.ParentalPinActivity.setTextMessage(this.message, vmState);
        }
        if ((dirtyFlags & 1029L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.pin, vmPin);
        }
        // Only bit 1024 reaches this step, so the watcher is attached once per full invalidate and
        // not again when the model or the PIN changes.
        if ((dirtyFlags & 1024L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pin, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pinandroidTextAttrChanged);
        }
        if ((dirtyFlags & 1537L) != 0) {

            this.progressBar.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vmProgressVisible));
        }
        if ((dirtyFlags & 1281L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeCounter, vmTime);
        }
        if ((dirtyFlags & 1153L) != 0) {

            this.tooMany.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vmTooManyVisible));
        }
    }

    /**
     * Runs on PIN edits and copies the field's current text into vm.setPin. With no view model,
     * the edit stays in the view only.
     */
    private InverseBindingListener pinandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.pin: vm.setPin(text of pin)
            java.lang.String androidTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(pin);
            app.norvator.tv.norvator.parentalcontrol.ParentalPinViewModel vm = ParentalControlPinActivityBinding.this.vm;
            // vm != null
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.setPin(androidTextString);
            }
        }
    };

    /**
     * Read by executeBindings and the PIN watcher, and written only through setVm, which
     * setVariable also uses.
     */
    @Nullable
    private app.norvator.tv.norvator.parentalcontrol.ParentalPinViewModel vm;
}
