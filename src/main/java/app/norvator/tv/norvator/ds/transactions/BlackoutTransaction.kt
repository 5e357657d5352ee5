/*
 * Fetches blackout windows for a station and turns them into absolute start and end pairs. The
 * first element of the reply must be an array holding a base time stamp and a list of blackouts.
 * Any other shape gives an empty list. UWebRequest absorbs errors, so a failed request completes
 * with no list at all.
 */
package app.norvator.tv.norvator.ds.transactions

import android.support.v4.util.Pair

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Observable

import java.util.ArrayList

object BlackoutTransaction {
    fun getBlackout(dp: DPi, stationId: String): Observable<List<Pair<Long, Long>>> {
        return dp.webRequest()
            .getRestApi(false)
            .getBlackouts(Params().addDefault(dp).addParam("sids", stationId).get())
            .flatMap { response ->
                if (!response[0].isJsonNull && response[0].isJsonArray) {
                    val innerResponse = response[0].asJsonArray
                    val timeStamp = innerResponse[0].asLong
                    val blackoutList = innerResponse[1].asJsonArray

                    // Each blackout holds a start offset from the time stamp and a duration
                    return@flatMap Observable.fromIterable(blackoutList)
                        .map { jsonElement -> jsonElement.asJsonArray }
                        .map { blackout ->
                            val s = timeStamp + blackout[0].asLong
                            // The end is the start plus the duration, so time stamp 1000 with
                            // blackout [50, 30] gives (1050, 1080).
                            val e = s + blackout[1].asLong
                            Pair(s, e)
                        }
                        .toList()
                        .toObservable()
                } else {
                    // A null or non-array first element gives an empty list rather than an error.
                    return@flatMap Observable.just(ArrayList<Pair<Long, Long>>())
                }
            }
            .compose { UWebRequest.addDefaultOptions(it) }
    }
}
