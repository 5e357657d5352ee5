/*
 * Binds a login/password dialog layout to seven settable values: two strings that flow both ways
 * with the two EditTexts, an error string shown on the password input layout, three click
 * listeners that also drive their own button's visibility, and a Runnable run after either field's
 * text changes. Each setter stores its value, sets one bit in mDirtyFlags and asks the data
 * binding library for a rebind. executeBindings later takes and clears those bits and updates only
 * the views whose bits are set. Typed text comes back through the two InverseBindingListener
 * fields into setLogin or setPassword, while the two AfterTextChanged callbacks send both fields'
 * events into _internalCallbackAfterTextChanged.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.AfterTextChanged;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Implements AfterTextChanged.Listener so the two callback objects built in the constructor can
 * report back to this instance, each with its own source id.
 */
public class LoginPasswordDialogContentBinding extends ViewDataBinding implements AfterTextChanged.Listener {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.Button loginButton;
    @NonNull
    public final android.widget.EditText loginEditText;
    @NonNull
    public final android.support.design.widget.TextInputLayout loginInputLayout;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.Button mboundView6;
    @NonNull
    public final android.widget.EditText passwordEditText;
    @NonNull
    public final android.support.design.widget.TextInputLayout passwordInputLayout;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener loginEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Called when the login field's text changes. It reads the current text and passes it to
        // setLogin, which sets bit 0x2, so the next rebind writes that same string back to
        // loginEditText.
        @Override
        public void onChange() {
            // Inverse of mLogin
            //         is mLogin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(loginEditText);
            // localize variables for thread safety
            // mLogin
            java.lang.String loginMLogin = mLogin;

            setLogin(((java.lang.String) (callbackArg_0)));
        }
    };
    /**
     * Same round trip as the login listener, but from passwordEditText into setPassword and bit
     * 0x20.
     */
    private android.databinding.InverseBindingListener passwordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPassword
            //         is mPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            // localize variables for thread safety
            // mPassword
            java.lang.String passwordMPassword = mPassword;

            setPassword(((java.lang.String) (callbackArg_0)));
        }
    };
    // Property
    @Nullable
    private java.lang.String mLogin;
    @Nullable
    private android.view.View.OnClickListener mOnLoginClickListener;
    @Nullable
    private android.view.View.OnClickListener mOnCreateAccountClickListener;
    @Nullable
    private java.lang.String mError;
    @Nullable
    private java.lang.Runnable mAfterTextChanged;
    @Nullable
    private java.lang.String mPassword;
    @Nullable
    private android.view.View.OnClickListener mOnPaswordForgottenClickListener;
    /**
     * One bit per variable: 0x1 pasword-forgotten listener, 0x2 login, 0x4 error, 0x8
     * create-account listener, 0x10 afterTextChanged, 0x20 password, 0x40 login listener, and 0x80
     * for a full rebind. It starts with every bit set until the constructor's invalidateAll
     * narrows it to 0x80. Every later read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the login input layout is found by resource id, into slot 7. The other bound views
        // are found by the binding tags the layout gives them, which is why the constructor clears
        // their tags but not this one's.
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.login_input_layout, 7);
    }

    /**
     * Sends passwordEditText's after-text events to _internalCallbackAfterTextChanged with source
     * id 2. mCallback5 does the same for loginEditText with id 1.
     */
    @Nullable
    private final android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback6;
    @Nullable
    private final android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback5;

    /**
     * Maps the eight slots of the inflated tree to fields and clears the binding tags on the views
     * found by tag. It then creates both text callbacks and calls invalidateAll, so the first
     * executeBindings pass applies every view update and installs the text watchers.
     */
    public LoginPasswordDialogContentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.loginButton = ((android.widget.Button) (bindings[5]));
        this.loginButton.setTag(null);
        this.loginEditText = ((android.widget.EditText) (bindings[1]));
        this.loginEditText.setTag(null);
        this.loginInputLayout = ((android.support.design.widget.TextInputLayout) (bindings[7]));
        this.mboundView0 = ((android.widget.LinearLayout) (bindings[0]));
        this.mboundView0.setTag(null);
        this.mboundView4 = ((android.widget.Button) (bindings[4]));
        this.mboundView4.setTag(null);
        this.mboundView6 = ((android.widget.Button) (bindings[6]));
        this.mboundView6.setTag(null);
        this.passwordEditText = ((android.widget.EditText) (bindings[3]));
        this.passwordEditText.setTag(null);
        this.passwordInputLayout = ((android.support.design.widget.TextInputLayout) (bindings[2]));
        this.passwordInputLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new android.databinding.generated.callback.AfterTextChanged(this, 2);
        mCallback5 = new android.databinding.generated.callback.AfterTextChanged(this, 1);
        // Runs last so that the callbacks used by the 0x80 branch of executeBindings already
        // exist.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing them. 0x80 alone is enough because every mask tested in
     * executeBindings includes it, so a full pass reapplies every view update no matter which
     * variables changed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Stays true while any dirty bit is set, that is, until executeBindings has taken and cleared
     * them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by its numeric binding id to the matching setter. An unknown id changes
     * nothing and returns false. A value of the wrong type for a known id fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (111 == variableId) {
            setOnPaswordForgottenClickListener((android.view.View.OnClickListener) variable);
        }
        else if (79 == variableId) {
            setLogin((java.lang.String) variable);
        }
        else if (39 == variableId) {
            setError((java.lang.String) variable);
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
     * Every setter below follows the same steps: store the value, set its own dirty bit under the
     * lock, notify observers with the same id setVariable uses, and request a rebind. The view
     * itself is updated later in executeBindings, not here.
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
    public void setLogin(@Nullable java.lang.String Login) {
        this.mLogin = Login;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getLogin() {
        return mLogin;
    }
    public void setError(@Nullable java.lang.String Error) {
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getError() {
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
     * Bit 0x10 is set here, but no block in executeBindings tests it. The Runnable is read from
     * mAfterTextChanged each time a text event arrives, so a new value takes effect on the next
     * edit.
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
     * This binding registers no observed fields (it passes 0 to the superclass), so there is never
     * a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the dirty bits in one locked step and copies every variable into locals.
     * Then, for each view, it tests a mask made of that view's bits plus 0x80. Example: after
     * setLogin and setError the flags are 0x2|0x4 = 0x6. Then 0x6 & 0x82 updates loginEditText,
     * 0x6 & 0x84 updates the password error, and every other mask gives 0, so the buttons and the
     * watchers are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // onPaswordForgottenClickListener
        android.view.View.OnClickListener onPaswordForgottenClickListener = mOnPaswordForgottenClickListener;
        // login
        java.lang.String login = mLogin;
        // error
        java.lang.String error = mError;
        // onPaswordForgottenClickListener != null
        boolean onPaswordForgottenClickListenerJavaLangObjectNull = false;
        // onCreateAccountClickListener
        android.view.View.OnClickListener onCreateAccountClickListener = mOnCreateAccountClickListener;
        // afterTextChanged
        java.lang.Runnable afterTextChanged = mAfterTextChanged;
        // password
        java.lang.String password = mPassword;
        // onCreateAccountClickListener != null
        boolean onCreateAccountClickListenerJavaLangObjectNull = false;
        // onLoginClickListener != null
        boolean onLoginClickListenerJavaLangObjectNull = false;
        // onLoginClickListener
        android.view.View.OnClickListener onLoginClickListener = mOnLoginClickListener;
        // error != null
        boolean errorJavaLangObjectNull = false;

        // Each null check is computed only when its inputs are dirty. Its false default is never
        // used otherwise, because the view block that reads it below tests the same mask and is
        // skipped too.
        if ((dirtyFlags & 0x81L) != 0) {

                    // onPaswordForgottenClickListener != null
                    onPaswordForgottenClickListenerJavaLangObjectNull = (onPaswordForgottenClickListener) != (null);
        }
        if ((dirtyFlags & 0x84L) != 0) {

                    // error != null
                    errorJavaLangObjectNull = (error) != (null);
        }
        if ((dirtyFlags & 0x88L) != 0) {

                    // onCreateAccountClickListener != null
                    onCreateAccountClickListenerJavaLangObjectNull = (onCreateAccountClickListener) != (null);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                    // onLoginClickListener != null
                    onLoginClickListenerJavaLangObjectNull = (onLoginClickListener) != (null);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // A null listener both clears the click handler and passes false to
            // convertBooleanToVisibility, so the button's visibility follows whether a listener is
            // set.
            this.loginButton.setOnClickListener(onLoginClickListener);
            this.loginButton.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(onLoginClickListenerJavaLangObjectNull));
        }
        if ((dirtyFlags & 0x82L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.loginEditText, login);
        }
        // Text watchers are installed only on a full rebind (0x80), not on every value change.
        // Each one pairs an after-text callback with the inverse listener that writes typed text
        // back into the variable.
        if ((dirtyFlags & 0x80L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback5, loginEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback6, passwordEditTextandroidTextAttrChanged);
        }
        // The two other buttons follow the same listener-and-visibility rule: mboundView4 with the
        // create-account listener and bit 0x8, mboundView6 with the pasword-forgotten listener and
        // bit 0x1.
        if ((dirtyFlags & 0x88L) != 0) {

            this.mboundView4.setOnClickListener(onCreateAccountClickListener);
            this.mboundView4.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(onCreateAccountClickListenerJavaLangObjectNull));
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.mboundView6.setOnClickListener(onPaswordForgottenClickListener);
            this.mboundView6.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(onPaswordForgottenClickListenerJavaLangObjectNull));
        }
        // Password text is pushed only when bit 0x20 or a full rebind is pending, so changes to
        // the other variables never rewrite the field.
        if ((dirtyFlags & 0xa0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, password);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // A null error clears the message and also turns the error state off, since the
            // enabled flag is the error != null check computed above.
            this.passwordInputLayout.setError(error);
            this.passwordInputLayout.setErrorEnabled(errorJavaLangObjectNull);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // Source id 1 comes from loginEditText and 2 from passwordEditText. Both run the same
        // mAfterTextChanged Runnable when one is set, and any other id is ignored. The field is
        // read once into a local so that the null check and the run use the same value.
        switch(sourceId) {
            case 1: {

                java.lang.Runnable afterTextChanged = mAfterTextChanged;

                // afterTextChanged != null
                boolean afterTextChangedJavaLangObjectNull = false;
                afterTextChangedJavaLangObjectNull = (afterTextChanged) != (null);
                if (afterTextChangedJavaLangObjectNull) {
                    afterTextChanged.run();
                }
                break;
            }
            case 2: {

                java.lang.Runnable afterTextChanged = mAfterTextChanged;

                // afterTextChanged != null
                boolean afterTextChangedJavaLangObjectNull = false;
                afterTextChangedJavaLangObjectNull = (afterTextChanged) != (null);
                if (afterTextChangedJavaLangObjectNull) {
                    afterTextChanged.run();
                }
                break;
            }
        }
    }
    /**
     * Inflates the dialog layout with the default binding component. When a parent is given,
     * attachToRoot decides whether the view is added to it.
     */
    @NonNull
    public static LoginPasswordDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginPasswordDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LoginPasswordDialogContentBinding)android.databinding.DataBindingUtil.<LoginPasswordDialogContentBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.login_password_dialog_content, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LoginPasswordDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then goes through bind, so the layout tag check applies here
     * too.
     */
    @NonNull
    public static LoginPasswordDialogContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.login_password_dialog_content, null, false), bindingComponent);
    }
    @NonNull
    public static LoginPasswordDialogContentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not this layout's marker, including a view with no tag. It
     * throws RuntimeException before the constructor tries to cast slots from a different tree.
     */
    @NonNull
    public static LoginPasswordDialogContentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/login_password_dialog_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginPasswordDialogContentBinding(bindingComponent, view);
    }
}
