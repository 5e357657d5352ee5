/*
 * Carries the recurringRecordings JSON list alongside the success and error fields from
 * LpvrResponse.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import com.google.gson.annotations.SerializedName

class LpvrRecurringRecordingsResponse(
        @SerializedName("recurringRecordings") val recurringRecordings: List<LpvrRecurringRecording> = emptyList()
) : LpvrResponse()
