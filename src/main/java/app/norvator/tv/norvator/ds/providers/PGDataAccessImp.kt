/*
 * Reads and sets the parental guidance level through the same REST call, parentalGuidanceLevel,
 * and adds the "l" parameter only when setting. The read result is cached under KEY_GET_PG_LEVEL,
 * and setPGLevel removes that entry so the next getPGLevel fetches the level again.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Observable

class PGDataAccessImp(internal var dp: DPi) : PGDataAccess {


    /** get actual parental guidance level */
    override fun getPGLevel(): Observable<Int> {
            val levelObserv: Observable<Int>
            if (Cache.hasInCache(KEY_GET_PG_LEVEL)) {
                levelObserv = Cache.getObjectFromCache(KEY_GET_PG_LEVEL)
            } else {
                val params = Params().addDefault(dp)
                val pgObserv = dp.webRequest().getRestApi(false).parentalGuidanceLevel(params.get())
                        .compose { UWebRequest.addDefaultOptions(it) }
                        .map { level -> level.toInt() }
                        .doOnNext { level -> Cache.putObject(KEY_GET_PG_LEVEL, level) }
                levelObserv = pgObserv
            }
            return levelObserv
        }

    override fun setPGLevel(level: Int): Observable<Boolean> {
        val params = Params().addDefault(dp)
        // The entry is removed before the request runs, so even a failed or unsubscribed update
        // forces the level to be fetched again.
        Cache.remove(KEY_GET_PG_LEVEL)
        params.addParam("l", level)

        return dp.webRequest().getRestApi(false).parentalGuidanceLevel(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
                .map { result -> result.toLowerCase().contains("ok") }
    }

    companion object {
        @JvmField
        var KEY_GET_PG_LEVEL = "getPGLevel"
    }
}
