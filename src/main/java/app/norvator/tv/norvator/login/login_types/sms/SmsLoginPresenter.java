/*
 * Drives SMS login in two steps. First it requests a code for a typed phone number or an
 * auto-detected msisdn, and the view keeps the reply's id as the encrypted msisdn. Then it trades
 * that id and the typed code for a PairHash. The SMS view receives step results, while the
 * activity actions show loading and errors and close the screen. Challenge outcomes go to a
 * BaseLoginChallengeHandler built in the constructor with an invalid_grant rule.
 */
package app.norvator.tv.norvator.login.login_types.sms;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.models.sms.SmsChallengeData;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.login.base.BaseLoginChallengeHandler;
import app.norvator.tv.norvator.login.base.BaseLoginContract;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Maybe;

public class SmsLoginPresenter extends LifecyclePresenter implements SmsLoginContract.Presenter {

    private static final String TAG = "SMS - " + SmsLoginPresenter.class.getSimpleName();
    private SmsLoginContract.View view;
    private BaseLoginContract.View activityActions;
    private BaseLoginChallengeHandler baseLoginChallengeHandler;

    public SmsLoginPresenter(DPi dp, Maybe<Boolean> onEnd, SmsLoginContract.View view,
                             BaseLoginContract.View activityActions) {
        super(dp, onEnd);
        this.view = view;
        this.activityActions = activityActions;
        initBaseLoginChallengeHandler();
    }

    private void initBaseLoginChallengeHandler() {
        // When the challenge returns an error, "invalid_grant" only shows an error and returns
        // true, so the screen stays open for another try. Any other error returns false, and the
        // handler closes the screen with the pair error.
        baseLoginChallengeHandler = new BaseLoginChallengeHandler(dp, activityActions, pairHash -> {
            final String invalidGrant = "invalid_grant";
            final boolean shouldHandleBadCode = pairHash.getError().equals(invalidGrant);
            if (shouldHandleBadCode) {
                activityActions.showError();
            }
            return shouldHandleBadCode;
        });
    }

    /**
     * If no phone number is given, the msisdn is fetched first (only possible on a mobile data connection).
     * Otherwise the request is sent with the given phone number.
     *
     * @param phoneNumber - if not empty, it is used to send the request. If empty, the msisdn is fetched
     *                    automatically.
     */
    @Override
    public void onSendSmsCodeClicked(@Nullable String phoneNumber) {
        activityActions.showLoading(true);
        final boolean shouldAskForMsisdn = TextUtils.isEmpty(phoneNumber);
        if (shouldAskForMsisdn) {
            getMsisdnToken()
                    .subscribe(rawMsisdn -> {
                                // An empty token means no msisdn was obtained, either because the
                                // device is off mobile data or because the reply was empty, so an
                                // error is shown.
                                if (TextUtils.isEmpty(rawMsisdn)) {
                                    activityActions.showError();
                                } else {
                                    sendCodeRequest(rawMsisdn);
                                }
                                activityActions.showLoading(false);
                            },
                            error -> {
                                ThrowableExtension.printStackTrace(error);
                                Log.d(TAG, "error in getting msisdn");
                                activityActions.showError();
                                activityActions.showLoading(false);
                            });
        } else {
            // A typed number gets a leading zero before sending, e.g. "612345678" becomes
            // "0612345678"; on this path loading is hidden inside sendCodeRequest.
            sendCodeRequest("0" + phoneNumber);
        }
    }

    @Override
    public void onAuthenticateClicked(String encryptedMsisdn, String typedCode) {
        activityActions.showLoading(true);
        // A successful login is stored with pair level 0; errors and an empty result both go to
        // showFailure.
        dp.paringTransaction()
                .getSmsPairHash(new SmsChallengeData(encryptedMsisdn, typedCode), activityActions.isTablet())
                .subscribe(pairHash -> baseLoginChallengeHandler.handleChallengeResponse(pairHash, 0),
                        error -> showFailure(), this::showFailure);
    }

    /**
     * A failed request arrives empty (UWebRequest.addDefaultOptions), an error thrown later as an
     * error; both end the login the same way.
     */
    private void showFailure() {
        activityActions.showLoading(false);
        activityActions.showError();
    }

    private Maybe<String> getMsisdnToken() {
        // Off mobile data no lookup is tried and an empty string comes back; on mobile data an
        // empty reply also becomes "", so callers only test for emptiness.
        return view.isOnMobileDataConnection()
                ? dp.login().getMsisdnToken().defaultIfEmpty("").compose(this::bindToLifecycle)
                : Maybe.just("");
    }

    private void sendCodeRequest(String msisdnToSend) {
        dp.paringTransaction()
                .getSmsPairHash(msisdnToSend, activityActions.isTablet())
                .defaultIfEmpty(new PairHash())
                .compose(this::bindToLifecycle)
                .subscribe(pairHash -> {
                    activityActions.showLoading(false);
                    if (TextUtils.isEmpty(pairHash.getId())) {
                        activityActions.showError();
                    } else {
                        // This id is what onAuthenticateClicked later receives as encryptedMsisdn.
                        view.onCodeSend(pairHash.getId());
                    }
                });
    }

    @Override
    public void checkForMsisdn() {
        activityActions.showLoading(true);
        getMsisdnToken()
                .subscribe(rawMsisdn -> {
                    // With no msisdn the phone number field is shown so the user can type one.
                    view.shouldShowPhoneNumber(TextUtils.isEmpty(rawMsisdn));
                    activityActions.showLoading(false);
                });
    }
}
