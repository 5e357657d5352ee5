/*
 * Collects a four-character pairing code and hands it to the shared presenter. It sends as soon as
 * the field holds exactly four characters, or when Enter is pressed at that length; shorter input
 * is never sent, and showError puts an incorrect-code message on the binding.
 */
package app.norvator.tv.norvator.login.login_types.norvator;

import android.view.KeyEvent;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DigitLoginActivityBinding;

public class DigitLoginActivity extends NorvatorLoginActivity<DigitLoginActivityBinding> {
    private static final int MAX_CODE_LENGTH = 4;

    @Override
    public void initLayout() {
        setTextFocusListener(getContentBinding().pairingCodeEditText);
        // Each edit clears any shown error first, then tries to send: typing 1, 2 and 3 sends
        // nothing, and the fourth digit sends "1234".
        getContentBinding().setAfterTextChanged(() -> {
            getContentBinding().setError(null);
            checkIfCodeIsReadyAndSend();
        });
        getContentBinding().pairingCodeEditText.setImeActionLabel(getString(R.string.ok), KeyEvent.KEYCODE_ENTER);
        // An Enter key-down, or the labelled IME action (sent with a null event), sends the code.
        getContentBinding().pairingCodeEditText.setOnEditorActionListener((v, actionId, event) -> (actionId == KeyEvent.KEYCODE_ENTER
                || event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)
                && checkIfCodeIsReadyAndSend());
    }

    /**
     * Returns true only when it sent the code, so the editor listener consumes Enter just in that
     * case.
     */
    private boolean checkIfCodeIsReadyAndSend() {
        boolean result = false;
        if (getContentBinding().getPairingCode().length() == MAX_CODE_LENGTH) {
            presenter.onCodeEntered(getContentBinding().getPairingCode());
            result = true;
        }
        return result;
    }

    @Override
    public String getStatsName() {
        return "digitlogin_page";
    }

    @Override
    public void showError() {
        getContentBinding().setError(getString(R.string.incorrect_pair_code));
    }

    @Override
    public int getTitleRes() {
        return R.string.login_method_stb_code;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.digit_login_activity;
    }
}
