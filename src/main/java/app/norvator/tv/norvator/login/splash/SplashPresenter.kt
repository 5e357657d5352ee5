/*
 * Fetches the base URL, points web requests at it and opens the login screen. After login it
 * downloads server parameters; only when that callback runs does it request channels, owners, VOD
 * feeds, user info and reminders, then asks the view to check for a forced update.
 */
package app.norvator.tv.norvator.login.splash

import android.util.Log
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.providers.DPi
import io.reactivex.Maybe
import io.reactivex.functions.Function

class SplashPresenter(val view: SplashContract.View,
                      dp: DPi,
                      onEnd: Maybe<Boolean>) : LifecyclePresenter(dp, onEnd), SplashContract.Presenter {

    override fun fetchBaseUrlAndLogin(optionalMapper: Function<String, String>?) {
        // The URL is set on the web request layer before the login screen starts.
        dp.login()
                .getBaseURL(optionalMapper)
                .subscribe { url ->
                    dp.webRequest().setBaseUrl(url)
                    Log.d("SplashPresenter", "got baseUrl: $url")
                    view.startLoginActivity()
                }
    }

    override fun afterSuccessfulLogin() {
        Log.d("SplashPresenter", "afterSuccessfulLogin")
        dp.serverParams().downloadParameters(Runnable {
            dp.epg().getChannelsList().subscribe()

            dp.vod().getOwners().subscribe( { owners ->
                if (owners.isEmpty()) {
                    // An empty owner list is reported to the view, and no flags are saved.
                    view.reportNorvatorErrorEmptyOwners()
                } else {
                    UOwner.saveOwnersInnerFlags(owners, dp.sharedPrefs())
                }
            })

            dp.vod().getVodFeeds().subscribe()

            dp.userInfo().subscribe()

            dp.epg().getReminders().subscribe()

            view.checkForceUpdate()
        })
        // Recording settings are requested without waiting for the parameter download, and only
        // the end overlap is kept in preferences.
        dp.npvr().allRecordingsSettings.subscribe { recordingsSettings ->
            dp.sharedPrefs().recEndOverlap = recordingsSettings.endOverlapInMilliseconds
        }
    }
}
