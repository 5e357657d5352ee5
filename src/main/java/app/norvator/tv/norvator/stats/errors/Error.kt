/*
 * Lists the playback and access errors, each with a code string and a severity. The nested Type
 * gives each severity a label and an icon drawable, so a display can read both through errorType.
 * Only PLAYER_UNKNOWN_ERROR has type ERROR, and every other entry is INFO or WARNING.
 */
package app.norvator.tv.norvator.stats.errors

import android.support.annotation.DrawableRes

import app.norvator.tv.norvator.R

enum class Error(val errorCode: String, val errorType: Type) {
    TV_MISSING_OFFER("A001", Type.INFO),
    TV_CODE_404("A004", Type.INFO),
    TV_PLAYBACK_NOT_AVAILABLE("A006", Type.INFO),
    TV_CASTING_NOT_SUPPORTED("A007", Type.INFO),
    TV_CHROMECAST_NO_DEVICE_URL("A008", Type.WARNING),
    TV_UNTRUSTED_DEVICE("A016", Type.WARNING),
    MAX_SIMULTANEOUS_STREAMS("A100", Type.INFO),
    NOT_ALLOWED_3G("A102", Type.INFO),
    NOT_ALLOWED_WIFI("A103", Type.INFO),
    GEOBLOCKING("A104", Type.INFO),
    LIMITED_BANWIDTH("A107", Type.WARNING),
    REPLAY_MISSING_OFFER("A150", Type.INFO),
    RESTART_MISSING_OFFER("A200", Type.INFO),
    RESTART_NOT_SUPPORTED("A201", Type.INFO),
    VOD_CASTING_NOT_SUPPORTED("A300", Type.INFO),
    NO_OWNERS_CONFIGURED("A301", Type.WARNING),
    CANNOT_BE_RENTED("A302", Type.INFO),
    VOD_PLAYBACK_NOT_ALLOWED("A303", Type.INFO),
    SVOD_MISSING_OFFER("A304", Type.INFO),
    SVOD_UNTRUSTED_DEVICE("A305", Type.WARNING),
    LICENSE_NOT_FOUND("A307", Type.WARNING),
    PLAYER_UNKNOWN_ERROR("A308", Type.ERROR);

    enum class Type(val type: String, @DrawableRes val iconRes: Int) {
        INFO("Info",R.drawable.ic_info_icon),
        WARNING("Warning",R.drawable.ic_warning_icon),
        ERROR("Error",R.drawable.ic_error_icon)
    }
}
