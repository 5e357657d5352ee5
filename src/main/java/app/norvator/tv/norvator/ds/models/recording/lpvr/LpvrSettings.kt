/*
 * Storage and recurring-recording settings read from JSON; the -1 space values stay when the JSON
 * omits those fields.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import com.google.gson.annotations.SerializedName

class LpvrSettings {

	@SerializedName("supportsRecurringRecordings")
	var supportsRecurringRecordings = false

	@SerializedName("storageStateType")
	var storageStateType = ""

	@SerializedName("storageLabel")
	var storageLabel = ""

	@SerializedName("storageTotalSpace")
	var storageTotalSpace = -1L

	@SerializedName("storageFreeSpace")
	var storageFreeSpace = -1L

}
