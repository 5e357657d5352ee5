/*
 * Screen where the user enters the SMS code. It restores the encrypted msisdn, the phone numbers
 * and the typed code from saved state or launch extras, and binds observable fields to the layout.
 * When authenticate is pressed, it sends the code to SmsLoginPresenter. A local receiver fills the
 * code in when SmsListener picks it up from an incoming SMS. Resend asks the presenter for a new
 * code, whose id replaces the stored encrypted msisdn. Login results come back through an
 * anonymous BaseLoginActions that shows an error dialog or closes the activity.
 */
package app.norvator.tv.norvator.login.login_types.sms.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.databinding.SmsLoginCodeActivityLayoutBinding;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.login.base.BaseLoginActions;
import app.norvator.tv.norvator.login.login_types.sms.SmsListener;
import app.norvator.tv.norvator.login.login_types.sms.SmsLoginPresenter;

public class SmsLoginCodeActivity extends AbstractSmsLoginActivity {

    private static final String TAG = SmsLoginCodeActivity.class.getSimpleName();
    private static final int SMS_CODE_LENGTH = 6;
    private SmsLoginCodeActivityLayoutBinding binding;
    private IAnalyticsHelper engagement = ExApplication.getDataProvider().analytics();

    BaseLoginActions activityActions;
    private String encryptedMsisdn;
    ObservableBoolean isAuthenticateEnabled = new ObservableBoolean(false);
    ObservableField<String> smsCode = new ObservableField<>();
    /**
     * Fed by SmsListener's local broadcast while the window is attached; the received code
     * replaces whatever was typed.
     */
    BroadcastReceiver smsCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                engagement.eventCodeEnteredAutomatically();
                smsCode.set(intent.getExtras().getString(SmsListener.SMS_CODE));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmsLoginCodeActivityLayoutBinding.inflate(getLayoutInflater());
        setup(R.string.sms_code_authentication_label, binding.getRoot());
        initActionBar();
        initValues(savedInstanceState, getIntent().getExtras());
        // Must run before the presenter is built, because the presenter and its challenge handler
        // keep the actions instance passed in here.
        initActivityActions();
        presenter = new SmsLoginPresenter(ExApplication.getDataProvider(), this.getDestroyEvent(), this, activityActions);
        // Binding runs last so the handlers it installs can reach the presenter, and the initial
        // button state uses the restored code.
        setBinding();
    }

    private void initActivityActions() {
        // Only showError and showLoading are added; tablet check and closing come from
        // BaseLoginActions.
        activityActions = new BaseLoginActions(this) {

            @Override
            public void showError() {
                engagement.eventSmsCodeError();
                // Stored in the shared errorAlertDialog field; each call builds a new dialog and
                // replaces the reference.
                errorAlertDialog = new AlertDialog.Builder(SmsLoginCodeActivity.this)
                        .setTitle(getString(R.string.sms_login_error_code_title))
                        .setMessage(getString(R.string.sms_login_code_not_ok))
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .setCancelable(true)
                        .create();
                DialogsFactory.showDialog(SmsLoginCodeActivity.this, errorAlertDialog);
            }

            @Override
            public void showLoading(boolean show) {
                isProgressShown.set(show);
            }
        };
    }

    private void initValues(Bundle savedInstanceState, Bundle extras) {
        Bundle savedData = extras;
        // Saved state wins over launch extras whenever it has content, so after recreation the
        // typed code and the latest encrypted msisdn come from onSaveInstanceState rather than the
        // original intent.
        if (!(savedInstanceState == null || savedInstanceState.isEmpty())) {
            savedData = savedInstanceState;
        }
        if (savedData != null) {
            encryptedMsisdn = savedData.getString(EXTRA_ENCRYPTED_MSISDN);
            rawMsisdn = savedData.getString(EXTRA_RAW_MSISDN);
            phoneNumber.set(savedData.getString(EXTRA_PHONE_NUMBER));
            smsCode.set(savedData.getString(EXTRA_TYPED_CODE));
        }
    }

    private void setBinding() {
        binding.setIsProgressShown(isProgressShown);
        binding.setIsAuthenticateEnabled(isAuthenticateEnabled);
        binding.setSmsCode(smsCode);
        setAuthenticateEnabled();
        binding.setOnAuthenticate(() -> {
            // An empty code is only logged, and no request is made.
            if (TextUtils.isEmpty(smsCode.get())) {
                Log.d(TAG, "tried to Authenticate with empty code");
            } else {
                engagement.eventSmsAuthenticate();
                presenter.onAuthenticateClicked(encryptedMsisdn, smsCode.get());
            }
        });
        binding.setOnResend(() -> {
            // An empty number is passed as null, which the presenter treats as a request to look
            // up the msisdn.
            final String msisdnToSend = TextUtils.isEmpty(phoneNumber.get()) ? null : phoneNumber.get();
            engagement.eventSmsResendCode();
            presenter.onSendSmsCodeClicked(msisdnToSend);
        });
        binding.setPhoneNumber(phoneNumber);

        //register listener
        binding.smsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setAuthenticateEnabled();
            }
        });
    }

    private void setAuthenticateEnabled() {
        // Enabled only for exactly SMS_CODE_LENGTH characters: "12345" gives false and "123456"
        // gives true. The empty check comes first, so a null code never reaches length().
        isAuthenticateEnabled.set(!TextUtils.isEmpty(smsCode.get()) && smsCode.get().length() == SMS_CODE_LENGTH);
    }

    @Override
    public String getStatsName() {
        return "smslogincode_page";
    }

    @Override
    public void onCodeSend(String encryptedMsisdn) {
        this.encryptedMsisdn = encryptedMsisdn;
        // A fresh code was sent, so the old typed code is cleared and the new id is used for the
        // next authentication.
        smsCode.set(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(smsCode.get())) {
            outState.putString(EXTRA_TYPED_CODE, smsCode.get());
        }
        if (!TextUtils.isEmpty(encryptedMsisdn)) {
            outState.putString(EXTRA_ENCRYPTED_MSISDN, encryptedMsisdn);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so each registration is undone.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsCodeReceiver,
                new IntentFilter(SmsListener.SMS_RECEIVED_BROADCAST));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsCodeReceiver);
    }
}
