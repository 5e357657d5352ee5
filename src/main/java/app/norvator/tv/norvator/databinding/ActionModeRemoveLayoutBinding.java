/*
 * Binds the action_mode_remove_layout layout to one observable integer and shows it through the
 * formatted R.string.selected text. setCount registers a listener on the ObservableInt in slot 0,
 * so both replacing the object and changing its value mark bit 0x1 dirty. executeBindings then
 * reads the current value and rewrites the text view. The select-all check box is exposed as a
 * field but is not bound to any value. Instances come from the static inflate and bind methods,
 * and bind requires this layout's root tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;

public class ActionModeRemoveLayoutBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the check box id to index 2, so mapBindings finds that view by id and not by tag; this
     * is why the constructor does not clear its tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.select_all_check_box, 2);
    }

    @NonNull
    public final android.widget.CheckBox selectAllCheckBox;
    @NonNull
    public final android.widget.TextView selectedItemsCount;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private android.databinding.ObservableInt mCount;
    /**
     * Bits: 0x1 means the count was replaced or changed, 0x2 means invalidateAll asked for a full
     * rebind.
     */
    private long mDirtyFlags = -1L;

    public ActionModeRemoveLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // One local field slot, used by the ObservableInt registration in setCount.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectAllCheckBox = (android.widget.CheckBox) bindings[2];
        this.selectedItemsCount = (android.widget.TextView) bindings[1];
        this.selectedItemsCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (18 == variableId) {
            setCount((android.databinding.ObservableInt) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCount(@Nullable android.databinding.ObservableInt Count) {
        // Moves the change listener from the previous ObservableInt to this one, or drops it for
        // null, before the field is replaced. This way only the current object can dirty the
        // binding.
        updateRegistration(0, Count);
        this.mCount = Count;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableInt getCount() {
        return mCount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered, so any other id returns false and no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeCount((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCount(android.databinding.ObservableInt Count, int fieldId) {
        // Field id 0 is the whole-object change that ObservableInt reports on set. Returning true
        // lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String selectedItemsCountString = null;
        android.databinding.ObservableInt count = mCount;
        // Stays 0 when no ObservableInt is set, so the text is then formatted with 0.
        int countIntGet = 0;

        // Example: count.set(3) sets 0x1. 0x1 & 0x3 is non-zero, so countIntGet becomes 3 and the
        // selected string is formatted with 3; the text is written under the same mask.
        if ((dirtyFlags & 0x3L) != 0) {
                if (count != null) {
                    // read count.get()
                    countIntGet = count.get();
                }
                // read @string/selected
                selectedItemsCountString = selectedItemsCount.getResources().getString(R.string.selected, countIntGet);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.selectedItemsCount, selectedItemsCountString);
        }
    }

    @NonNull
    public static ActionModeRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionModeRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActionModeRemoveLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.action_mode_remove_layout,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActionModeRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionModeRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and without attaching, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.action_mode_remove_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ActionModeRemoveLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionModeRemoveLayoutBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Anything else throws before a
        // binding is built.
        if (!"layout/action_mode_remove_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActionModeRemoveLayoutBinding(bindingComponent, view);
    }
}
