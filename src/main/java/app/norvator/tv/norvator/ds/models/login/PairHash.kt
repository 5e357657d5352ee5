/*
 * Gson-mapped pairing response that is also Java-serializable; every parameter has a default, so
 * Kotlin generates a no-argument constructor and keys missing from the JSON keep those defaults.
 */
package app.norvator.tv.norvator.ds.models.login

import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PairHash(
    @SerializedName("error")
    val error: String = "",
    @SerializedName("secret")
    var secret: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("devices")
    var devices: List<LoggedDevice> = listOf(),
    @SerializedName("action")
    var action: Int = -1
) : Serializable
