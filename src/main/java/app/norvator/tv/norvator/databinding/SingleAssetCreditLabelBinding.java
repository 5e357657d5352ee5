/*
 * Binds a FrameLayout wrapping one TextView to a nullable String label, which becomes the
 * TextView's text. setLabelText stores the string and raises dirty bit 0x1, while the constructor
 * and invalidateAll set bit 0x2. executeBindings copies the current string into the TextView
 * whenever either bit is set. The static inflate and bind helpers all reach the constructor, after
 * bind checks that the root carries this layout's tag.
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

public class SingleAssetCreditLabelBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private String mLabelText;
    // views
    @NonNull
    public final FrameLayout labelFrame;
    @NonNull
    public final TextView labelTextView;
    /**
     * Bit 0x1 marks a new label and 0x2 a full refresh. The initial -1 is replaced by 0x2 straight
     * away, when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public SingleAssetCreditLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is labelFrame and slot 1 is labelTextView. Both tags are cleared once the views
        // are captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.labelFrame = (FrameLayout) bindings[0];
        this.labelFrame.setTag(null);
        this.labelTextView = (TextView) bindings[1];
        this.labelTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2. Because executeBindings tests the 0x3 mask, that
            // one refresh still shows the current mLabelText.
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
        // Only id 74 is accepted. Any other id returns false and leaves the label unchanged.
        if (74 == variableId) {
            setLabelText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLabelText(@Nullable String LabelText) {
        // The field is written outside the lock and only the dirty bit is set under it. Observers
        // of id 74 are notified before the rebind is requested.
        mLabelText = LabelText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Nullable
    public String getLabelText() {
        return mLabelText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits together means a setLabelText call landing after this
            // point raises 0x1 again and is applied on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String labelText = mLabelText;

        // Example: setLabelText(null) leaves flags at 0x1, and 0x1 & 0x3 is nonzero, so the
        // TextView is given null text and shows nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.labelTextView, labelText);
        }
    }

    @NonNull
    public static SingleAssetCreditLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleAssetCreditLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the label layout under the optional parent and returns its
        // binding, cast to this type.
        return (SingleAssetCreditLabelBinding) DataBindingUtil.inflate(inflater, R.layout.single_asset_credit_label, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SingleAssetCreditLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleAssetCreditLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.single_asset_credit_label, null, false), bindingComponent);
    }

    @NonNull
    public static SingleAssetCreditLabelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleAssetCreditLabelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag is rejected with a RuntimeException naming the tag
        // found.
        if (!"layout/single_asset_credit_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleAssetCreditLabelBinding(bindingComponent, view);
    }
}
