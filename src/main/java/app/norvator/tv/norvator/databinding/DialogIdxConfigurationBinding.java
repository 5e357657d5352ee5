/*
 * Backs a dialog that shows the current id, edits a new one and offers a share button. Setters
 * store a value, set a dirty bit, notify observers and schedule a rebind. executeBindings
 * snapshots and clears the bits under the lock and updates only the matching views. The edit text
 * also flows the other way: a text watcher attached on a full pass calls the inverse listener,
 * which writes the typed text through setNewId. The static inflate and bind methods check the
 * root's layout tag before constructing.
 */
package app.norvator.tv.norvator.databinding;

import app.norvator.tv.norvator.R;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for dialog_idx_configuration (IdxConfigurationDialog). currentId is shown (and the
 * line hidden while it is null); newId is bound both ways to the edit text, so getNewId returns
 * what the user typed; the share button calls onShareClickListener and shows only while one is
 * set. Dirty bits: 0x1 currentId, 0x2 newId, 0x4 onShareClickListener, 0x8 full rebind.
 */
public class DialogIdxConfigurationBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.TextView currentIdText;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.EditText newIdEditText;
    @NonNull
    public final android.widget.Button shareButton;
    // variables
    @Nullable
    private java.lang.String mCurrentId;
    @Nullable
    private java.lang.String mNewId;
    @Nullable
    private android.view.View.OnClickListener mOnShareClickListener;
    // values
    // listeners
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener newIdEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each text change in newIdEditText once a full pass has attached the watcher.
        @Override
        public void onChange() {
            // Inverse of data binding expression.
            // Text typed into newIdEditText is written back to newId.
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(newIdEditText);

            // Going through the setter rather than the field sets bit 0x2 and notifies observers;
            // the resulting pass writes the same text back, and the TextView adapter skips it when
            // the contents match, so typing is not disturbed.
            setNewId(((java.lang.String) (callbackArg_0)));
        }
    };

    public DialogIdxConfigurationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four tagged slots: the root, the current id (binding_1), the new id field (binding_2)
        // and the share button (binding_3).
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.currentIdText = (android.widget.TextView) bindings[1];
        this.currentIdText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newIdEditText = (android.widget.EditText) bindings[2];
        this.newIdEditText.setTag(null);
        this.shareButton = (android.widget.Button) bindings[3];
        this.shareButton.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit remains after this; every mask below includes 0x8, and
                // the 0x8-only check is what sets the text watcher.
                mDirtyFlags = 0x8L;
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
        // Ids 19, 86 and 122 go to the three setters; a value of the wrong type throws
        // ClassCastException, null is accepted, and other ids return false.
        if (19 == variableId) {
            setCurrentId((java.lang.String) variable);
        }
        else if (86 == variableId) {
            setNewId((java.lang.String) variable);
        }
        else if (122 == variableId) {
            setOnShareClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCurrentId(@Nullable java.lang.String CurrentId) {
        this.mCurrentId = CurrentId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getCurrentId() {
        return mCurrentId;
    }
    /**
     * Also the inverse listener's target, so this runs on every edit the user makes.
     */
    public void setNewId(@Nullable java.lang.String NewId) {
        this.mNewId = NewId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getNewId() {
        return mNewId;
    }
    public void setOnShareClickListener(@Nullable android.view.View.OnClickListener OnShareClickListener) {
        // A null listener is allowed, and the next pass then clears the button's click listener.
        this.mOnShareClickListener = OnShareClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(122);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnShareClickListener() {
        return mOnShareClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; a setter running mid-update, including one from
            // the text watcher, sets a fresh bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String currentId = mCurrentId;
        // Holds currentId != null; it defaults to false but is read only under the same 0x9 mask
        // that computes it.
        boolean currentIdJavaLangObjectNull = false;
        java.lang.String newId = mNewId;
        android.view.View.OnClickListener onShareClickListener = mOnShareClickListener;
        boolean onShareClickListenerJavaLangObjectNull = false;

        // Example: setCurrentId(null) leaves 0x1, and 0x1 & 0x9 = 1, so the flag becomes false,
        // and both the text and the visibility below are updated from it.
        if ((dirtyFlags & 0x9L) != 0) {

                // read currentId != null
                currentIdJavaLangObjectNull = (currentId) != (null);
        }
        // The same pattern applies to the listener: it is computed under 0xc and used only under
        // 0xc.
        if ((dirtyFlags & 0xcL) != 0) {

                // read onShareClickListener != null
                onShareClickListenerJavaLangObjectNull = (onShareClickListener) != (null);
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentIdText, currentId);
            this.currentIdText.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(currentIdJavaLangObjectNull));
        }
        // 0xa fires when newId was set, either by the caller or by the inverse listener echoing
        // typed text.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.newIdEditText, newId);
        }
        // Full rebind only, so the watcher is set on the first pass and after invalidateAll, not
        // on every text change.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newIdEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newIdEditTextandroidTextAttrChanged);
        }
        // The listener and the visibility change together from the same snapshot value.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.shareButton.setOnClickListener(onShareClickListener);
            this.shareButton.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(onShareClickListenerJavaLangObjectNull));
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static DialogIdxConfigurationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogIdxConfigurationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates into root, attaching if asked; DataBindingUtil creates the binding from the
        // inflated view.
        return android.databinding.DataBindingUtil.<DialogIdxConfigurationBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.dialog_idx_configuration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogIdxConfigurationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogIdxConfigurationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no container layout params apply, then checks the tag in
        // bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.dialog_idx_configuration, null, false), bindingComponent);
    }
    @NonNull
    public static DialogIdxConfigurationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogIdxConfigurationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The constructor clears this tag from the root, so a root already bound here fails this
        // check.
        if (!"layout/dialog_idx_configuration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogIdxConfigurationBinding(bindingComponent, view);
    }
}
