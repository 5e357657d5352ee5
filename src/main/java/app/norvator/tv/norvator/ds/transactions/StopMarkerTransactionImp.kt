/*
 * Reads, writes and deletes playback stop markers for VOD items and recordings through the REST
 * API from the DPi provider. Every request starts from onlyVersionParam, a fresh Params with
 * defaults and v=5, then adds query fields or sends a JSON body built with Gson. Writes and
 * deletes return Maybe chains passed through UWebRequest.addDefaultOptions. Single-marker reads
 * return Single<Long> positions that become -1 on any error. A VOD marker is keyed by its numeric
 * id, and a recording marker by station id plus start time.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Maybe
import io.reactivex.Single

class StopMarkerTransactionImp(private val dp: DPi) : StopMarkerTransaction {
    companion object {
        private const val parSid = "sid"
        private const val parSt = "st"
        private const val parPos = "position"
        private const val parDvs = "dvs"
        private const val parDrs = "drs"
    }

    /**
     * This is a getter, so each access builds a new Params, and parameters added by one call never
     * carry into another.
     */
    private val onlyVersionParam: Params
        get() = Params().addDefault(dp).addParam("v", 5)

    /**
     * The chain is subscribed here with no handlers, so the caller gets no result or error. The id
     * must parse as an Int, or toInt throws before any request is made.
     */
    override fun setVodStopMarker(id: String, marker: Long) {
        val params = JsonObject()
        params.addProperty("id", id.toInt())
        params.addProperty(parPos, marker)
        dp.webRequest().getRestApi(false).markers(
            onlyVersionParam.get(),
            params.toString()
        ).toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
                .subscribe()
    }

    /**
     * The body has the same shape as the VOD write but is keyed by sid and start. The Maybe is
     * returned unsubscribed, so nothing is sent until the caller subscribes.
     */
    override fun setRecordingStopMarker(stationId: Long, startTime: Long, position: Long): Maybe<String> {
        val params = JsonObject()
        params.addProperty("sid", stationId)
        params.addProperty("start", startTime)
        params.addProperty("position", position)
        return dp.webRequest().getRestApi(false).setMarkersRecordings(
            onlyVersionParam.get(),
            params.toString()
        ).toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    // vsetky marker delete
    override fun removeManyStopMarkers(
            movies: List<Vod>?,
            recordings: List<RecordingStopMarker>?
    ): Maybe<String> {
        // Deletion reuses the markers call with position -1. Here dvs collects VOD ids as Ints,
        // and an analytics event is logged for each id while the body is built.
        val jsonDvs = JsonArray()
        movies?.forEach {
            jsonDvs.add(it.id.toInt())
            dp.analytics().eventDeleteStopMarker(it.id)

        }
        val jsonDrs: JsonArray = JsonArray().apply {
            recordings?.forEach {
                add(JsonObject().apply {
                    addProperty("sid", it.stationId)
                    addProperty("st", it.startTime)
                    // The analytics event for a recording gets the object's JSON text, for example
                    // {"sid":5,"st":100}.
                    dp.analytics().eventDeleteStopMarker(this.toString())
                })
            }
        }

        val jsonObject = JsonObject()
        // Empty arrays are left out, so with both lists null or empty the body is only
        // {"position":-1}.
        if (jsonDvs.size() > 0) jsonObject.add(parDvs, jsonDvs)
        if (jsonDrs.size() > 0) jsonObject.add(parDrs, jsonDrs)

        jsonObject.addProperty(parPos, -1)
        return dp.webRequest().getRestApi(false).markers(onlyVersionParam.get(), jsonObject.toString())
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getVodStopMarker(id: String): Single<Long> {
        // onErrorReturn comes after the schedulers are applied, so any error in the chain becomes
        // -1, and callers must read -1 as no known position.
        val params = onlyVersionParam.addParam("m", id)
        return dp.webRequest().getRestApi(false).getVodStopMarker(params.get())
                .map { it.position }
                .compose { UWebRequest.addDefaultSchedulers(it) }
                .onErrorReturn { -1L }
    }

    override fun getRecordingStopMarker(stationId: Long, startTime: Long): Single<Long> {
        val params = onlyVersionParam
                .addParam(parSid, stationId)
                .addParam(parSt, startTime)
        return dp.webRequest().getRestApi(false).getRecordingStopMarker(params.get())
                .map { it.position }
                .compose { UWebRequest.addDefaultSchedulers(it) }
                .onErrorReturn { -1L }
    }

    /**
     * All markers come back in one container. The csm and cse query values are fixed here, not
     * passed in.
     */
    override fun getAllStopMarkers(): Maybe<StopMarkersContainer> {
        val params = onlyVersionParam
                .addParam("csm", 37199218779L)
                .addParam("cse", 10011L)
        return dp.webRequest().getRestApi(false).getAllStopMarkers(params.get())
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }
}
