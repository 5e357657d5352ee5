/*
 * Wraps the network recording endpoints. Each method builds a Params set from defaultParams plus
 * an "o" operation value and its own fields, sends it to the EPG REST API from dp and applies
 * UWebRequest.addDefaultOptions to the result. The recordings list and the recording settings are
 * cached in Cache. Every method that adds or removes recordings drops the recordings entry first,
 * so the next getRecordings call goes back to the server.
 */
package app.norvator.tv.norvator.ds.providers

import android.support.v4.util.Pair
import android.util.Log

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.NpvrIntsResponse
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.requests.UWebRequest

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class NpvrDataAccessImp(private val dp: DPi) : NpvrDataAccess {

    private val KEY_SETTINGS = "recordingSettingsCacheKey"

    /**
     * This is a getter, not a stored value: each read builds a new Params, so parameters added by
     * one call never show up in another.
     */
    private val defaultParams: Params
        get() = Params().addDefault(dp).addParam("v", 4).addParam("lng", dp.sharedPrefs().preferredLangs)

    override fun addRecording(startTime: Long, stationId: Long, durationInSeconds: Long): Observable<NpvrIntsResponse> {
        // The entry is cleared when the method is called, not when the request completes, so even
        // a failed add forces the recordings to be fetched again.
        Cache.remove("recordingCacheKey")

        val params = defaultParams
        params.addParam("o", "addset").addParam("st", "" + startTime).addParam("sid", "" + stationId).addParam("d", "" + durationInSeconds)

        return UWebRequest.addDefaultOptions(dp.webRequest().getEpgGsonRestApi(false).npvrInts(params.get()))
    }

    override fun addSeriesRecording(program: Program, langStationId: Long): Observable<NpvrIntsResponse> {
        Cache.remove("recordingCacheKey")

        val params = defaultParams
        // Program duration is held in milliseconds but the request takes seconds, e.g. 5,400,000
        // ms becomes 5400.
        params.addParam("o", "addset").addParam("st", "" + program.startTime).addParam("sid", "" + langStationId).addParam("d", "" + TimeUnit.MILLISECONDS.toSeconds(program.duration)).addParam("s", "" + program.seriesId)

        return UWebRequest.addDefaultOptions(dp.webRequest().getEpgGsonRestApi(false).npvrInts(params.get()))
    }

    override fun getRecordings(): Observable<RecordingsContainer> {

        val observ: Observable<RecordingsContainer>
        if (Cache.hasInCache("recordingCacheKey")) {
            // Cache hits go through cloneObjectFromCache, while the settings lookup below uses
            // getObjectFromCache.
            observ = Cache.cloneObjectFromCache("recordingCacheKey")
        } else {
            val params = defaultParams.addParam("o", "get")
            val getNpvrRequest = dp.webRequest().getEpgGsonRestApi(false).getNpvr(params.get())
                    .doOnNext { Cache.putObject("recordingCacheKey", it) }
            observ = UWebRequest.addDefaultOptions(getNpvrRequest)
        }

        return observ
    }

    override fun removeRecording(startTime: Long, langStation: Long): Observable<NpvrIntsResponse> {
        // A single removal is sent as a one-element batch through removeManyRecordings.
        return removeManyRecordings(listOf(Recording(langStation, startTime)))
    }

    override fun removeManyRecordings(recordings: List<Recording>): Observable<NpvrIntsResponse> {
        Cache.remove("recordingCacheKey")

        val jsonArray = JsonArray()

        recordings.forEach {
            val json = JsonObject()
            // Each entry becomes an object such as {"stationId":5,"startTime":1000}, and an empty
            // list still sends an empty array.
            json.addProperty("stationId", it.langStationId)
            json.addProperty("startTime", it.startTime)
            jsonArray.add(json)

            // One analytics event is sent per recording, carrying that recording's JSON as text,
            // before the request is even built.
            dp.analytics().eventDeleteStopMarker(json.toString())
        }

        val params = defaultParams
        params.addParam("o", "remove")

        return UWebRequest.addDefaultOptions(dp.webRequest().getEpgGsonRestApi(false).npvrManyRemove(params.get(), jsonArray))
    }

    override fun removePlannedSeriesRecording(seriesId: Int): Observable<NpvrIntsResponse> {
        return removeManyPlannedSeriesRecording(listOf(seriesId))
    }

    override fun removeManyPlannedSeriesRecording(seriesIds: List<Int>): Observable<NpvrIntsResponse> {
        Cache.remove("recordingCacheKey")

        val jsonArray = JsonArray()
        seriesIds.forEach {
            val json = JsonObject()
            json.addProperty("seriesId", it)
            jsonArray.add(json)
        }

        val params = defaultParams
        params.addParam("o", "remove")

        return UWebRequest.addDefaultOptions(dp.webRequest().getEpgGsonRestApi(false).npvrManyRemove(params.get(), jsonArray))
    }


    override fun removeRecordedSeriesRecording(seriesIds: Int): Observable<Int> {
        return this.removeManyRecordedSeriesRecording(listOf(seriesIds))
    }

    override fun removeManyRecordedSeriesRecording(seriesIds: List<Int>): Observable<Int> {
        Cache.remove("recordingCacheKey")

        val jsonArray = JsonArray()
        // fromIterable with a plain subscribe runs synchronously, so the array is full before the
        // request is built. The ids are added as bare numbers, not wrapped in objects as in
        // removeManyPlannedSeriesRecording.
        Observable.fromIterable(seriesIds)
                .subscribe { jsonArray.add(it) }

        val params = defaultParams
        params.addParam("o", "removeepisodes")

        return UWebRequest.addDefaultOptions(dp.webRequest().getEpgGsonRestApi(false).npvrSeriesRemoveAllRemove(params.get(), jsonArray))
    }

    override fun getAllRecordingsSettings(): Observable<AllRecordingsSettings> {

        val req: Observable<AllRecordingsSettings>
        if (Cache.hasInCache(KEY_SETTINGS)) {
            // Settings are cached under KEY_SETTINGS, and nothing in this class ever removes that
            // entry.
            req = Cache.getObjectFromCache(KEY_SETTINGS)
        } else {
            val params = defaultParams.addParam("o", "settings")

            req = UWebRequest.addDefaultOptions(dp.webRequest().getEpgGsonRestApi(true).npvrAllRecordingsSettings(params.get())
                    .doOnNext {
                        Cache.putObject(KEY_SETTINGS, it)
                        // Besides caching, each emitted settings object updates the stored
                        // recSeriesEnabled flag from seriesEnabled().
                        dp.sharedPrefs().recSeriesEnabled = it.seriesEnabled()
                    })
        }

        return req
    }

    override fun getOffersSettings(startTime: Long, stationId: Long, durationInSeconds: Long) {
        val params = defaultParams
        params.addParam("o", "offerssettings").addParam("sid", "" + stationId).addParam("st", "" + startTime).addParam("d", "" + durationInSeconds)


        // The request is subscribed right here and its JSON is only written to the debug log, so
        // callers get no result back.
        UWebRequest.addDefaultOptions(dp.webRequest().getEpgGsonRestApi(false).npvrJsonA(params.get()))
                .subscribe { Log.d("getOffersSettings", it.toString()) }
    }


    override fun getAllRecordingPrograms(): Observable<List<Pair<Program, Recording>>> {
        // Recordings are read through dp.npvr(), and the container's list is then flatMapped into
        // dp.epg().getProgramsWithRecordings, which yields the program and recording pairs.
        return dp.npvr().getRecordings().flatMap { recordingsContainer -> dp.epg().getProgramsWithRecordings(recordingsContainer.recordings) }
    }
}
