/*
 * Base for SMS login screens. It holds state shared with subclasses: the observable progress flag
 * and phone number bound by layouts, the presenter each subclass assigns, the raw msisdn and the
 * error dialog. It also defines the extra keys used for both intents and saved state. It closes on
 * the toolbar home button, resizes the window for the soft keyboard on resume, hides search, and
 * reports mobile data through NetworkHelper.
 */
package app.norvator.tv.norvator.login.login_types.sms.activities;

import android.app.AlertDialog;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import app.norvator.tv.norvator.ds.network.NetworkHelper;
import app.norvator.tv.norvator.login.login_types.sms.SmsLoginContract;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public abstract class AbstractSmsLoginActivity extends ToolbarActivity implements SmsLoginContract.View {

    public static final String EXTRA_PHONE_NUMBER = "SmsLoginMsisdnActivity.extraPhoneNumber";
    public static final String EXTRA_RAW_MSISDN = "SmsLoginMsisdnActivity.extraRawMsisdn";
    public static final String EXTRA_ENCRYPTED_MSISDN = "SmsLoginCodeActivity.encryptedmsisdn";
    public static final String EXTRA_TYPED_CODE = "SmsLoginCodeActivity.typedCode";
    ObservableBoolean isProgressShown = new ObservableBoolean(false);
    ObservableField<String> phoneNumber = new ObservableField<>();
    SmsLoginContract.Presenter presenter;
    String rawMsisdn;
    AlertDialog errorAlertDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOptionSelected;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isOptionSelected = true;
                break;
            default:
                isOptionSelected = super.onOptionsItemSelected(item);
                break;
        }
        return isOptionSelected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so the window resizes for the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    protected boolean shouldHandleLoginAction() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are saved, so a restoring screen reads null for a missing key.
        if (!TextUtils.isEmpty(phoneNumber.get())) {
            outState.putString(EXTRA_PHONE_NUMBER, phoneNumber.get());
        }
        if (!TextUtils.isEmpty(rawMsisdn)) {
            outState.putString(EXTRA_RAW_MSISDN, rawMsisdn);
        }
    }

    /**
     * Empty by default, so screens that never show a phone field can ignore the presenter's msisdn
     * check.
     */
    @Override
    public void shouldShowPhoneNumber(boolean shouldShow) {
        //override this method if necessary
    }

    @Override
    public boolean isOnMobileDataConnection() {
        return NetworkHelper.isOnMobileDataConnection(this);
    }

}
