/*
 * Sends recording requests for single and recurring recordings to a remote REST API: adding,
 * removing, listing, searching, resolving conflicts and reading settings. Each call takes a fresh
 * default parameter set, builds a Gson JsonObject body where the endpoint needs one, and sends it
 * through the REST client from dp. The resulting Observable is then wrapped by one of two
 * UWebRequest option helpers. The calls that use the variant named without error handling also log
 * errors themselves.
 */
package app.norvator.tv.norvator.ds.providers

import android.text.TextUtils

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrScheduleResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR
import app.norvator.tv.norvator.ds.requests.UWebRequest

import com.google.gson.JsonObject

import io.reactivex.Observable

class LpvrDataAccessImp(private val dp: DPi) : LpvrDataAccess {

    /**
     * This getter builds a new Params on every read, so each request picks up the box selected in
     * shared preferences at call time, not at construction.
     */
    private val defaultParams: Params
        get() = Params()
            .addDefault(dp)
            .addParam("s", dp.sharedPrefs().selectedAbox)

    override fun addRecording(lpvrRecording: LpvrRecording): Observable<LpvrScheduleResponse> {
        return scheduleRecording(lpvrRecording, true)
    }

    override fun removeRecording(recording: LpvrRecording): Observable<LpvrScheduleResponse> {
        return scheduleRecording(recording, false)
    }

    /**
     * Adding and removing share one endpoint; the schedule flag decides which, with true from
     * addRecording and false from removeRecording.
     */
    private fun scheduleRecording(recording: LpvrRecording, schedule: Boolean): Observable<LpvrScheduleResponse> {
        val params = defaultParams

        val body = JsonObject().apply {
            addProperty("schedule", schedule)
            add("recording", ULPVR.toJsonObject(recording))
        }
        val observable = dp.webRequest().getEpgGsonRestApi(true)
            .lpvrSchedule(params.get(), body)
        return UWebRequest.addDefaultOptionsWithoutErrorHandling(observable)
    }

    /**
     * doOnError only prints the stack trace and does not swallow the error, so subscribers still
     * receive it.
     */
    override fun getSettings(): Observable<LpvrSettingsResponse> =
        defaultParams.let { params ->
            dp.webRequest().getEpgGsonRestApi(true).lpvrSettings(params.get())
                .compose { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
                .doOnError(Throwable::printStackTrace)
        }

    override fun getAllRecordings(): Observable<LpvrRecordingsResponse> {
        // Passing zeros and null makes getRecordings send an empty JSON object, meaning no
        // filters.
        return getRecordings(0, 0, null)
    }

    override fun getRecordings(start: Long, end: Long, channelTitle: String?): Observable<LpvrRecordingsResponse> {
        val params = defaultParams

        val body = JsonObject().apply {
            // Zero counts as unset, so a start or end of exactly 0 cannot be sent. For example,
            // start=0, end=500 and a null title give the body {"end":500}.
            if (start != 0L) addProperty("start", start)
            if (end != 0L) addProperty("end", end)
            // TextUtils.isEmpty is true for both null and "", so neither adds a channelTitle
            // field.
            if (!TextUtils.isEmpty(channelTitle)) addProperty("channelTitle", channelTitle)
        }

        val observable = dp.webRequest().getEpgGsonRestApi(true)
            .lpvrRecordings(params.get(), body)
        return UWebRequest.addDefaultOptions(observable)
    }

    /**
     * This follows the same pattern as getSettings: the options variant without error handling,
     * with errors printed but still passed on.
     */
    override fun getRecurringRecordings(): Observable<LpvrRecurringRecordingsResponse> =
        defaultParams.let { params ->
            dp.webRequest().getEpgGsonRestApi(true)
                .lpvrRecurringRecordings(params.get())
                .let { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
                .doOnError(Throwable::printStackTrace)
        }

    override fun resolveConflict(conflictId: Int, resolutionIdx: Int): Observable<LpvrResponse> {
        val params = defaultParams

        val body = JsonObject()
        body.addProperty("conflictId", conflictId)
        body.addProperty("resolutionIdx", resolutionIdx)
        val observable = dp.webRequest().getEpgGsonRestApi(true)
            .lpvrResolveConflict(params.get(), body)
        return UWebRequest.addDefaultOptions(observable)
    }

    override fun addRecurringRecording(lpvrRecurringRecording: LpvrRecurringRecording): Observable<LpvrScheduleResponse> {
        return scheduleRecurringRecording(lpvrRecurringRecording, true)
    }

    override fun removeRecurring(removeRecurring: LpvrRecurringRecording): Observable<LpvrScheduleResponse> {
        return scheduleRecurringRecording(removeRecurring, false)
    }

    override fun search(query: String): Observable<LpvrRecordingsResponse> {
        val params = defaultParams

        val body = JsonObject().apply {
            addProperty("term", query)
        }
        // Only search passes false to getEpgGsonRestApi; every other call in this class passes
        // true.
        val observable = dp.webRequest().getEpgGsonRestApi(false)
            .lpvrSearch(params.get(), body)
        return UWebRequest.addDefaultOptions(observable)
    }

    /**
     * This mirrors scheduleRecording, but puts the item under "recurringRecording" and wraps the
     * result with addDefaultOptions instead of the variant without error handling.
     */
    private fun scheduleRecurringRecording(
        recurringRecording: LpvrRecurringRecording,
        schedule: Boolean
    ): Observable<LpvrScheduleResponse> {
        val params = defaultParams

        val body = JsonObject().apply {
            addProperty("schedule", schedule)
            add("recurringRecording", ULPVR.toJsonObject(recurringRecording))
        }
        val observable = dp.webRequest().getEpgGsonRestApi(true)
            .lpvrScheduleRecurringRecordings(params.get(), body)
        return UWebRequest.addDefaultOptions(observable)
    }

}
