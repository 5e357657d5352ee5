/*
 * Looks up subtitles for a content id and optional language and returns only the url field of the
 * response. The result is an Observable with UWebRequest's default options applied.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object SubtitlesTransaction {

    @JvmStatic
    fun getSubtitles(id: String, lng: String?, dp: DPi): Observable<String> {
        val params = Params()
            .addDefault(dp)
            .addParam("id", id)
            .addParam("lng", lng)
        return dp.webRequest().getRestApi(true).subtitle(params.get())
            .map { it.url }
            .compose { UWebRequest.addDefaultOptions(it) }
    }

}
