/*
 * Binds a login screen's views to three variables: an error message, a pairing code and a Runnable
 * to run after text edits. Each setter stores its value, sets a dirty bit, notifies the property
 * id and asks for a rebind. executeBindings then takes and clears the bits, and pushes only the
 * changed values to the TextInputLayout and EditText. Edits flow back the other way: a text
 * watcher installed on the first full pass writes the typed text into pairingCode and runs the
 * stored Runnable. Instances come from the inflate and bind factories, which check the root view's
 * tag.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.AfterTextChanged;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.norvator.tv.norvator.R;

/**
 * Implementing AfterTextChanged.Listener lets the callback object built in the constructor with
 * source id 1 route each text change to _internalCallbackAfterTextChanged.
 */
public class DigitLoginActivityBinding extends ViewDataBinding implements android.databinding.generated.callback.AfterTextChanged.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextInputLayout inputLayoutCode;
    @Nullable
    private String mError;
    @Nullable
    private String mPairingCode;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged mAfterTextChangedCallback;
    @Nullable
    private Runnable mAfterTextChanged;
    /**
     * Inverse listener fired by the text watcher: it reads the EditText's current text and calls
     * setPairingCode, which sets bit 0x2 and requests a rebind, so the typed value reaches
     * mPairingCode and its observers.
     */
    private InverseBindingListener pairingCodeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the edited text back into pairingCode
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(pairingCodeEditText);
            // localize variables for thread safety
            java.lang.String dataPairingCode = mPairingCode;
            setPairingCode(callbackArg_0);
        }
    };
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final EditText pairingCodeEditText;
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    static {
        sIncludes = null;
        // Only the progress bar is looked up by id, at slot 3; the other three slots are filled
        // from tagged views whose tags the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 3);
    }


    public DigitLoginActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root RelativeLayout, 1 the TextInputLayout, 2 the EditText and 3
        // the progress bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.inputLayoutCode = (TextInputLayout) bindings[1];
        this.inputLayoutCode.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pairingCodeEditText = (EditText) bindings[2];
        this.pairingCodeEditText.setTag(null);
        this.progressBar = (ContentLoadingProgressBar) bindings[3];
        setRootTag(root);
        // listeners
        mAfterTextChangedCallback = new android.databinding.generated.callback.AfterTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A plain assignment, so any pending bits are replaced by 0x8. Traced: 0x8 & 0x9 =
                // 0x8, 0x8 & 0xa = 0x8 and 0x8 & 0x8 = 0x8, so one full pass applies the error,
                // the text and the watcher.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidateAll until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The ids match those passed to notifyPropertyChanged in each setter. An unknown id
            // returns false and changes nothing, while a value of the wrong type throws
            // ClassCastException at the cast.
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
    public void setPairingCode(@Nullable String pairingCode) {
        this.mPairingCode = pairingCode;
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
    public void setAfterTextChanged(@Nullable Runnable afterTextChanged) {
        this.mAfterTextChanged = afterTextChanged;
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
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter running during this pass sets
        // fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // data.error
        java.lang.String dataError = mError;
        // data.pairingCode
        java.lang.String dataPairingCode = mPairingCode;
        // data.afterTextChanged
        java.lang.Runnable dataAfterTextChanged = mAfterTextChanged;
        // data.error == null
        boolean dataErrorJavaLangObjectNull = false;

        // Mask 0x9 is error or full invalidation. For example, setError("Wrong code") sets 0x1,
        // the message is shown and error display is enabled; setError(null) clears it and disables
        // error display.
        if ((dirtyFlags & 0x9L) != 0) {
            dataErrorJavaLangObjectNull = (dataError) == (null);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.inputLayoutCode.setError(dataError);
            this.inputLayoutCode.setErrorEnabled(!dataErrorJavaLangObjectNull);
        }
        // Mask 0xa is pairingCode or full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.pairingCodeEditText, dataPairingCode);
        }
        // Bit 0x8 is set only by invalidateAll and the field's starting value, so the watcher is
        // attached on full passes and never on single-variable changes.
        if ((dirtyFlags & 0x8L) != 0) {
                TextViewBindingAdapter.setTextWatcher(this.pairingCodeEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, mAfterTextChangedCallback, pairingCodeAttrChanged);
        }
    }

    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , Editable callbackArg_0) {
        // localize variables for thread safety
        // data.afterTextChanged
        java.lang.Runnable dataAfterTextChanged = mAfterTextChanged;
        // data.afterTextChanged != null
        boolean dataJavaLangObjectNull = false;

        // mAfterTextChanged is read at call time, so a Runnable set after the watcher was
        // installed still runs without a rebind; if it is null, the edit is ignored.
        dataJavaLangObjectNull = (dataAfterTextChanged) != (null);
        if (dataJavaLangObjectNull) {
            dataAfterTextChanged.run();
        }
    }

    @NonNull
    public static DigitLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DigitLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DigitLoginActivityBinding) DataBindingUtil.inflate(inflater, R.layout.digit_login_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DigitLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DigitLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then goes through bind, so the same tag check
        // applies.
        return bind(inflater.inflate(R.layout.digit_login_activity, null, false), bindingComponent);
    }

    @NonNull
    public static DigitLoginActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DigitLoginActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag is exactly this layout marker is accepted; anything else throws
        // with the tag it found.
        if (!"layout/digit_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DigitLoginActivityBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): error
        flag 1 (0x2L): pairingCode
        flag 2 (0x4L): afterTextChanged
        flag 3 (0x8L): null
    flag mapping end*/
}
