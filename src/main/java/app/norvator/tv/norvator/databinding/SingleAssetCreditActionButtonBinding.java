/*
 * Binds a button to an AssetCreditAction model: its text comes from the model, and clicks are
 * routed back to the model. The click runnable is built once in the constructor with this binding
 * as its listener, and it is attached to the button only on a full rebind. When clicked,
 * _internalCallbackRun reads the current mVm at that moment, so replacing the model needs no
 * rewiring. setVm marks bit 0x1, which re-reads only the text.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.ds.models.AssetCreditAction;

public class SingleAssetCreditActionButtonBinding extends ViewDataBinding implements android.databinding.generated.callback.Runnable.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 means the model was replaced, and bit 0x2 means a full rebind. The start value of -1
     * sets both.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final Button assetCredit;
    @NonNull
    private final FrameLayout mAssetCreditLayout;
    /**
     * A single runnable shared for the binding's lifetime, so it is attached once and never needs
     * replacing.
     */
    @Nullable
    private final java.lang.Runnable mCallback;

    @Nullable
    private AssetCreditAction mVm;

    public SingleAssetCreditActionButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root FrameLayout and slot 1 is the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.assetCredit = (Button) bindings[1];
        this.assetCredit.setTag(null);
        this.mAssetCreditLayout = (FrameLayout) bindings[0];
        this.mAssetCreditLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.Runnable(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A full rebind is the only path that attaches the click runnable, because that
                // step tests 0x2 alone.
                mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A null value is accepted, and a value of another type throws ClassCastException.
        if (182 == variableId) {
            setVm((AssetCreditAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable AssetCreditAction Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }
    @Nullable
    public AssetCreditAction getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The model is not observed, so changes to its text show only after setVm is called again.
        switch (localFieldId) {
            default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTranslatedTextToShow = null;
        app.norvator.tv.norvator.ds.models.AssetCreditAction vm = mVm;

        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.translatedTextToShow
                    vmTranslatedTextToShow = vm.getTranslatedTextToShow();
                }
        }
        // Example: after setVm alone, the flags are 0x1. 0x1 & 0x2 is 0, so the click wiring is
        // skipped and only the text is refreshed.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingUtils.onSimpleClickEvents(this.assetCredit, this.mCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model the button's text is set to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.assetCredit, vmTranslatedTextToShow);
        }
    }

    // callback impls
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        // vm
        app.norvator.tv.norvator.ds.models.AssetCreditAction vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        app.norvator.tv.norvator.ds.models.AssetCreditAction vm1 = null;
        // vm.onClickAction
        app.norvator.tv.norvator.ds.models.listeners.Client<java.lang.String> vmOnClickAction = null;
        // vm.onClickAction != null
        boolean vmOnClickActionJavaLangObjectNull = false;
        // vm.textForClickAction
        java.lang.String vmTextForClickAction = null;



        // Reads mVm at click time, not at bind time, so a click always acts on the model last
        // passed to setVm.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm1 = vm;
            vmOnClickAction = vm1.getOnClickAction();

            vmOnClickActionJavaLangObjectNull = (vmOnClickAction) != (null);
            // Nothing happens when the model or its onClickAction is null. Otherwise the model's
            // textForClickAction is passed to give, and that text may itself be null.
            if (vmOnClickActionJavaLangObjectNull) {


                vmTextForClickAction = vm1.getTextForClickAction();

                vmOnClickAction.give(vmTextForClickAction);
            }
        }
    }
    @NonNull
    public static SingleAssetCreditActionButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleAssetCreditActionButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SingleAssetCreditActionButtonBinding)DataBindingUtil.<SingleAssetCreditActionButtonBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.single_asset_credit_action_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SingleAssetCreditActionButtonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleAssetCreditActionButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.single_asset_credit_action_button, null, false), bindingComponent);
    }
    @NonNull
    public static SingleAssetCreditActionButtonBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SingleAssetCreditActionButtonBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the root view of the single_asset_credit_action_button layout. Any other
        // view throws a RuntimeException that names the tag it found.
        if (!"layout/single_asset_credit_action_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleAssetCreditActionButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
