/*
 * Adds the recordings list to the success and error fields inherited from LpvrResponse.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import com.google.gson.annotations.SerializedName

class LpvrRecordingsResponse(
    @SerializedName("recordings") val recordings: List<LpvrRecording> = emptyList()
) : LpvrResponse()
