/*
 * Binds a FrameLayout holding one TextView to an AssetCreditAction: the TextView shows the
 * action's translated text, and a click passes the action's click text to its onClickAction
 * client. setVm stores the model and raises dirty bit 0x1, while the constructor and invalidateAll
 * set bit 0x2. executeBindings consumes the bits. It pushes the text when either bit is set, but
 * registers the click callback only under bit 0x2. The callback, mboundView1, calls back into
 * _internalCallbackRun with source id 1, which reads mVm at click time rather than when the
 * listener was attached.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;
import app.norvator.tv.norvator.ds.models.AssetCreditAction;
import app.norvator.tv.norvator.ds.models.listeners.Client;

public class SingleAssetCreditActionTextViewBinding extends ViewDataBinding implements android.databinding.generated.callback.Runnable.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final Runnable mboundView1; // callback
    @NonNull
    private final FrameLayout rootFrame;
    @Nullable
    private AssetCreditAction mVm;
    @NonNull
    public final TextView assetCredit;
    /**
     * Bit 0x1 marks a new vm and bit 0x2 a full refresh. Every read and write of this field
     * happens inside synchronized (this).
     */
    private long mDirtyFlags = -1;

    public SingleAssetCreditActionTextViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots are resolved from the tree: slot 0 is the root frame and slot 1 the text view.
        // Both tags are cleared right after the lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.assetCredit = (TextView) bindings[1];
        this.assetCredit.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // listeners
        mboundView1 = new android.databinding.generated.callback.Runnable(this, 1);
        // Sets bit 0x2, so the first executeBindings both attaches the click callback and sets the
        // text, which is null until a vm arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing. A pending 0x1 is not lost, because the 0x3 mask in
            // executeBindings also matches 0x2 and the text is refreshed either way.
            mDirtyFlags = 0x2L;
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
        // Only id 182 is accepted. Any other id leaves the binding untouched and returns false,
        // telling the caller the variable does not belong to this layout.
        if (182 == variableId) {
            setVm((AssetCreditAction) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable AssetCreditAction Vm) {
        mVm = Vm;
        synchronized (this) {
            // Marks only the vm bit, so the next executeBindings refreshes the text but skips the
            // 0x2 branch that registers the click callback.
            mDirtyFlags |= 0x1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under one lock means a setVm arriving after this point
            // raises a fresh bit and is applied on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AssetCreditAction vm = mVm;
        String vmTranslatedTextToShow = null;

        // Mask 0x3 matches either bit. With a null vm the text stays null and the TextView is
        // cleared. Example: flags 0x1 gives 0x1 & 0x3 = 1, so the text is set.
        if ((dirtyFlags & 0x3L) != 0) {

                if (vm != null) {
                    // read vm.translatedTextToShow
                    vmTranslatedTextToShow = vm.getTranslatedTextToShow();
                }
        }
        // Example: flags 0x1 gives 0x1 & 0x2 = 0, so the callback stays as registered. Flags 0x2
        // after invalidateAll registers it again.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingUtils.onSimpleClickEvents(this.assetCredit, mboundView1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.assetCredit, vmTranslatedTextToShow);
        }
    }

    @Override
    public final void _internalCallbackRun(int sourceId) {
        // localize variables for thread safety
        // vm
        AssetCreditAction vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.onClickAction
        Client<String> vmOnClickAction = null;
        // vm.onClickAction != null
        boolean vmJavaLangObjectNull1 = false;

        // Both null checks guard the click: with no vm or no onClickAction the click does nothing.
        // The client receives getTextForClickAction(), not the displayed translated text.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            vmOnClickAction = vm.getOnClickAction();

            vmJavaLangObjectNull1 = (vmOnClickAction) != (null);
            if (vmJavaLangObjectNull1) {

                String textForClickAction = vm.getTextForClickAction();
                vmOnClickAction.give(textForClickAction);
            }
        }
    }

    @NonNull
    public static SingleAssetCreditActionTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleAssetCreditActionTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the optional parent and returns the binding
        // for it, cast to this type.
        return (SingleAssetCreditActionTextViewBinding) DataBindingUtil.inflate(inflater, R.layout.single_asset_credit_action_text_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SingleAssetCreditActionTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleAssetCreditActionTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates and wraps the new root
        // through bind.
        return bind(inflater.inflate(R.layout.single_asset_credit_action_text_view, null, false), bindingComponent);
    }

    @NonNull
    public static SingleAssetCreditActionTextViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleAssetCreditActionTextViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout fails at once with a
        // RuntimeException that shows the tag it found.
        if (!"layout/single_asset_credit_action_text_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleAssetCreditActionTextViewBinding(bindingComponent, view);
    }
}
