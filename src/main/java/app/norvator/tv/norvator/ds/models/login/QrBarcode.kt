/*
 * Gson-mapped QR payload holding only a pin string, under key pin.
 */
package app.norvator.tv.norvator.ds.models.login

import com.google.gson.annotations.SerializedName

class QrBarcode(
    @SerializedName("pin")
    val pin: String
)
