/*
 * User-and-password login screen built on the shared login base: the login button sends the two
 * field values to the presenter, and Enter on the password field triggers the same button. Links
 * for creating an account and recovering a password open a web page activity, and each is wired
 * only when the flavor provides a non-empty URL for it. Any edit clears the wrong-credentials
 * error that showError sets.
 */
package app.norvator.tv.norvator.login.login_types.norvator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.PassLoginActivityBinding;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.webpage.WebPageActivity;

public class PassLoginActivity extends NorvatorLoginActivity<PassLoginActivityBinding> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    @Override
    public int getTitleRes() {
        return R.string.login_method_user_pass;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.pass_login_activity;
    }

    @Override
    public void showError() {
        getContentBinding().setError(getString(R.string.wrong_login_or_password));

    }

    @Override
    public void initLayout() {
        FlavorConstantsKt flavorConstants = ExApplication.getFlavorConstants();

        // With an empty URL no listener is set, so the link has no click action.
        if (!flavorConstants.getCREATE_ACCOUNT_URL().isEmpty()) {
            getContentBinding().setOnCreateAccountClickListener(v -> openWebView(flavorConstants.getCREATE_ACCOUNT_URL()));
        }

        if (!flavorConstants.getFORGOT_PWD_URL().isEmpty()) {
            getContentBinding().setOnPaswordForgottenClickListener(v -> openWebView(flavorConstants.getFORGOT_PWD_URL()));
        }
        setTextFocusListener(getContentBinding().loginEditText);
        getContentBinding().setAfterTextChanged(() -> getContentBinding().setError(null));
        getContentBinding().passwordEditText.setImeActionLabel(getString(R.string.ok), KeyEvent.KEYCODE_ENTER);
        // Enter on the password field goes through the login button, so it takes the same path as
        // a tap. The labelled IME action, sent with a null event, takes that path too.
        getContentBinding().passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == KeyEvent.KEYCODE_ENTER
                    || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // callOnClick only runs the button's listener, set below, so both paths send the
                // same values.
                getContentBinding().loginButton.callOnClick();
                return true;
            } else {
                return false;
            }
        });
        // Login and password are read from the binding at click time and passed on without any
        // emptiness check here.
        getContentBinding().setOnLoginClickListener(v ->
                presenter.onLoginClick(getContentBinding().getLogin(), getContentBinding().getPassword()));

    }

    /**
     * The URL travels under the "webPageUrl" extra.
     */
    private void openWebView(String url) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("webPageUrl", url);
        startActivity(intent);
    }

    @Override
    public String getStatsName() {
        return "passlogin_page";
    }
}
