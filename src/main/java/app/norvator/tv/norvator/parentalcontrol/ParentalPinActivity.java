/*
 * Runs the PIN entry screen in one of four states and returns RESULT_OK or RESULT_CANCELED to its
 * caller. CONFIRM checks the entry against the PIN fetched from the server; CHANGE does the same
 * check and then moves to NEW, NEW accepts a candidate and moves to VERIFY, and VERIFY sends the
 * old and new PIN to the server. A successful check stamps a grace period in shared preferences,
 * and during it CONFIRM finishes at once without showing anything. Wrong checks are counted in
 * shared preferences, and reaching the limit starts a timed lockout whose countdown survives
 * leaving and reopening the screen.
 */
package app.norvator.tv.norvator.parentalcontrol;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ParentalControlPinActivityBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.ds.providers.ParentalControlDataAccessImp;

import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class ParentalPinActivity extends LifecycleObservableActivity implements StatsActivity {
    private static final String TAG = "ParentalPinActivity";
    /**
     * Number of wrong CHANGE or CONFIRM entries allowed before the lockout, and the lockout length
     * in seconds.
     */
    private static final int WRONG_PIN_CHANCES = 3;
    private static final int WRONG_PERIOD_IN_SEC = 60;
    /**
     * Intent extra key carrying one of the State values; onCreate reads it without a check, so
     * every launch must include it.
     */
    public static final String STATE = "state";

    @IntDef({State.NEW, State.CHANGE, State.CONFIRM, State.VERIFY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int NEW = 0;
        int CHANGE = 1;
        int CONFIRM = 2;
        int VERIFY = 3;
    }

    private ParentalPinViewModel viewModel;
    private ParentalControlPinActivityBinding binding;
    private DPi dp;

    /**
     * firstPin holds the NEW entry until VERIFY repeats it; oldPin becomes the current PIN once
     * CHANGE succeeds and stays empty when a PIN is created from scratch.
     */
    private String firstPin;
    private String oldPin = "";
    private ValueAnimator valueAnimator;

    /**
     * Opens the screen in CONFIRM mode for a result, so the caller's onActivityResult gets
     * RESULT_OK for a correct PIN or while the grace period lasts.
     */
    public static void checkParentalPin(Activity activity, int requestCode) {
        Intent pinIntent = new Intent(activity, ParentalPinActivity.class);
        pinIntent.putExtra(ParentalPinActivity.STATE, ParentalPinActivity.State.CONFIRM);
        activity.startActivityForResult(pinIntent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = ExApplication.getDataProvider();

        int state = getIntent().getExtras().getInt(STATE);
        // Checked before any layout is inflated, so during the grace period the screen finishes
        // without being shown and binding stays unset.
        if (state == State.CONFIRM && dp.parentalControlDataAccess().isGracePeriodValid()) {
            finishWithOk();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.parental_control_pin_activity);
        viewModel = new ParentalPinViewModel(state, this::onConfirmClicked, this::finishWithCanceled);
        binding.setVm(viewModel);
        initEditorListener();

        // The server state can override the requested state: with no PIN stored the screen
        // switches to NEW, and a PIN marked disabled finishes with OK at once. A lockout still in
        // progress is also restored here.
        if (dp.permissionManager().isAllowed()) {
            getPin(pin -> {
                if (!isPinSet(pin)) {
                    viewModel.setState(State.NEW);
                } else if (ParentalControlDataAccessImp.isPinDisabled(pin)) {
                    finishWithOk();
                }
            });
            checkWrongPinStamp();
        }
    }

    // Leaves the screen when the user is no longer logged in once focus returns
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !dp.permissionManager().isLoggedIn()) {
            finishWithCanceled();
        }
    }

    private void initEditorListener() {
        binding.pin.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean handled = false;
            // A null key event (soft keyboard action) submits, and input is ignored during the
            // lockout. Both key down and key up are consumed, but only key down submits.
            if (!viewModel.isTooManyVisible()) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        onConfirmClicked();
                    }
                    handled = true;
                }
            }
            return handled;
        });
    }

    /**
     * Runs from the keyboard action, the layout's confirm action and the view model's auto-submit
     * at four characters. Clearing the field afterwards does not submit again, because the empty
     * string is shorter than four characters.
     */
    public void onConfirmClicked() {
        switch (viewModel.getState()) {
            case State.NEW:
                onNewStateClick(viewModel.getPin());
                break;
            case State.CHANGE:
                onChangeStateClick(viewModel.getPin());
                break;
            case State.CONFIRM:
                onConfirmStateClick(viewModel.getPin());
                break;
            case State.VERIFY:
                onVerifyStateClick(viewModel.getPin());
                break;
            default:
        }
        viewModel.setPin("");
    }

    private void onChangeStateClick(String newPin) {
        getPin(pin -> {
            // A match keeps the current PIN so that NEW can reject reusing it and VERIFY can send
            // it as the old PIN; a mismatch counts toward the lockout.
            if (pin.equals(newPin)) {
                oldPin = pin;
                viewModel.setErrorMessageVisible(false);
                viewModel.setState(State.NEW);
            } else {
                onWrongPinConfirmation();
            }
        });
    }

    private void onConfirmStateClick(String newPin) {
        getPin(pin -> {
            if (pin.equals(newPin)) {
                finishAfterPinSuccess();
            } else {
                onWrongPinConfirmation();
            }
        });
    }

    private void onNewStateClick(String newPin) {
        // While oldPin is still empty, an empty entry gets the same-PIN error; otherwise an entry
        // under four characters, such as "123", is rejected. Errors here do not count toward the
        // lockout.
        if (oldPin.equals(newPin)) {
            showTheSamePinError();
        } else if (newPin.length() < 4) {
            showWrongPinError();
        } else {
            viewModel.setErrorMessageVisible(false);
            firstPin = newPin;
            viewModel.setState(State.VERIFY);
        }
    }

    private void onVerifyStateClick(String newPin) {
        // A mismatch keeps the screen in VERIFY with firstPin unchanged, so only the repeat has to
        // be entered again.
        if (!firstPin.equals(newPin)) {
            showWrongPinError();
        } else {
            dp.analytics().eventPin("pin_set");
            viewModel.setProgressVisible(true);
            // The screen finishes with OK once the call emits; on error it stays open for another
            // attempt.
            dp.parentalControlDataAccess().changeParentalPIN(oldPin, newPin)
              .compose(this::bindToActivity)
              .subscribe(ok -> {
                  viewModel.setProgressVisible(false);
                  finishAfterPinSuccess();
              }, error -> {
                  Log.e(TAG, "changeParentalPIN failed", error);
                  viewModel.setProgressVisible(false);
              });
        }
    }

    /**
     * Each call fetches the PIN from the server again, and doOnNext hides the progress before
     * action runs. On error the failure is logged and action is not run.
     */
    private void getPin(Consumer<String> action) {
        dp.analytics().eventPin("pin_get");
        viewModel.setProgressVisible(true);
        dp.parentalControlDataAccess().getParentalPIN()
          .doOnNext(pin -> viewModel.setProgressVisible(false))
          .compose(this::bindToActivity)
          .subscribe(action, error -> {
              Log.e(TAG, "getParentalPIN failed", error);
              viewModel.setProgressVisible(false);
          });
    }

    /**
     * Binding adapter for the layout's pin_state attribute that maps the state to its prompt; an
     * unknown state leaves the text as it is.
     */
    @BindingAdapter("pin_state")
    public static void setTextMessage(TextView message, int state) {
        switch (state) {
            case State.NEW:
                message.setText( R.string.new_parental_pin);
                break;
            case State.CHANGE:
                message.setText(R.string.enter_your_current_parental_n_pin_before_changing);
                break;
            case State.CONFIRM:
                message.setText(R.string.enter_parental_pin);
                break;
            case State.VERIFY:
                message.setText(R.string.repeat_parental_pin);
                break;
            default:
        }
    }

    private void checkWrongPinStamp() {
        // The remaining lockout comes from the stored stamp: a stamp 15 s old gives a delta of
        // 15000 ms, which is under 60000, so the countdown starts at 45 s.
        long delta = System.currentTimeMillis() - dp.sharedPrefs().getPinWrongPeriodStamp();
        if (delta < TimeUnit.SECONDS.toMillis(WRONG_PERIOD_IN_SEC)) {
            showWrongPin(WRONG_PERIOD_IN_SEC - (int)TimeUnit.MILLISECONDS.toSeconds(delta));
        }
    }

    private void onWrongPinConfirmation() {
        showWrongPinError();
        dp.sharedPrefs().incrementPinWrongCounter();
        // The stamp is written when the limit is reached, so reopening the screen resumes the
        // countdown through checkWrongPinStamp.
        if (dp.sharedPrefs().getPinWrongCounter() >= WRONG_PIN_CHANCES) {
            showWrongPin(WRONG_PERIOD_IN_SEC);
            dp.sharedPrefs().setPinWrongPeriodStamp();
        }
    }

    private void showWrongPin(int timeInSec) {
        Log.d(TAG, "showWrongPin => time: " + timeInSec);
        hideKeyboard();
        viewModel.setTooManyVisible(true);
        // Counts down from timeInSec to 0 at one unit per second; each update goes to setTime,
        // which lifts the lockout when it reaches 0.
        valueAnimator = ValueAnimator.ofInt(timeInSec, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(TimeUnit.SECONDS.toMillis(timeInSec));
        valueAnimator.addUpdateListener(va -> viewModel.setTime((int) va.getAnimatedValue()));
        valueAnimator.start();
    }

    private void showWrongPinError() {
        viewModel.setErrorMessage(getString(R.string.entered_pin_doesn_t_match_n_enter_pin_again));
        viewModel.setErrorMessageVisible(true);
    }

    private void showTheSamePinError() {
        viewModel.setErrorMessage(getString(R.string.new_pin_must_be_different_n_than_the_old_one));
        viewModel.setErrorMessageVisible(true);
    }

    private void finishAfterPinSuccess() {
        // Starts the grace period that lets the next CONFIRM skip the prompt.
        dp.sharedPrefs().setPinGracePeriodStamp();
        finishWithOk();
    }

    private void finishWithOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void finishWithCanceled() {
        hideKeyboard();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private boolean isPinSet(String pin) {
        return pin != null && !pin.isEmpty();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the animator before it reaches 0, so tooManyVisible stays set and
        // onRestart knows to rebuild the countdown.
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            valueAnimator = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the countdown that onStop cancelled, or clears the lockout if it has expired.
        if (viewModel.isTooManyVisible()) {
            viewModel.setTooManyVisible(false);
            checkWrongPinStamp();
        }
    }

    @Override
    public String getStatsName() {
        return "parentalpin_page";
    }
}
