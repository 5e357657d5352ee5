/*
 * Pairs the splash screen's view callbacks with the presenter actions for base URL lookup, login
 * and loading after login.
 */
package app.norvator.tv.norvator.login.splash

import io.reactivex.functions.Function

interface SplashContract {

    interface View {
        fun checkForceUpdate()
        fun startLoginActivity()
        fun reportNorvatorErrorEmptyOwners()
    }

    interface Presenter {
        fun fetchBaseUrlAndLogin(optionalMapper: Function<String, String>?)
        fun afterSuccessfulLogin()
    }
}
