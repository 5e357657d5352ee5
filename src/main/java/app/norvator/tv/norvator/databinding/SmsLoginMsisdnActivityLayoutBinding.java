/*
 * Binds an SMS phone-number login screen's views to seven variables: two click Runnables, a plain
 * visibility boolean, and four observables for the send-code enabled state, the phone number text,
 * the progress state and the entering state. Each setter or observed change ORs a bit into
 * mDirtyFlags and schedules a rebind. executeBindings then takes and clears those bits and updates
 * only the views whose mask overlaps them. Text typed into phoneNumberEditText flows back into the
 * bound ObservableField through an inverse listener, so the number is kept in sync both ways.
 * Instances come from the static inflate and bind factories, which require the
 * sms_login_msisdn_activity_layout layout.
 */
package app.norvator.tv.norvator.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.R;

public class SmsLoginMsisdnActivityLayoutBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because the layout has no included sub-layouts to bind.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to slots in the bindings array for views that are located by id;
     * phone_number_container fills slot 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.norvator.tv.norvator.R.id.phone_number_container, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.LinearLayout phoneNumberContainer;
    @NonNull
    public final tv.norvator.norvator_components.PrefixEditText phoneNumberEditText;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    // variables
    @Nullable
    private Runnable mOnLoginWithLoginAndPass;
    @Nullable
    private boolean mIsPhoneNumberVisible;
    @Nullable
    private Runnable mOnSendCode;
    @Nullable
    private android.databinding.ObservableBoolean mIsSendCodeEnabled;
    @Nullable
    private android.databinding.ObservableField<java.lang.String> mPhoneNumber;
    @Nullable
    private android.databinding.ObservableBoolean mIsProgressShown;
    @Nullable
    private android.databinding.ObservableBoolean mIsUserEnteringPhoneNumber;
    /**
     * Runs on each edit-text content change once the watcher from executeBindings is attached,
     * copying the current text into mPhoneNumber so the observable follows user input.
     */
    private android.databinding.InverseBindingListener phoneNumberEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of phoneNumber.get()
            //         is phoneNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneNumberEditText);
            // localize variables for thread safety
            android.databinding.ObservableField<java.lang.String> phoneNumber = mPhoneNumber;
            // phoneNumber != null
            boolean phoneNumberJavaLangObjectNull = false;

            // When no phoneNumber observable is bound, the typed text is dropped. Otherwise set()
            // notifies the slot-1 listener, which marks bit 0x2 and lets executeBindings write the
            // value back to the edit text.
            phoneNumberJavaLangObjectNull = (phoneNumber) != (null);
            if (phoneNumberJavaLangObjectNull) {

                phoneNumber.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public SmsLoginMsisdnActivityLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, 0 through 3, that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 4);
        // Collects 8 views into slots 0 to 7. Slot 3 is the edit text, and slot 7 is the container
        // found through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each tagged view's tag is cleared once it is mapped. phoneNumberContainer is the only
        // view here whose tag is left alone, since it was located by id.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.phoneNumberContainer = (android.widget.LinearLayout) bindings[7];
        this.phoneNumberEditText = (tv.norvator.norvator_components.PrefixEditText) bindings[3];
        this.phoneNumberEditText.setTag(null);
        // Ties this binding to the root view before invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces, rather than ORs, the all-ones starting value with 0x80. Every mask in
                // executeBindings includes 0x80, so the next pass refreshes all views and attaches
                // the text watcher.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change has not yet reached the views. The read is locked so
            // it agrees with the setters and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to its typed setter and returns false for any other id, so a caller
     * can tell the variable does not belong to this layout. A value of the wrong type fails the
     * cast with ClassCastException, and null for id 65 fails when it is unboxed to boolean.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (106 == variableId) {
            setOnLoginWithLoginAndPass((Runnable) variable);
        }
        else if (65 == variableId) {
            setIsPhoneNumberVisible((boolean) variable);
        }
        else if (121 == variableId) {
            setOnSendCode((Runnable) variable);
        }
        else if (70 == variableId) {
            setIsSendCodeEnabled((android.databinding.ObservableBoolean) variable);
        }
        else if (137 == variableId) {
            setPhoneNumber((android.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (68 == variableId) {
            setIsProgressShown((android.databinding.ObservableBoolean) variable);
        }
        else if (71 == variableId) {
            setIsUserEnteringPhoneNumber((android.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the click action and marks bit 0x10. It then reports the change under id 106, the
     * same id setVariable accepts, and schedules executeBindings, which rewires mboundView5's
     * click through mask 0x90.
     */
    public void setOnLoginWithLoginAndPass(@Nullable Runnable OnLoginWithLoginAndPass) {
        this.mOnLoginWithLoginAndPass = OnLoginWithLoginAndPass;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Nullable
    public Runnable getOnLoginWithLoginAndPass() {
        return mOnLoginWithLoginAndPass;
    }
    /**
     * Marks bit 0x20. Mask 0xa0 in executeBindings then refreshes mboundView2's visibility,
     * whether the edit text is enabled, and its prefix.
     */
    public void setIsPhoneNumberVisible(boolean IsPhoneNumberVisible) {
        this.mIsPhoneNumberVisible = IsPhoneNumberVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    public boolean getIsPhoneNumberVisible() {
        return mIsPhoneNumberVisible;
    }
    /**
     * Marks bit 0x40, which mask 0xc0 uses to rewire mboundView4's click to the new Runnable.
     */
    public void setOnSendCode(@Nullable Runnable OnSendCode) {
        this.mOnSendCode = OnSendCode;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(121);
        super.requestRebind();
    }
    @Nullable
    public Runnable getOnSendCode() {
        return mOnSendCode;
    }
    /**
     * updateRegistration moves listening in slot 0 from the old observable to this one, so later
     * set() calls on it reach onFieldChange. Bit 0x1 then refreshes the send button's enabled
     * state and text color.
     */
    public void setIsSendCodeEnabled(@Nullable android.databinding.ObservableBoolean IsSendCodeEnabled) {
        updateRegistration(0, IsSendCodeEnabled);
        this.mIsSendCodeEnabled = IsSendCodeEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableBoolean getIsSendCodeEnabled() {
        return mIsSendCodeEnabled;
    }
    /**
     * Registers the new observable in slot 1, so its changes mark bit 0x2, which pushes its
     * current value into phoneNumberEditText.
     */
    public void setPhoneNumber(@Nullable android.databinding.ObservableField<java.lang.String> PhoneNumber) {
        updateRegistration(1, PhoneNumber);
        this.mPhoneNumber = PhoneNumber;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    @Nullable
    public android.databinding.ObservableField<java.lang.String> getPhoneNumber() {
        return mPhoneNumber;
    }
    /**
     * Slot 2 and bit 0x4 drive the paired visibility of mboundView1 and the progress bar
     * mboundView6.
     */
    public void setIsProgressShown(@Nullable android.databinding.ObservableBoolean IsProgressShown) {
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
    public void setIsUserEnteringPhoneNumber(@Nullable android.databinding.ObservableBoolean IsUserEnteringPhoneNumber) {
        this.mIsUserEnteringPhoneNumber = IsUserEnteringPhoneNumber;
    }
    @Nullable
    public android.databinding.ObservableBoolean getIsUserEnteringPhoneNumber() {
        return mIsUserEnteringPhoneNumber;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsSendCodeEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePhoneNumber((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeIsProgressShown((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeIsUserEnteringPhoneNumber((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsSendCodeEnabled(android.databinding.ObservableBoolean IsSendCodeEnabled, int fieldId) {
        // fieldId 0 is the whole-value change an observable reports from set(); any other id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhoneNumber(android.databinding.ObservableField<java.lang.String> PhoneNumber, int fieldId) {
        // Same rule: only whole-value changes of the phone number mark bit 0x2.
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
    private boolean onChangeIsUserEnteringPhoneNumber(android.databinding.ObservableBoolean IsUserEnteringPhoneNumber, int fieldId) {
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
        // Snapshots and clears the flags under the lock, so changes arriving during this pass set
        // fresh bits and schedule another pass instead of being lost. Fields are also copied into
        // locals so every update in this pass sees one set of values.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // phoneNumber.get()
        java.lang.String phoneNumberGet = null;
        // onLoginWithLoginAndPass
        Runnable onLoginWithLoginAndPass = mOnLoginWithLoginAndPass;
        // isPhoneNumberVisible
        boolean isPhoneNumberVisible = mIsPhoneNumberVisible;
        // !isProgressShown.get()
        boolean isProgressShownGet1 = false;
        // onSendCode
        Runnable onSendCode = mOnSendCode;
        // isSendCodeEnabled
        android.databinding.ObservableBoolean isSendCodeEnabled = mIsSendCodeEnabled;
        // isSendCodeEnabled.get()
        boolean isSendCodeEnabledGet = false;
        // phoneNumber
        android.databinding.ObservableField<java.lang.String> phoneNumber = mPhoneNumber;
        // isProgressShown
        android.databinding.ObservableBoolean isProgressShown = mIsProgressShown;
        // isProgressShown.get()
        boolean isProgressShownGet = false;
        // isPhoneNumberVisible ? @string/phone_number_format : @string/phone_number_format + @string/sms_phone_number_dots
        java.lang.String phoneNumberPrefix = null;
        // isSendCodeEnabled.get() ? @color/white100 : @color/black30
        int sendCodeTextColor = 0;

        // Mask 0xa0 matches bit 0x20 (isPhoneNumberVisible set) or 0x80 (full invalidation).
        if ((dirtyFlags & 0xa0L) != 0) {
            if((dirtyFlags & 0xa0L) != 0) {
                if(isPhoneNumberVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            // When visible, the prefix is just the phone_number_format string. When hidden, the
            // sms_phone_number_dots string is appended after it. Both strings are read from the
            // edit text's resources.
            phoneNumberPrefix = ((isPhoneNumberVisible) ? (phoneNumberEditText.getResources().getString(R.string.phone_number_format)) : (phoneNumberEditText.getResources().getString(R.string.phone_number_format) + phoneNumberEditText.getResources().getString(R.string.sms_phone_number_dots)));
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // A null observable leaves isSendCodeEnabledGet false, so the button is disabled and
            // given black30.
            if (isSendCodeEnabled != null) {
                    // read isSendCodeEnabled.get()
                    isSendCodeEnabledGet = isSendCodeEnabled.get();
            }
            if((dirtyFlags & 0x81L) != 0) {
                if(isSendCodeEnabledGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            // Chooses white100 when enabled and black30 otherwise. Mask 0x81 covers a new
            // observable or its value change (both bit 0x1) as well as full invalidation.
            sendCodeTextColor = ((isSendCodeEnabledGet) ? (getColorFromResource(mboundView4, R.color.white100)) : (getColorFromResource(mboundView4, R.color.black30)));
        }
        // A null observable leaves phoneNumberGet null, and that null is what setText receives.
        if ((dirtyFlags & 0x82L) != 0 && phoneNumber != null) {
                // read phoneNumber.get()
                phoneNumberGet = phoneNumber.get();
        }
        if ((dirtyFlags & 0x84L) != 0) {
            if (isProgressShown != null) {
                    // read isProgressShown.get()
                    isProgressShownGet = isProgressShown.get();
            }

            // mboundView1 receives the inverse of what the progress bar receives. For example,
            // isProgressShown true passes false for mboundView1 and true for mboundView6. A null
            // observable counts as false.
            isProgressShownGet1 = !isProgressShownGet;
        }
        if ((dirtyFlags & 0x84L) != 0) {
            this.mboundView1.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isProgressShownGet1));
            this.mboundView6.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isProgressShownGet));
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.mboundView2.setVisibility(app.norvator.tv.norvator.ds.BindingUtils.convertBooleanToVisibility(isPhoneNumberVisible));
            // The edit text accepts input only while isPhoneNumberVisible is true.
            this.phoneNumberEditText.setEnabled(isPhoneNumberVisible);
            this.phoneNumberEditText.setPrefix(phoneNumberPrefix);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.mboundView4.setEnabled(isSendCodeEnabledGet);
            this.mboundView4.setTextColor(sendCodeTextColor);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Rewired on a new onSendCode (0x40) or a full invalidation; the Runnable passed may
            // be null.
            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.mboundView4, onSendCode);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // Rewired on a new onLoginWithLoginAndPass (0x10) or a full invalidation.
            app.norvator.tv.norvator.ds.BindingUtils.onSimpleClickEvents(this.mboundView5, onLoginWithLoginAndPass);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // Runs on slot-1 changes, including those the inverse listener causes from user
            // typing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumberEditText, phoneNumberGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Attached only on a full invalidation (0x80) because the watcher depends on no
            // variable. It is what calls the inverse listener when the user edits the text.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneNumberEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneNumberEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static SmsLoginMsisdnActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SmsLoginMsisdnActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when attachToRoot is true, and
        // returns the binding for it.
        return (SmsLoginMsisdnActivityLayoutBinding)android.databinding.DataBindingUtil.<SmsLoginMsisdnActivityLayoutBinding>inflate(inflater, app.norvator.tv.norvator.R.layout.sms_login_msisdn_activity_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SmsLoginMsisdnActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SmsLoginMsisdnActivityLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and detached, then validates and binds the root through bind.
        return bind(inflater.inflate(app.norvator.tv.norvator.R.layout.sms_login_msisdn_activity_layout, null, false), bindingComponent);
    }
    @NonNull
    public static SmsLoginMsisdnActivityLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SmsLoginMsisdnActivityLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. A view from another layout, or one with no
        // tag, throws a RuntimeException naming the tag it found.
        if (!"layout/sms_login_msisdn_activity_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SmsLoginMsisdnActivityLayoutBinding(bindingComponent, view);
    }
}
