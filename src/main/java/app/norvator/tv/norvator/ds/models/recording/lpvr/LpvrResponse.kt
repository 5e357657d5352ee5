/*
 * Base for the LPVR reply classes, each of which inherits the succeeded flag and the error string.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import com.google.gson.annotations.SerializedName

open class LpvrResponse {

	@SerializedName("succeeded")
	var isSuccess = false

	@SerializedName("error")
	var error = ""

	companion object {
		@JvmField
		var TIMEOUT = "timeout"
	}
}
