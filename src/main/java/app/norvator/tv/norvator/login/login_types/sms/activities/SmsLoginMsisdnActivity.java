/*
 * First step of SMS login: it asks for a phone number, or skips it when the presenter reports the
 * number is already known, and requests a code sent by SMS. Before sending, it asks for the
 * SMS-receiving permission on newer platforms; the presenter then answers through onCodeSend, or
 * through activityActions for loading and errors. onCodeSend opens the code-entry screen, and a
 * link opens username login instead; both are started with the same request code, and a successful
 * result from either is passed back and closes this screen. Analytics events are logged at each
 * step.
 */
package app.norvator.tv.norvator.login.login_types.sms.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ObservableBoolean;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.databinding.SmsLoginMsisdnActivityLayoutBinding;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.login.base.BaseLoginActions;
import app.norvator.tv.norvator.login.login_types.sms.SmsLoginPresenter;
import app.norvator.tv.norvator.login.login_types.sso.SSOLoginActivity;

public class SmsLoginMsisdnActivity extends AbstractSmsLoginActivity {
    SmsLoginMsisdnActivityLayoutBinding binding;
    ObservableBoolean isSendCodeEnabled = new ObservableBoolean(false);
    ObservableBoolean isUserEnteringNumber = new ObservableBoolean(false);
    private static final int PHONE_NUMBER_LENGTH = 9;
    private static final int LOGIN_ACTIVITY_REQUEST_CODE = 3;
    BaseLoginActions activityActions;

    private IAnalyticsHelper engagement;
    private int REQUEST_PERMISSION_READ_SMS = 1;
    boolean isMsisdnAvailable=false;

    public SmsLoginMsisdnActivity() {
        // The analytics helper is fetched in the constructor, so it is ready before onCreate and
        // any callback.
        engagement = ExApplication.getDataProvider().analytics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before checkForMsisdn, so a presenter callback into
        // shouldShowPhoneNumber finds it set.
        binding = SmsLoginMsisdnActivityLayoutBinding.inflate(getLayoutInflater());
        setup(R.string.sign_in, binding.getRoot());
        initValues(savedInstanceState);
        initActivityActions();
        presenter = new SmsLoginPresenter(ExApplication.getDataProvider(), getDestroyEvent(), this, activityActions);
        presenter.checkForMsisdn();
        setBinding();
    }

    private void initActivityActions() {
        activityActions = new BaseLoginActions(this) {
            @Override
            public void showError() {
                engagement.eventSmsMsisdnError();
                // The dialog is kept in errorAlertDialog and can be dismissed with its OK button
                // or cancelled.
                errorAlertDialog = new AlertDialog.Builder(SmsLoginMsisdnActivity.this)
                        .setTitle(getString(R.string.sms_login_error_title))
                        .setMessage(getString(R.string.sms_login_phone_not_ok))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        }).setCancelable(true)
                        .create();

                DialogsFactory.showDialog(SmsLoginMsisdnActivity.this, errorAlertDialog);
            }

            @Override
            public void showLoading(boolean show) {
                isProgressShown.set(show);
            }
        };
    }

    private void initValues(Bundle savedData) {
        // Restores a typed number only from a non-empty saved state, under the same key that
        // onCodeSend uses for its extra.
        if (savedData != null && !savedData.isEmpty()) {
            phoneNumber.set(savedData.getString("SmsLoginMsisdnActivity.extraPhoneNumber"));
        }
    }

    private void setBinding() {
        binding.setIsProgressShown(isProgressShown);
        binding.setIsSendCodeEnabled(isSendCodeEnabled);
        // Runs once now, so the button reflects a restored number before any typing.
        setSendCodeEnabled();
        binding.phoneNumberEditText.setOnFocusChangeListener((v, hasFocus) -> isUserEnteringNumber.set(hasFocus));
        binding.phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSendCodeEnabled();
            }
        });
        binding.setIsUserEnteringPhoneNumber(isUserEnteringNumber);
        binding.setPhoneNumber(phoneNumber);
        binding.setOnSendCode(this::requestSmsPermissions);
        binding.setOnLoginWithLoginAndPass(() -> {
            engagement.eventLoginWithUsername();
            Intent i = new Intent(SmsLoginMsisdnActivity.this, SSOLoginActivity.class);
            startActivityForResult(i, LOGIN_ACTIVITY_REQUEST_CODE);
        });
        binding.executePendingBindings();
    }

    private void setSendCodeEnabled() {
        // Enabled when the number is already known, or when the typed number has exactly nine
        // characters: eight characters gives false, nine gives true, and ten gives false again.
        isSendCodeEnabled.set(isMsisdnAvailable || (phoneNumber.get() != null && phoneNumber.get().length() == PHONE_NUMBER_LENGTH));
    }

    @Override
    public String getStatsName() {
        return "smsloginmsisdn_page";
    }

    @Override
    public void onCodeSend(String encryptedMsisdn) {
        Intent i = new Intent(SmsLoginMsisdnActivity.this, SmsLoginCodeActivity.class);
        i.putExtra("SmsLoginCodeActivity.encryptedmsisdn", encryptedMsisdn);
        if (!TextUtils.isEmpty(phoneNumber.get())) i.putExtra("SmsLoginMsisdnActivity.extraPhoneNumber", phoneNumber.get());
        engagement.eventAccess("smslogincode_page");
        // A RESULT_OK return from the code screen is handled in onActivityResult through the
        // shared request code.
        startActivityForResult(i, LOGIN_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void shouldShowPhoneNumber(boolean shouldShow) {
        // Hiding the field means the number is known, which enables sending regardless of what the
        // field holds.
        isMsisdnAvailable = !shouldShow;
        binding.setIsPhoneNumberVisible(shouldShow);
        setSendCodeEnabled();
    }

    private void requestSmsPermissions() {
        // Below API 23, permissions are granted at install, so the code is sent directly.
        if (Build.VERSION.SDK_INT < 23) {
            sendSmsCode();
        } else if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            sendSmsCode();
        } else {
            requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_PERMISSION_READ_SMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only whether the SMS permission was granted is recorded; the code is sent whatever the
        // answer.
        engagement.eventSmsSystemPermissionsResponse(requestCode == REQUEST_PERMISSION_READ_SMS
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        sendSmsCode();
    }

    private void sendSmsCode() {
        String phoneNumberString = phoneNumber.get();
        boolean isEmptyPhoneNumber = TextUtils.isEmpty(phoneNumberString);
        engagement.eventSendAuthenticationCode(!isEmptyPhoneNumber);
        // An empty or null number is passed to the presenter as null.
        String s=isEmptyPhoneNumber ? null : phoneNumberString;
        presenter.onSendSmsCodeClicked(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_ACTIVITY_REQUEST_CODE) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
