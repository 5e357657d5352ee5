/*
 * Binds a parental-control screen to a ParentalControlViewModel. The switch and the PIN-change
 * link follow the enabled state, the guidance link follows its own flag, the progress bar follows
 * the loading state, and two links get click handlers. The view model is observed as local field
 * 0: each property change it reports sets its own bit in mDirtyFlags, while setVm and
 * invalidateAll set bits that cover every property. executeBindings takes and clears the bits,
 * reads from the view model only the values whose masks match, and updates only the views tied to
 * them, so one property change touches one group of views.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.parentalcontrol.ParentalControlViewModel;

public class ParentalControlActivityBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id table: all five views are filled into slots 0 to 4 by mapBindings
        // alone, and each has its tag cleared after lookup.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final TextView changePin;
    @NonNull
    public final SwitchCompat controlSwitch;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final TextView setParentalGuidance;
    // variables
    @Nullable
    private ParentalControlViewModel mVm;

    public ParentalControlActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable local field, id 0, used for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.changePin = (TextView) bindings[2];
        this.changePin.setTag(null);
        this.controlSwitch = (SwitchCompat) bindings[1];
        this.controlSwitch.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (ContentLoadingProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.setParentalGuidance = (TextView) bindings[3];
        this.setParentalGuidance.setTag(null);
        setRootTag(root);
        // The first full pass, bit 0x40, applies every view model value, or defaults when no view
        // model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every mask in executeBindings, so it refreshes all five
                // bindings.
                mDirtyFlags = 0x40L;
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
        // Only variable id 182 is handled; other ids return false, and a value of another type
        // throws ClassCastException from the cast.
        if (182 == variableId) {
            setVm((ParentalControlViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable ParentalControlViewModel Vm) {
        // Registering under local id 0 moves change tracking from any previous view model to this
        // one. Bit 0x1 then refreshes everything derived from it, since each mask includes 0x1.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }
    @Nullable
    public ParentalControlViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ParentalControlViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(ParentalControlViewModel Vm, int fieldId) {
        // Field id 0 is a whole-object change; it marks 0x1, which refreshes all bindings just as
        // a new view model does.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared inside the lock; changes made during the pass set new
            // bits for a later pass.
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model is null: the switch is then unchecked, the
        // click helpers get null and the visibility helper gets false.
        boolean vmIsPGEnabled = false;
        java.lang.Runnable vmOnParentalPINChange = null;
        boolean vmIsEnabled = false;
        boolean vmIsLoading = false;
        java.lang.Runnable vmOnPGClick = null;
        app.norvator.tv.norvator.parentalcontrol.ParentalControlViewModel vm = mVm;

        // 0x7f is the union of all seven bits; each inner mask combines one property bit with 0x1
        // and 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x49L) != 0) {

                    if (vm != null) {
                        // read vm.isPGEnabled()
                        vmIsPGEnabled = vm.isPGEnabled();
                    }
            }
            // Example: the view model reports field 110, so the flags are 0x4. Of the inner masks
            // only 0x45 matches, so only the PIN-change handler is read, and below only
            // changePin's click binding is applied while the other views keep their state.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (vm != null) {
                        // read vm.onParentalPINChange
                        vmOnParentalPINChange = vm.getOnParentalPINChange();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {

                    if (vm != null) {
                        // read vm.isEnabled()
                        vmIsEnabled = vm.isEnabled();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.isLoading()
                        vmIsLoading = vm.isLoading();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (vm != null) {
                        // read vm.onPGClick
                        vmOnPGClick = vm.getOnPGClick();
                    }
            }
        }
        // The apply blocks reuse the read masks, so a default left in a local variable is applied
        // only when its own bit was set.
        if ((dirtyFlags & 0x45L) != 0) {

            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.changePin, vmOnParentalPINChange);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // isEnabled drives two views at once: changePin's visibility and the switch's checked
            // state.
            this.changePin.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vmIsEnabled));
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.controlSwitch, vmIsEnabled);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // A change to isLoading alone (0x20) updates only the progress bar.
            this.progressBar.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vmIsLoading));
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.setParentalGuidance.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(vmIsPGEnabled));
        }
        // The guidance link's click handler uses mask 0x51, apart from its visibility mask 0x49,
        // so a change in isPGEnabled does not rebind the handler.
        if ((dirtyFlags & 0x51L) != 0) {

            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.setParentalGuidance, vmOnPGClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.isEnabled()
        flag 2 (0x4L): vm.onParentalPINChange
        flag 3 (0x8L): vm.isPGEnabled()
        flag 4 (0x10L): vm.onPGClick
        flag 5 (0x20L): vm.isLoading()
        flag 6 (0x40L): null
    flag mapping end*/

    @NonNull
    public static ParentalControlActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParentalControlActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ParentalControlActivityBinding>inflate(inflater, R.layout.parental_control_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ParentalControlActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParentalControlActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and then bind validates the root tag.
        return bind(inflater.inflate(R.layout.parental_control_activity, null, false), bindingComponent);
    }
    @NonNull
    public static ParentalControlActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParentalControlActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws a RuntimeException.
        if (!"layout/parental_control_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParentalControlActivityBinding(bindingComponent, view);
    }
}
