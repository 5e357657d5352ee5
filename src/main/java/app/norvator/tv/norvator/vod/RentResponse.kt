/*
 * Parses a rent reply. JSON carrying "validUntil" counts as success, and any other text is mapped
 * by substring to one of the error constants. getCorrectMessage then turns that result into a
 * localized message.
 */
package app.norvator.tv.norvator.vod

import android.content.Context
import app.norvator.tv.norvator.R
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

class RentResponse(s: String) {

    val ERROR_RENT_INSUFFICIENT_FUNDS = "insufficient funds"
    val ERROR_RENT_ELSE = "else error"
    val ERROR_USER_SUSPENDED = "User has been suspended"
    val RENT_VALID_UNTIL = "validUntil"

    val ERROR_ALREADY_RENTED = "already rented"

    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val sdfHours = SimpleDateFormat("HH:mm")
    var validUntil: Long = -1
    var error: String = ""
    var isSuccess = false

    init {
        try {
            val o = JSONObject(s)
            // A missing key also throws JSONException, so the reply lands in the error path.
            validUntil = o.getLong(RENT_VALID_UNTIL)
            isSuccess = true
        }
        catch (e: JSONException) {
            e.printStackTrace()
            validUntil = -1
            error = s
            // Checks run in order, so text containing both "insufficient funds" and "already
            // rented" becomes insufficient funds.
            if (error.contains(ERROR_RENT_INSUFFICIENT_FUNDS)){
                error = ERROR_RENT_INSUFFICIENT_FUNDS
            } else if (error.contains(ERROR_ALREADY_RENTED)){
                // Counts as success but keeps a non-empty error, so getCorrectMessage shows the
                // already-rented text instead of the expiry one.
                isSuccess = true
                error = ERROR_ALREADY_RENTED
            } else if (error.contains(ERROR_USER_SUSPENDED)){
                error = ERROR_USER_SUSPENDED
            } else {
                error = ERROR_RENT_ELSE
            }
        }
    }

    fun getCorrectMessage(ctx: Context, m: String, shareBase: String): String {

        var mess = ""
        if (error.isEmpty()){
            // Both formatters read validUntil as epoch milliseconds in the default time zone, and
            // the time goes before the date in the string arguments.
            mess = ctx.getString(R.string.vod_rent_toast_success, sdfHours.format(validUntil), sdf.format(validUntil), ctx.getString(R.string.app_name), shareBase)
        } else {
            if (error.contains(ERROR_RENT_INSUFFICIENT_FUNDS)) {
                mess = ctx.getString(R.string.vod_rent_dialog_error_insufficient_funds, m)
            } else if (error.contains(ERROR_RENT_ELSE)) {
                mess = ctx.getString(R.string.vod_rent_dialog_error_else_mess)
            } else if (error.contains(ERROR_ALREADY_RENTED)) {
                mess = ctx.getString(R.string.vod_rent_already_rented)
            } else if (error.contains(ERROR_USER_SUSPENDED)) {
                mess = ctx.getString(R.string.user_suspended_from_payment)
            }
        }
        return mess
    }
}
