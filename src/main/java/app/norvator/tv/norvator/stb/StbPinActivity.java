/*
 * Screen where the user enters a PIN for a set-top box request. It receives the request's extras
 * bundle and shows a mismatch error when that bundle marks the previous PIN as incorrect. On
 * confirm it adds the entered PIN under "externalPin" and hands the whole bundle back to the STB
 * server controller before closing. Cancelling hides the keyboard, closes the screen and sends
 * nothing.
 */
package app.norvator.tv.norvator.stb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ParentalControlPinActivityBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.parentalcontrol.ParentalPinViewModel;
import app.norvator.tv.norvator.stb.misc.StbInfoType;

public class StbPinActivity extends LifecycleObservableActivity implements StatsActivity {

    private Bundle data;
    private ParentalControlPinActivityBinding binding;
    private ParentalPinViewModel viewModel;

    /**
     * Reuses the caller's intent, so its extras become this screen's data bundle.
     */
    public static void show(Activity activity, Intent intent) {
        intent.setClass(activity, StbPinActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.parental_control_pin_activity);
        viewModel = new ParentalPinViewModel(2, this::onConfirmClicked, this::finishWithCanceled);
        binding.setVm(viewModel);
        binding.header.setText(R.string.stb_pin_check);
        // The extras are kept and later sent back with the PIN, so the original request's fields
        // travel back with it.
        data = getIntent().getExtras();
        if (StbInfoType.PIN_INCORRECT.toString().equals(data.getString("externalPinError"))){
            viewModel.setErrorMessage(getString(R.string.entered_pin_doesn_t_match_n_enter_pin_again));
            viewModel.setErrorMessageVisible(true);
        }

        initEditorListener();
    }

    private void initEditorListener() {
        binding.pin.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // A null keyEvent (soft keyboard action) submits; input is ignored while the too-many
            // message is visible.
            if (!viewModel.isTooManyVisible() && (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_NULL)) {

                // Submits only on the down action, yet the whole action is claimed, so the
                // matching up key doesn't also reach the field.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    onConfirmClicked();
                }
                return true;
            }
            return false;
        });
    }

    public void onConfirmClicked() {
        String pin = viewModel.getPin();
        // The field is cleared before the PIN leaves the screen.
        viewModel.setPin("");
        data.putString("externalPin", pin);

        ExApplication.getComponent().getStbServerController().sendMessage(data);
        finish();
    }

    private void finishWithCanceled() {
        hideKeyboard();
        finish();
    }


    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
    }

    @Override
    public String getStatsName() {
        return "parentalpin_page";
    }
}
