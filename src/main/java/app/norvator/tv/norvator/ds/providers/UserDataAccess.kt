/*
 * Returns the user info from the in-memory Cache when it is there, and otherwise fetches it from
 * the REST API and caches each emitted value.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.UserInfo
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object UserDataAccess {
    private val KEY_USER_INFO = "userInfo"
    /**
     * The cache check runs when this is called, not on subscription, so two calls made before the
     * first fetch emits both hit the network.
     */
    @JvmStatic fun getUserInfo(dp: DPi): Observable<UserInfo> =
            if (Cache.hasInCache(KEY_USER_INFO))
                Cache.getObjectFromCache(KEY_USER_INFO)
            else dp.webRequest().getRestApi(true)
                    .userInfo(Params().addDefault(dp).get())
                    .doOnNext { userInfo -> Cache.putObject(KEY_USER_INFO, userInfo) }
                    .compose { UWebRequest.addDefaultOptions(it) }
}
