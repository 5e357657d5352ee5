/*
 * Static helpers that build catchup requests for the VOD Gson REST API. Each one starts from dp's
 * default params, adds the owners string as "os" plus its own keys, and passes the response
 * through UWebRequest's default options. The channel and per-day calls also send a version number
 * "v" (5 and 4). The day-range call instead sends its bounds as "f" and "t".
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.requests.UWebRequest

import com.google.gson.JsonArray

import io.reactivex.Observable

import kotlin.jvm.JvmStatic

object CatchupAqDataAccess {

    @JvmStatic
    fun getCatchupChannels(dp: DPi, owners: String): Observable<List<List<String>>> {
        val params = Params()
                .addDefault(dp)
                .addParam("v", 5)
                .addParam("os", owners)

        return dp.webRequest().getVodGsonRestApi(true)
                .catchupChannels(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    @JvmStatic
    fun getCatchupForDay(dp: DPi, owners: String, dayTimeStamp: Long): Observable<List<Vod>> {
        val params = Params()
                .addDefault(dp)
                .addParam("v", 4)
                .addParam("os", owners)
                .addParam("cs", 118883315419)
                .addParam("d", dayTimeStamp)

        return dp.webRequest().getVodGsonRestApi(true)
                .catchupForDay(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    @JvmStatic
    fun getCatchupDays(dp: DPi, owners: String, from: Long, to: Long): Observable<JsonArray> {
        val params = Params()
                .addDefault(dp)
                .addParam("os", owners)
                .addParam("f", from)
                .addParam("t", to)

        return dp.webRequest().getVodGsonRestApi(true)
                .catchupDays(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }
}
