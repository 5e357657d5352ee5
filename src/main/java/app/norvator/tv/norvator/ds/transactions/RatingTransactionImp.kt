/*
 * Fetches movie or series ratings and submits the user's rating. Both reads go through
 * getRatingBase, which differ only by the t=avg param, and both halve the numeric response.
 * rateMovieRequest records an analytics event, posts a JSON body and calls back only on an ok
 * reply.
 */
package app.norvator.tv.norvator.ds.transactions

import android.util.Log

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Observable

import org.json.JSONException
import org.json.JSONObject

class RatingTransactionImp(private val dp: DPi) : RatingTransaction {

    private fun getRatingBase(isAvg: Boolean, id: String, isSeries: Boolean): Observable<Double> {
        // m carries the id and v is fixed at 1; s=1 is added for series, and t=avg selects the
        // average instead of the user's own rating.
        val params = Params().addDefault(dp).addParam("m", id).addParam("v", 1)
        if (isSeries)
            params.addParam("s", "1")

        if (isAvg)
            params.addParam("t", "avg")

        return dp.webRequest()
            .getRestApi(false)
            .getRate(params.get())
            .map { response -> response.toDouble() / 2 }
            .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getRating(id: String, isSeries: Boolean): Observable<Double> = getRatingBase(true, id, isSeries)

    override fun getMyMovieRate(id: String, isSeries: Boolean): Observable<Double> =
        getRatingBase(false, id, isSeries)

    override fun rateMovieRequest(id: String, rating: Int, isSeries: Boolean, callback: Client<Int>) {
        dp.analytics().eventRate(id, isSeries, rating)
        val params = Params().addDefault(dp).addParam("v", 1)

        if (isSeries)
            params.addParam("s", "1")

        val nobj = JSONObject()
        try {
            // The body maps the id to the rating, so id 42 with rating 8 gives {"42":8}. The
            // rating is sent as given, without the halving that the reads apply.
            nobj.put(id, rating)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        dp.webRequest()
            .getRestApi(false)
            .rate(params.get(), nobj.toString())
            .compose { UWebRequest.addDefaultOptions(it) }
            .subscribe { s ->
                if ("\"ok\"" != s) {
                    Log.w("Movie rating", "Movie rating error! $s")
                } else {
                    callback.give(null)
                }
            }
    }
}
