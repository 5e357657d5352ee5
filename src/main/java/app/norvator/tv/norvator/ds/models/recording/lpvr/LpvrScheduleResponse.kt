/*
 * Schedule reply that can carry a conflict; null means no conflict was sent.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import com.google.gson.annotations.SerializedName

class LpvrScheduleResponse(
        @SerializedName("conflict") val conflict: LpvrConflictModels.Conflict? = null
) : LpvrResponse()
