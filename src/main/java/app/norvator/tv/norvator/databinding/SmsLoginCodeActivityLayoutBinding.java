/*
 * Drives the SMS-code login screen from six variables: two click callbacks, the code and phone
 * number as observable strings, and two observable flags for progress and for the authenticate
 * button. Each setter records a dirty bit and asks for a rebind. The four observables are also
 * registered in slots 0 to 3, so their own changes reach onFieldChange and set the same bits.
 * executeBindings takes and clears the bits, reads each changed value once, derives the phone
 * text, button color and visibilities, and writes only the views whose inputs changed. Text typed
 * into the code field flows back into smsCode through the inverse listener.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.BindingUtils;

public class SmsLoginCodeActivityLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.Button authenticateButton;
    @NonNull
    private final android.widget.TextView phoneNumberText;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    private final android.widget.TextView resendText;
    @NonNull
    public final android.widget.EditText smsCodeEditText;
    @NonNull
    public final android.widget.LinearLayout smsCodeContainer;
    // variables
    @Nullable
    private Runnable mOnResend;
    /**
     * Bits in mDirtyFlags: 0x1 smsCode, 0x2 phoneNumber, 0x4 isProgressShown, 0x8
     * isAuthenticateEnabled, 0x10 onResend, 0x20 onAuthenticate, and 0x40 a full invalidation.
     * Every mask in executeBindings includes 0x40.
     */
    @Nullable
    private android.databinding.ObservableField<String> mSmsCode;
    @Nullable
    private android.databinding.ObservableField<String> mPhoneNumber;
    @Nullable
    private android.databinding.ObservableBoolean mIsProgressShown;
    @Nullable
    private Runnable mOnAuthenticate;
    @Nullable
    private android.databinding.ObservableBoolean mIsAuthenticateEnabled;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener smsCodeEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the edit text's content changes and copies the current text into the bound
        // smsCode field, or drops the text when no field is set. When the field takes the new
        // value, it notifies this binding through slot 0, which marks 0x1 for the next pass.
        @Override
        public void onChange() {
            // Inverse of smsCode.get()
            //         is smsCode.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(smsCodeEditText);
            // localize variables for thread safety
            android.databinding.ObservableField<java.lang.String> smsCode = mSmsCode;
            // smsCode != null
            boolean smsCodeJavaLangObjectNull = false;


            smsCodeJavaLangObjectNull = (smsCode) != (null);
            if (smsCodeJavaLangObjectNull) {




                smsCode.set(((String) (callbackArg_0)));
            }
        }
    };

    public SmsLoginCodeActivityLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves listener slots 0 to 3 used by updateRegistration in the observable
        // setters. The 7 covers views 0 to 6, which are found by their binding tags because
        // sViewsWithIds is null; each tag is then cleared.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.authenticateButton = (android.widget.Button) bindings[4];
        this.authenticateButton.setTag(null);
        this.phoneNumberText = (android.widget.TextView) bindings[2];
        this.phoneNumberText.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.resendText = (android.widget.TextView) bindings[5];
        this.resendText.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.smsCodeContainer = (android.widget.LinearLayout) bindings[1];
        this.smsCodeContainer.setTag(null);
        this.smsCodeEditText = (android.widget.EditText) bindings[3];
        this.smsCodeEditText.setTag(null);
        // invalidateAll leaves only 0x40 set, so the first pass writes every view and installs the
        // text watcher.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-invalidation bit alone. Because every mask in
            // executeBindings includes 0x40, one pass refreshes all views.
            mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable to its setter by numeric id. An unknown id changes nothing and returns
        // false, and a value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (119 == variableId) {
            setOnResend((Runnable) variable);
        }
        else if (166 == variableId) {
            setSmsCode((android.databinding.ObservableField<String>) variable);
        }
        else if (137 == variableId) {
            setPhoneNumber((android.databinding.ObservableField<String>) variable);
        }
        else if (68 == variableId) {
            setIsProgressShown((android.databinding.ObservableBoolean) variable);
        }
        else if (92 == variableId) {
            setOnAuthenticate((Runnable) variable);
        }
        else if (57 == variableId) {
            setIsAuthenticateEnabled((android.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Callbacks are not observable, so only the flag is set; the new Runnable reaches the resend
     * text on the next pass through mask 0x50.
     */
    public void setOnResend(@Nullable Runnable OnResend) {
        this.mOnResend = OnResend;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    @Nullable
    public Runnable getOnResend() {
        return mOnResend;
    }
    public void setSmsCode(@Nullable android.databinding.ObservableField<String> SmsCode) {
        // updateRegistration runs before the field is replaced. It stops listening to the previous
        // observable in slot 0 and listens to the new one, so changes to a swapped-out field no
        // longer mark 0x1; passing null only drops the listener.
        updateRegistration(0, SmsCode);
        this.mSmsCode = SmsCode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(166);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableField<String> getSmsCode() {
        return mSmsCode;
    }
    public void setPhoneNumber(@Nullable android.databinding.ObservableField<String> PhoneNumber) {
        // Same steps as setSmsCode, using slot 1 and bit 0x2.
        updateRegistration(1, PhoneNumber);
        this.mPhoneNumber = PhoneNumber;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableField<String> getPhoneNumber() {
        return mPhoneNumber;
    }
    public void setIsProgressShown(@Nullable android.databinding.ObservableBoolean IsProgressShown) {
        // Same steps, using slot 2 and bit 0x4.
        updateRegistration(2, IsProgressShown);
        this.mIsProgressShown = IsProgressShown;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableBoolean getIsProgressShown() {
        return mIsProgressShown;
    }
    public void setOnAuthenticate(@Nullable Runnable OnAuthenticate) {
        // Only sets 0x20, so the authenticate button's click handler is rebound on the next pass.
        this.mOnAuthenticate = OnAuthenticate;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    @Nullable
    public Runnable getOnAuthenticate() {
        return mOnAuthenticate;
    }
    public void setIsAuthenticateEnabled(@Nullable android.databinding.ObservableBoolean IsAuthenticateEnabled) {
        // Same steps, using slot 3 and bit 0x8.
        updateRegistration(3, IsAuthenticateEnabled);
        this.mIsAuthenticateEnabled = IsAuthenticateEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableBoolean getIsAuthenticateEnabled() {
        return mIsAuthenticateEnabled;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 smsCode, 1 phoneNumber, 2
        // isProgressShown, 3 isAuthenticateEnabled. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSmsCode((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePhoneNumber((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeIsProgressShown((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeIsAuthenticateEnabled((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSmsCode(android.databinding.ObservableField<java.lang.String> SmsCode, int fieldId) {
        // Field id 0 is the whole-object notice that ObservableField and ObservableBoolean send
        // when set. Other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhoneNumber(android.databinding.ObservableField<java.lang.String> PhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsProgressShown(android.databinding.ObservableBoolean IsProgressShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsAuthenticateEnabled(android.databinding.ObservableBoolean IsAuthenticateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A setter that runs during this pass sets a
        // fresh bit and requests another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isAuthenticateEnabledGet = false;
        java.lang.String phoneNumberGet = null;
        java.lang.String phoneNumberTextAndroidStringPhoneNumberFormatPhoneNumber = null;
        boolean smsCodeContainerVisible = false;
        Runnable onResend = mOnResend;
        android.databinding.ObservableField<java.lang.String> smsCode = mSmsCode;
        int authenticateButtonAndroidColorColor100AuthenticateButtonAndroidColorColor30 = 0;
        android.databinding.ObservableField<java.lang.String> phoneNumber = mPhoneNumber;
        android.databinding.ObservableBoolean isProgressShown = mIsProgressShown;
        Runnable onAuthenticate = mOnAuthenticate;
        boolean isProgressShownGet = false;
        java.lang.String smsCodeGet = null;
        // phoneNumber.get() != null
        boolean phoneNumberGetJavaLangObjectNull = false;
        android.databinding.ObservableBoolean isAuthenticateEnabled = mIsAuthenticateEnabled;

        // Each block reads one observable only when that observable's bit or 0x40 is set; a null
        // observable leaves the default of null or false.
        if ((dirtyFlags & 0x41L) != 0) {
            if (smsCode != null) {
                smsCodeGet = smsCode.get();
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            if (phoneNumber != null) {
                phoneNumberGet = phoneNumber.get();
            }


            // Bits 0x100 and 0x80 record which branch the null test took, but only in the local
            // copy; they are never written back to mDirtyFlags.
            phoneNumberGetJavaLangObjectNull = (phoneNumberGet) != (null);
            if ((dirtyFlags & 0x42L) != 0) {
                if (phoneNumberGetJavaLangObjectNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // Example: isProgressShown holding true gives isProgressShownGet true and
        // smsCodeContainerVisible false. A null isProgressShown reads as false and gives the
        // reverse.
        if ((dirtyFlags & 0x44L) != 0) {
            if (isProgressShown != null) {
                isProgressShownGet = isProgressShown.get();
            }


            // the code container is shown while no progress is shown
            smsCodeContainerVisible = !isProgressShownGet;
        }
        // A null isAuthenticateEnabled reads as false, so the button is disabled and gets the
        // black30 color. Bits 0x400 and 0x200 again mark the branch only in the local flags.
        if ((dirtyFlags & 0x48L) != 0) {
            if (isAuthenticateEnabled != null) {
                isAuthenticateEnabledGet = isAuthenticateEnabled.get();
            }
            if ((dirtyFlags & 0x48L) != 0) {
                if (isAuthenticateEnabledGet) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // isAuthenticateEnabled.get() ? @color/white100 : @color/black30
                authenticateButtonAndroidColorColor100AuthenticateButtonAndroidColorColor30 = ((isAuthenticateEnabledGet) ? (getColorFromResource(authenticateButton, R.color.white100)) : (getColorFromResource(authenticateButton, R.color.black30)));
        }
        // Example: when phoneNumber is unset or holds null, the text is the phone_number_format
        // string followed by sms_phone_number_dots; otherwise the number itself follows the format
        // string.
        if ((dirtyFlags & 0x42L) != 0) {
                // phoneNumber.get() != null ? phoneNumber.get() : @string/sms_phone_number_dots
                java.lang.String phoneNumberOrDots = ((phoneNumberGetJavaLangObjectNull) ? (phoneNumberGet) : (phoneNumberText.getResources().getString(R.string.sms_phone_number_dots)));
                // @string/phone_number_format + phone number or dots
                phoneNumberTextAndroidStringPhoneNumberFormatPhoneNumber = phoneNumberText.getResources().getString(R.string.phone_number_format) + phoneNumberOrDots;
        }

        // The writes below use the same masks as the reads above, so each view is set only from a
        // value computed in this pass.
        if ((dirtyFlags & 0x42L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumberText, phoneNumberTextAndroidStringPhoneNumberFormatPhoneNumber);
        }
        // Color and enabled state come from the same boolean in the same block, so they change
        // together.
        if ((dirtyFlags & 0x48L) != 0) {
            this.authenticateButton.setTextColor(authenticateButtonAndroidColorColor100AuthenticateButtonAndroidColorColor30);
            this.authenticateButton.setEnabled(isAuthenticateEnabledGet);
        }
        // Mask 0x60 is onAuthenticate's 0x20 plus 0x40, and 0x50 below is onResend's 0x10 plus
        // 0x40. Each handler is rebound only when its Runnable is replaced or on a full pass.
        if ((dirtyFlags & 0x60L) != 0) {
            BindingUtils.onSimpleClickEvents(this.authenticateButton, onAuthenticate);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            BindingUtils.onSimpleClickEvents(this.resendText, onResend);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // The progress bar gets the flag and the code container gets its negation, so the two
            // views are always given opposite values.
            this.progressBar.setVisibility(BindingUtils.convertBooleanToVisibility(isProgressShownGet));
            this.smsCodeContainer.setVisibility(BindingUtils.convertBooleanToVisibility(smsCodeContainerVisible));
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // Pushes smsCode to the field whenever it changes, including changes that came from
            // typing through the inverse listener.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.smsCodeEditText, smsCodeGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Runs only on a full invalidation (0x40), such as the one from the constructor's
            // invalidateAll, so the inverse listener is attached on the first pass; changing
            // smsCode alone never reattaches it.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.smsCodeEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, smsCodeEditTextandroidTextAttrChanged);
        }
    }
    //dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static SmsLoginCodeActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SmsLoginCodeActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which hands the root to this class; the overloads
        // without a component use the default one.
        return android.databinding.DataBindingUtil.<SmsLoginCodeActivityLayoutBinding>inflate(inflater, R.layout.sms_login_code_activity_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SmsLoginCodeActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SmsLoginCodeActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.sms_login_code_activity_layout, null, false), bindingComponent);
    }
    @NonNull
    public static SmsLoginCodeActivityLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SmsLoginCodeActivityLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from sms_login_code_activity_layout carries this tag. Any other
        // view fails with a RuntimeException that shows the tag found.
        if (!"layout/sms_login_code_activity_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SmsLoginCodeActivityLayoutBinding(bindingComponent, view);
    }
}
