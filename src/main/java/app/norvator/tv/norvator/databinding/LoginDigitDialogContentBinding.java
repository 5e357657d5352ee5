/*
 * Binds a pairing-code entry: an EditText inside a TextInputLayout that can show an error, plus a
 * progress bar found by id. Data flows both ways: setPairingCode pushes text into the field, and
 * the inverse listener installed by executeBindings copies user edits back through setPairingCode.
 * After each edit, mCallback4 forwards to _internalCallbackAfterTextChanged, which runs whatever
 * Runnable mAfterTextChanged holds at that moment. The text watcher is installed only on a full
 * invalidation (bit 0x8); error and code changes refresh only their own views.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import app.norvator.tv.norvator.R;

public class LoginDigitDialogContentBinding extends ViewDataBinding implements android.databinding.generated.callback.AfterTextChanged.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The progress bar is found by its id and placed in slot 3 of the bindings array instead
        // of through a binding tag.
        sViewsWithIds.put(R.id.progress_bar, 3);
    }
    // views
    @NonNull
    public final android.support.design.widget.TextInputLayout inputLayoutCode;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.EditText pairingCodeEditText;
    @NonNull
    public final android.support.v4.widget.ContentLoadingProgressBar progressBar;
    // variables
    @Nullable
    private String mError;
    @Nullable
    private String mPairingCode;
    @Nullable
    private Runnable mAfterTextChanged;
    // listeners
    @Nullable
    private final android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback4;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener pairingCodeEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each edit: reads the field's current text and stores it through setPairingCode,
        // which sets bit 0x2 and requests a rebind that writes the text back into the same field.
        @Override
        public void onChange() {
            // Inverse of mPairingCode
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(pairingCodeEditText);
            java.lang.String pairingCode = mPairingCode;
            if (LoginDigitDialogContentBinding.this != null) {

                setPairingCode(((java.lang.String) callbackArg_0));
            }
        }
    };

    private long mDirtyFlags = -1;

    public LoginDigitDialogContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root RelativeLayout, 1 the TextInputLayout, 2 the EditText and 3
        // the progress bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.inputLayoutCode = bindings.length <= 1 ? null : ((android.support.design.widget.TextInputLayout) bindings[1]);
        this.inputLayoutCode.setTag(null);
        this.mboundView0 = bindings.length <= 0 ? null : ((android.widget.RelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.pairingCodeEditText = bindings.length <= 2 ? null : ((android.widget.EditText) bindings[2]);
        this.pairingCodeEditText.setTag(null);
        // The only view whose tag is not cleared, as it was located by id.
        this.progressBar = bindings.length <= 3 ? null : ((android.support.v4.widget.ContentLoadingProgressBar) bindings[3]);
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.AfterTextChanged(this, 1);
        // Comes after mCallback4 is assigned, so the full pass that installs the watcher passes a
        // non-null after-text callback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the only one that reinstalls the text watcher; it also matches the
                // error and text masks.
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
        // Returns false for ids other than these three, leaving state unchanged.
        if (39 == variableId) {
            setError((String) variable);
        }
        else if (135 == variableId) {
            setPairingCode((String) variable);
        }
        else if (3 == variableId) {
            setAfterTextChanged((Runnable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setError(@Nullable String Error) {
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public String getError() {
        return mError;
    }
    /**
     * Also called from the inverse listener on every edit, so this runs both for code set by the
     * app and for text typed by the user.
     */
    public void setPairingCode(@Nullable String PairingCode) {
        this.mPairingCode = PairingCode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Nullable
    public String getPairingCode() {
        return mPairingCode;
    }
    /**
     * The new Runnable takes effect on the next edit because the callback reads mAfterTextChanged
     * when it fires; no view update in executeBindings depends on bit 0x4 alone.
     */
    public void setAfterTextChanged(@Nullable Runnable AfterTextChanged) {
        this.mAfterTextChanged = AfterTextChanged;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public Runnable getAfterTextChanged() {
        return mAfterTextChanged;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a setter that runs during this pass is
        // picked up by the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String error = mError;
        java.lang.String pairingCode = mPairingCode;
        java.lang.Runnable afterTextChanged = mAfterTextChanged;
        boolean errorJavaLangObjectNull = false;

        if ((dirtyFlags & 0x9L) != 0) {
            // Example: error "bad" gives true, so the layout shows "bad" with error display
            // enabled; a null error gives false and disables it.
            errorJavaLangObjectNull = (error) != (null);
        }

        if ((dirtyFlags & 0x9L) != 0) {
            this.inputLayoutCode.setError(error);

            this.inputLayoutCode.setErrorEnabled(errorJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs for bit 0x2 or 0x8, so a call to setPairingCode from the inverse listener also
            // ends up here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pairingCodeEditText, pairingCode);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Installs only the after-text callback and the inverse listener; the before-change
            // and on-change hooks are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pairingCodeEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback4, pairingCodeEditTextandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // afterTextChanged != null
        boolean afterTextChangedJavaLangObjectNull = false;
        // Read at the moment of the edit, so a null Runnable makes the edit a no-op rather than an
        // error.
        java.lang.Runnable afterTextChanged = mAfterTextChanged;



        afterTextChangedJavaLangObjectNull = (afterTextChanged) != (null);
        if (afterTextChangedJavaLangObjectNull) {


            afterTextChanged.run();
        }
    }

    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.login_digit_dialog_content, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.login_digit_dialog_content, null, false), bindingComponent);
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root lacking this layout's tag raises a RuntimeException, so only views inflated from
        // this layout can be bound.
        if (!"layout/login_digit_dialog_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding(bindingComponent, view);
    }
/* flag mapping
    flag 0 (0x1L): error
    flag 1 (0x2L): pairingCode
    flag 2 (0x4L): afterTextChanged
    flag 3 (0x8L): null
flag mapping end*/
}
