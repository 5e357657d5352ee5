/*
 * Drives login and logout. On start it reuses a saved login secret, falls back to a demo pairing
 * when the flavor allows it, or asks the view to offer the enabled login types. Pairing responses
 * go through one BaseLoginChallengeHandler whose mapper intercepts the "toomany" error, and
 * removing a device feeds the new response back into it. After a successful saved-credential login
 * it clears the web cache, requests a data download, optionally starts Firebase and GCM, may check
 * set-top boxes, then recreates the activity.
 */
package app.norvator.tv.norvator.login

import app.norvator.tv.norvator.ds.ExOkHttpClient
import app.norvator.tv.norvator.ds.common.UCollections
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice
import app.norvator.tv.norvator.ds.models.login.PairHash
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.login.base.BaseLoginChallengeHandler
import app.norvator.tv.norvator.login.base.BaseLoginContract
import app.norvator.tv.norvator.stb.StbCountContract
import app.norvator.tv.norvator.stb.StbServerController
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class LoginPresenter(
    dp: DPi,
    private val view: LoginContract.View,
    private val activityActions: BaseLoginContract.View,
    onEnd: Maybe<Boolean>,
    private val stbServerController: StbServerController?,
) :
    LifecyclePresenter(dp, onEnd), LoginContract.Presenter {

    /**
     * Assigned in init, before any public method can run.
     */
    private lateinit var baseLoginChallengeHandler: BaseLoginChallengeHandler
    init {
        initBaseLoginChallengeHandler()
    }

    private fun initBaseLoginChallengeHandler() {
        val tryToHandlePairHash = object: UCollections.Mapper<PairHash, Boolean> {
            override fun map(ph: PairHash): Boolean {
                // The mapper returns true only for "toomany", after showing the devices the user
                // can remove together with the secret needed to unpair them; every other pair hash
                // returns false.
                return if (ph.error == "toomany") {
                    view.showDevicesToRemoveList(ph.devices, ph.secret)
                    true
                } else {
                    false
                }
            }
        }
        baseLoginChallengeHandler = BaseLoginChallengeHandler(dp, activityActions, tryToHandlePairHash)
    }

    override fun loginOrLogout() {
        // Logged in: confirming logs out and restarts the start-up login flow, and cancelling just
        // finishes the view. Logged out: the user picks a login type.
        if (dp.sharedPrefs().isLoggedIn)
            view.showLogoutConfirmationDialog(Runnable {
                logout {
                    loginAtStart()
                }
            }, Runnable {
                    view.onFinished()
                })
        else
            loginAtUserRequest()
    }

    fun logout(afterLogoutAction: Runnable) {
        dp.analytics().eventLogout()
        activityActions.showLoading(true)
        // Prefs are cleared and the follow-up runs only from the success callback of unregistering
        // this device id.
        dp.login().unregister(dp.login().deviceId)
            .compose(ObservableTransformer<String, String> { bindToLifecycle(it) })
            .subscribe { _ -> //logout
                dp.sharedPrefs().onLogoutActions()
                afterLogoutAction.run()
                activityActions.showLoading(false)
            }
    }

    override fun loginAtStart() {
        acceptCookies()
        // Precedence: a non-empty saved secret wins, then demo users, then the login-type chooser.
        if (!dp.sharedPrefs().loginSecret.isNullOrEmpty())
            loginWithSavedCredentials()
        else if (dp.flavorConstants().DEMO_USERS) {
            loginAsDemoUser()
        } else
            view.showChooseLoginType(availableLoginTypes())
    }

    override fun handleChallengeResponse(pairHash: PairHash) {
        baseLoginChallengeHandler.handleChallengeResponse(pairHash, 0)
    }

    override fun removeDevice(loggedDevice: LoggedDevice, secret: String) {
        activityActions.showLoading(true)
        // The new pair hash goes back through the same handler, so another "toomany" shows the
        // removal list again.
        dp.login().unpairDevice(loggedDevice.id, secret, null)
            .subscribe { ph -> baseLoginChallengeHandler.handleChallengeResponse(ph, 0) }
    }

    private fun loginAtUserRequest() {
        acceptCookies()
        view.showChooseLoginType(availableLoginTypes())
    }

    private fun availableLoginTypes() : List<LoginType> {
        val loginTypes: MutableList<LoginType> = mutableListOf()
        // SMS excludes all others, giving [SMS]. Otherwise the list follows a fixed order; for
        // example, with DIGIT_LOGIN and SSO set it is [DIGIT_LOGIN, SSO], and with no flags it is
        // empty.
        return if (dp.flavorConstants().SMS) {
            loginTypes.add(LoginType.SMS)
            loginTypes
        } else {
            if (dp.flavorConstants().DIGIT_LOGIN)
                loginTypes.add(LoginType.DIGIT_LOGIN)
            if (dp.flavorConstants().PASS_LOGIN)
                loginTypes.add(LoginType.PASS_LOGIN)
            if (dp.flavorConstants().SSO)
                loginTypes.add(LoginType.SSO)
            loginTypes
        }
    }


    private fun loginAsDemoUser() {
        dp.paringTransaction().getDemoPairHash(activityActions.isTablet())
            .compose(MaybeTransformer<PairHash, PairHash> { bindToLifecycle(it) })
            .subscribe { ph: PairHash ->
                baseLoginChallengeHandler.handleChallengeResponse(ph, 1)
            }
    }

    // Installs a cookie handler accepting all cookies when none is set yet
    private fun acceptCookies() {
        if (CookieHandler.getDefault() == null) {
            // A null CookieStore makes CookieManager use its default in-memory store.
            val cmrCookieMan = CookieManager(null, CookiePolicy.ACCEPT_ALL)
            CookieHandler.setDefault(cmrCookieMan)
        }
    }


    private fun loginWithSavedCredentials() {
        ExOkHttpClient.clearAllSingletons()
        dp.login().executeLogin(dp.sharedPrefs().loginSecret, dp.sharedPrefs().loginUnique)
            .compose(MaybeTransformer<Int, Int> { bindToLifecycle(it) })
            .subscribe { response: Int ->
                if (response == 0) {
                    afterSuccessfulLogin()
                } else if (response == 1) {
                    dp.sharedPrefs().onLogoutActions() //logout
                    loginAtStart()
                } else if (response == 2) {
                    activityActions.showError()
                }
            }
    }

    private fun afterSuccessfulLogin() {
        dp.webRequest().clearCache()
        dp.dataGenTransaction()
            .downloadDataGen()
        if (dp.flavorConstants().FIREBASE)
            view.firebaseConfigFetch()
        if (dp.flavorConstants().FEATURE_GCM_ENABLED) {
            view.startGcmService()
        }
        // When the STB check applies, reopening waits until the box check reports a usable
        // outcome.
        if (showStbSelectionAfterLogin()) {
            checkSTB(Runnable { reopenActivity() })
        } else reopenActivity()
    }

    private fun reopenActivity() {
        // Loading is hidden before the activity is recreated and the view finishes.
        activityActions.showLoading(false)
        view.sendAppInfoAndRecreate()
        view.onFinished()
    }

    private fun showStbSelectionAfterLogin(): Boolean {
        val pairedMode: Int = dp.sharedPrefs().pairedMode
        // All three must hold. For example, pairedMode 1 skips box selection and goes straight to
        // reopenActivity.
        return (dp.flavorConstants().FEATURE_STB
                && pairedMode == 0
                && dp.serverParams().isLpvrEnabled())
    }

    private fun checkSTB(afterStbBoxSelected: Runnable) {
        stbServerController?.getStbBoxesCount(object : StbCountContract.View{
            override fun onNoBoxAvailable() {
                afterStbBoxSelected.run()
            }

            override fun onOneBox() {
                afterStbBoxSelected.run()
            }

            override fun onManyBoxes() {
                // With several boxes, the selection screen opens only when no box is saved. In
                // that branch afterStbBoxSelected is not run here.
                if (dp.sharedPrefs().selectedAbox.isNullOrEmpty())
                    view.startStbSelectionActivity()
                else afterStbBoxSelected.run()
            }
        })
    }
}
