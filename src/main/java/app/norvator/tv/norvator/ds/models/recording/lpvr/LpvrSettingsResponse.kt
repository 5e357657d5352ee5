/*
 * Response type that carries the LPVR settings under the JSON key settings, with empty settings as
 * the default.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import com.google.gson.annotations.SerializedName

class LpvrSettingsResponse(
    @SerializedName("settings")
    val lpvrSettings: LpvrSettings = LpvrSettings()
) : LpvrResponse()
