/*
 * Wraps the buttons_with_label_layout views, exposing the grid and the label as fields, and binds
 * two values: the label text and a boolean that sets the root LinearLayout's visibility. Each
 * setter stores its value, sets its own dirty bit and requests a rebind. executeBindings takes and
 * clears the bits under the object lock and updates only the views whose mask matches. The
 * constructor maps three view slots, clears their binding tags and forces a full rebind, so both
 * views get their starting values (null text, isAvailable false) on the first pass.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for buttons_with_label_layout (SimpleButtonsContainerView): the label shows labelText
 * and the whole block shows only while isAvailable; the grid is filled by the view. Dirty bits:
 * 0x1 labelText, 0x2 isAvailable, 0x4 full rebind.
 */
public class ButtonsWithLabelLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the bound label (tag binding_1); the grid is found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
    }
    // views
    @NonNull
    public final android.widget.GridLayout container;
    /**
     * Slot 1; its text comes only from labelText.
     */
    @NonNull
    public final android.widget.TextView label;
    /**
     * Slot 0, the root; its visibility follows isAvailable, so hiding it hides the label and the
     * grid together.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private java.lang.String mLabelText;
    /**
     * Stays false until setIsAvailable is called.
     */
    private boolean mIsAvailable;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ButtonsWithLabelLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root and 1 the label, both found by tag, and 2 the grid, found by
        // id. The index read below must match the value put for container.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.GridLayout) bindings[2];
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, so bind later rejects this same root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x4 falls inside both masks, 0x5 and 0x6, so every view is
                // refreshed.
                mDirtyFlags = 0x4L;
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
        // 74 and 58 are the ids that setLabelText and setIsAvailable pass to
        // notifyPropertyChanged; any other id returns false.
        if (74 == variableId) {
            // A non-String value throws ClassCastException; null is accepted and passed on to the
            // label.
            setLabelText((java.lang.String) variable);
        }
        else if (58 == variableId) {
            // The cast unboxes, so null throws NullPointerException here.
            setIsAvailable((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLabelText(@Nullable java.lang.String LabelText) {
        // Written before the locked bit update, so the pass that takes bit 0x1 reads this value.
        this.mLabelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getLabelText() {
        return mLabelText;
    }
    public void setIsAvailable(boolean IsAvailable) {
        // Same ordering as setLabelText, using bit 0x2.
        this.mIsAvailable = IsAvailable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    public boolean getIsAvailable() {
        return mIsAvailable;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so false is always returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A locked snapshot-and-clear; a setter called during the pass sets a new bit for the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String labelText = mLabelText;
        boolean isAvailable = mIsAvailable;

        // Mask 0x5 is the labelText bit 0x1 or the full bit 0x4. If only setIsAvailable was
        // called, the flags are 0x2, and 0x2 & 0x5 = 0, so the label is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, labelText);
        }
        // Mask 0x6 is the isAvailable bit 0x2 or the full bit 0x4. If both setters ran before one
        // pass, the flags are 0x3 and both branches run.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.mboundView0.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isAvailable));
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ButtonsWithLabelLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ButtonsWithLabelLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates buttons_with_label_layout and returns the binding it creates
        // for it.
        return android.databinding.DataBindingUtil.<ButtonsWithLabelLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.buttons_with_label_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ButtonsWithLabelLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ButtonsWithLabelLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked and bound through bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.buttons_with_label_layout, null, false), bindingComponent);
    }
    @NonNull
    public static ButtonsWithLabelLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ButtonsWithLabelLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The constructor clears this tag, so binding an already bound root throws here.
        if (!"layout/buttons_with_label_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ButtonsWithLabelLayoutBinding(bindingComponent, view);
    }
}
