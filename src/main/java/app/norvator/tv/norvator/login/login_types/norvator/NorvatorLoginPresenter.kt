package app.norvator.tv.norvator.login.login_types.norvator

import app.norvator.tv.norvator.ds.common.UCollections
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.login.PairHash
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.login.base.BaseLoginChallengeHandler
import app.norvator.tv.norvator.login.base.BaseLoginContract

import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class NorvatorLoginPresenter(dp: DPi,
                            private val view: BaseLoginContract.View,
                            destroyEvent: Maybe<Boolean>)
    : LifecyclePresenter(dp, destroyEvent), NorvatorLoginContract.Presenter {

    private lateinit var baseLoginChallengeHandler: BaseLoginChallengeHandler

    init {
        // Built in init so the lateinit handler is set before any login callback can use it.
        initBaseLoginChallengeHandler()
    }

    private fun initBaseLoginChallengeHandler() {
        // Returns true when the error was handled here by showing it
        baseLoginChallengeHandler = BaseLoginChallengeHandler(dp, view, UCollections.Mapper<PairHash, Boolean> { pairHash ->
            if (pairHash.error == "badcode" || pairHash.error == "baduser") {
                view.showError()
                true
            } else {
                false
            }
        })
    }

    /* =========================== Login On Account ========================================*/
    override fun onLoginClick(login: String?, password: String?) {
        // Null or empty credentials show the error without a network call, so the !! below cannot
        // throw.
        if (login.isNullOrEmpty() || password.isNullOrEmpty()) {
            view.showError()
        } else {
            view.showLoading(true)
            // Password is passed before login in this call.
            dp.paringTransaction()
                    .getLoginPairHash(password!!, login!!, view.isTablet())
                    .compose(MaybeTransformer<PairHash, PairHash> { bindToLifecycle(it) })
                    .subscribe(Consumer {
                        // Result is delivered only while the lifecycle binding above lets it
                        // through; errors and empty results clear the loading state and show the
                        // error.
                        baseLoginChallengeHandler.handleChallengeResponse(it, 0)
                    }, Consumer<Throwable> { showFailure() }, Action { showFailure() })
        }
    }

    /* =========================== Login On Tv / Box Code ========================================*/
    override fun onCodeEntered(pairingCode: String) {
        view.showLoading(true)
        dp.paringTransaction()
                .getBoxCodePairHash(pairingCode, view.isTablet())
                .compose(MaybeTransformer<PairHash, PairHash> { bindToLifecycle(it) })
                .subscribe(Consumer {
                    baseLoginChallengeHandler.handleChallengeResponse(it, 0)
                }, Consumer<Throwable> { showFailure() }, Action { showFailure() })
    }

    /**
     * A failed request arrives empty (UWebRequest.addDefaultOptions), an error thrown later as an
     * error; both end the login the same way.
     */
    private fun showFailure() {
        view.showLoading(false)
        view.showError()
    }
}
