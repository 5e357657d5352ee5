/*
 * Binds a login screen's views to seven variables: three click listeners, the login text, the
 * password text, an error message and an after-text-changed Runnable. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits and pushes only the changed values into the views. User edits flow back the other
 * way: the inverse listeners call setLogin or setPassword. Both edit texts also route their
 * after-text events through _internalCallbackAfterTextChanged to the same Runnable. Instances come
 * from the static inflate and bind methods, and bind rejects any view whose tag does not match
 * this layout.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.AfterTextChanged;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class PassLoginActivityBinding extends ViewDataBinding implements AfterTextChanged.Listener {

    /**
     * No included layouts, so mapBindings only has to resolve views inside this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression are located through this map instead of a
     * binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Puts loginInputLayout in binding slot 7, the last of the eight slots passed to
        // mapBindings, after the tagged slots 0 to 6.
        sViewsWithIds.put(R.id.login_input_layout, 7);
    }
    // views
    @NonNull
    public final android.widget.Button loginButton;
    @NonNull
    public final android.widget.EditText loginEditText;
    @NonNull
    public final android.support.design.widget.TextInputLayout loginInputLayout;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.Button createAccountButton;
    @NonNull
    private final android.widget.Button forgottenPasswordButton;
    @NonNull
    public final android.widget.EditText passwordEditText;
    @NonNull
    public final android.support.design.widget.TextInputLayout passwordInputLayout;
    // variables
    @Nullable
    private android.view.View.OnClickListener mOnPaswordForgottenClickListener;
    @Nullable
    private String mLogin;
    @Nullable
    private String mError;
    @Nullable
    private android.view.View.OnClickListener mOnCreateAccountClickListener;
    @Nullable
    private java.lang.Runnable mAfterTextChanged;
    @Nullable
    private java.lang.String mPassword;
    @Nullable
    private android.view.View.OnClickListener mOnLoginClickListener;
    // listeners
    private android.databinding.InverseBindingListener loginTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Fires when the user edits loginEditText; setLogin then marks bit 0x2, so the next pass
        // writes the value back through TextViewBindingAdapter.setText.
        @Override
        public void onChange() {
            // pushes the edited text back into the login variable
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(loginEditText);
            setLogin(callbackArg_0);
        }
    };
    /**
     * Password counterpart of loginTextAttrChanged; setPassword marks bit 0x20, which the 0xa0
     * mask in executeBindings picks up.
     */
    private android.databinding.InverseBindingListener passwordTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // pushes the edited text back into the password variable
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            setPassword(callbackArg_0);
        }
    };
    /**
     * The two after-text callbacks are final and built in the constructor with source ids 2
     * (password) and 1 (login). The constructor hands them to the edit texts only when the
     * full-invalidate bit 0x80 is set.
     */
    @Nullable
    private final android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged passwordCallback;
    @Nullable
    private final android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged loginCallback;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * The 0 passed to super means no observable variables are registered, which is why
     * onFieldChange has nothing to handle.
     */
    public PassLoginActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 6 are views found by their binding tags and slot 7 comes from sViewsWithIds;
        // the casts below depend on that slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.loginButton = (android.widget.Button) bindings[5];
        // Clearing the tag removes the binding marker once the view has been captured;
        // loginInputLayout at slot 7 was found by id and keeps its tag.
        this.loginButton.setTag(null);
        this.loginEditText = (android.widget.EditText) bindings[1];
        this.loginEditText.setTag(null);
        this.loginInputLayout = (android.support.design.widget.TextInputLayout) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.createAccountButton = (android.widget.Button) bindings[4];
        this.createAccountButton.setTag(null);
        this.forgottenPasswordButton = (android.widget.Button) bindings[6];
        this.forgottenPasswordButton.setTag(null);
        this.passwordEditText = (android.widget.EditText) bindings[3];
        this.passwordEditText.setTag(null);
        this.passwordInputLayout = (android.support.design.widget.TextInputLayout) bindings[2];
        this.passwordInputLayout.setTag(null);
        setRootTag(root);
        // listeners
        passwordCallback = new android.databinding.generated.callback.AfterTextChanged(this, 2);
        loginCallback = new android.databinding.generated.callback.AfterTextChanged(this, 1);
        // Replaces the initial -1 flags with 0x80 and schedules the first full binding pass.
        invalidateAll();
    }

    /**
     * Bit 0x80 is part of every mask tested in executeBindings, so setting it alone refreshes
     * every view and reinstalls both text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any setter or invalidateAll has marked a bit that executeBindings has not yet
     * consumed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id to the matching setter; for example, id 79 with "bob" calls
     * setLogin("bob"). A value of the wrong type throws ClassCastException, and an unknown id
     * returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (111 == variableId) {
                setOnPaswordForgottenClickListener((android.view.View.OnClickListener) variable);
            }
            else if (79 == variableId) {
                setLogin((String) variable);
            }
            else if (39 == variableId) {
                setError((String) variable);
            }
            else if (97 == variableId) {
                setOnCreateAccountClickListener((android.view.View.OnClickListener) variable);
            }
            else if (3 == variableId) {
                setAfterTextChanged((java.lang.Runnable) variable);
            }
            else if (136 == variableId) {
                setPassword((java.lang.String) variable);
            }
            else if (105 == variableId) {
                setOnLoginClickListener((android.view.View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Setter pattern shared by all seven variables: store the value, OR its own dirty bit (here
     * 0x1) under the lock, notify property id 111, then request a rebind. The view changes only on
     * the next executeBindings.
     */
    public void setOnPaswordForgottenClickListener(@Nullable android.view.View.OnClickListener OnPaswordForgottenClickListener) {
        this.mOnPaswordForgottenClickListener = OnPaswordForgottenClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnPaswordForgottenClickListener() {
        return mOnPaswordForgottenClickListener;
    }
    /**
     * Also called from loginTextAttrChanged when the user types, so the text can come from either
     * direction.
     */
    public void setLogin(@Nullable String Login) {
        this.mLogin = Login;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Nullable
    public String getLogin() {
        return mLogin;
    }
    /**
     * Bit 0x4 drives both the error text and whether the password layout shows an error.
     */
    public void setError(@Nullable String Error) {
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public String getError() {
        return mError;
    }
    public void setOnCreateAccountClickListener(@Nullable android.view.View.OnClickListener OnCreateAccountClickListener) {
        this.mOnCreateAccountClickListener = OnCreateAccountClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnCreateAccountClickListener() {
        return mOnCreateAccountClickListener;
    }
    /**
     * Bit 0x10 is not tested by any mask in executeBindings; the Runnable is read fresh each time
     * _internalCallbackAfterTextChanged fires, so a new value takes effect immediately.
     */
    public void setAfterTextChanged(@Nullable java.lang.Runnable AfterTextChanged) {
        this.mAfterTextChanged = AfterTextChanged;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Runnable getAfterTextChanged() {
        return mAfterTextChanged;
    }
    public void setPassword(@Nullable java.lang.String Password) {
        this.mPassword = Password;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(136);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getPassword() {
        return mPassword;
    }
    /**
     * Bit 0x40 combines with 0x80 into the 0xc0 mask that refreshes loginButton.
     */
    public void setOnLoginClickListener(@Nullable android.view.View.OnClickListener OnLoginClickListener) {
        this.mOnLoginClickListener = OnLoginClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnLoginClickListener() {
        return mOnLoginClickListener;
    }

    /**
     * No observable fields are registered, so no change notification can mark anything dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags in one locked step, so a setter running during this pass marks
     * its bit for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String viewModelPassword = mPassword;
        android.view.View.OnClickListener viewModelOnLoginClickListener = mOnLoginClickListener;
        java.lang.String viewModelError = mError;
        java.lang.String viewModelLogin = mLogin;
        android.view.View.OnClickListener viewModelOnCreateAccountClickListener = mOnCreateAccountClickListener;
        android.view.View.OnClickListener viewModelOnPaswordForgottenClickListener = mOnPaswordForgottenClickListener;
        // onPaswordForgottenClickListener != null
        boolean viewModelOnPaswordForgottenClickListenerJavaLangObjectNull = false;
        // onLoginClickListener != null
        boolean viewModelOnLoginClickListenerJavaLangObjectNull = false;
        // onCreateAccountClickListener != null
        boolean viewModelOnCreateAccountClickListenerJavaLangObjectNull = false;
        // error != null
        boolean viewModelGetErrorJavaLangObjectNull = false;

        // Each mask is a variable's bit ORed with 0x80. For example, after
        // setOnPaswordForgottenClickListener alone the flags are 0x1, and 0x1 & 0x81 is nonzero.
        if ((dirtyFlags & 0x81L) != 0) {
            viewModelOnPaswordForgottenClickListenerJavaLangObjectNull = (viewModelOnPaswordForgottenClickListener) != (null);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            viewModelOnLoginClickListenerJavaLangObjectNull = (viewModelOnLoginClickListener) != (null);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            viewModelOnCreateAccountClickListenerJavaLangObjectNull = (viewModelOnCreateAccountClickListener) != (null);
        }
        // Example: setError("Wrong password") gives flags 0x4, so the error is shown and
        // errorEnabled is true. setError(null) clears the text and passes false.
        if ((dirtyFlags & 0x84L) != 0) {
            viewModelGetErrorJavaLangObjectNull = (viewModelError) != (null);
        }
        // The button's visibility follows whether a listener is set, converted through
        // BindingUtils.convertBooleanToVisibility.
        if ((dirtyFlags & 0x81L) != 0) {
            this.forgottenPasswordButton.setOnClickListener(viewModelOnPaswordForgottenClickListener);
            this.forgottenPasswordButton.setVisibility(BindingUtils.convertBooleanToVisibility(viewModelOnPaswordForgottenClickListenerJavaLangObjectNull));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.loginButton.setOnClickListener(viewModelOnLoginClickListener);
            this.loginButton.setVisibility(BindingUtils.convertBooleanToVisibility(viewModelOnLoginClickListenerJavaLangObjectNull));
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.createAccountButton.setOnClickListener(viewModelOnCreateAccountClickListener);
            this.createAccountButton.setVisibility(BindingUtils.convertBooleanToVisibility(viewModelOnCreateAccountClickListenerJavaLangObjectNull));
        }
        if ((dirtyFlags & 0x82L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.loginEditText, viewModelLogin);
        }
        // Watchers are installed only on a full invalidate, because the callbacks and inverse
        // listeners are fixed objects that never change after construction.
        if ((dirtyFlags & 0x80L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, loginCallback, loginTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, passwordCallback, passwordTextAttrChanged);
        }
        // Mask 0xa0 is the password bit 0x20 plus 0x80; typing sets that bit through
        // passwordTextAttrChanged.
        if ((dirtyFlags & 0xa0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, viewModelPassword);
        }
        // Error text and errorEnabled are applied together so the layout never shows an error flag
        // without its message, or the reverse.
        if ((dirtyFlags & 0x84L) != 0) {
            this.passwordInputLayout.setError(viewModelError);
            this.passwordInputLayout.setErrorEnabled(viewModelGetErrorJavaLangObjectNull);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Source id 1 is the login field and 2 the password field; both run the same Runnable, the
        // Editable argument is not used, and any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                java.lang.Runnable viewModelAfterTextChanged = mAfterTextChanged;
                if (viewModelAfterTextChanged != null) {
                    viewModelAfterTextChanged.run();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                java.lang.Runnable viewModelAfterTextChanged = mAfterTextChanged;
                if (viewModelAfterTextChanged != null) {
                    viewModelAfterTextChanged.run();
                }
                break;
            }
        }
    }
    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static PassLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates pass_login_activity, attaches it to root only when attachToRoot is
     * true, and returns the binding for it.
     */
    @NonNull
    public static PassLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PassLoginActivityBinding>inflate(inflater, R.layout.pass_login_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PassLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then goes through bind so the layout tag is still checked.
     */
    @NonNull
    public static PassLoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.pass_login_activity, null, false), bindingComponent);
    }
    @NonNull
    public static PassLoginActivityBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view whose tag is not "layout/pass_login_activity_0" throws RuntimeException naming the
     * tag it found; a null tag also fails this check.
     */
    @NonNull
    public static PassLoginActivityBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/pass_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PassLoginActivityBinding(bindingComponent, view);
    }
    //end
}
