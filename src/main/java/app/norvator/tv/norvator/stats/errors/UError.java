/*
 * Builds user-facing error messages that prefix an error code in bold red, and reports errors by
 * starting ErrorReporterService with an ErrorNorvator extra. Reporting is skipped when the
 * server's error interval is 0. getRootedDeviceMsg and getNetworkError choose a code from the
 * situation, report it and return the combined message. serializeErrorToJson(ErrorNorvator) turns
 * a record into JSON that carries the device id.
 */
package app.norvator.tv.norvator.stats.errors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.stats.errors.services.ErrorReporterService;

import com.google.gson.JsonObject;

import java.util.Calendar;

public class UError {

    /**
     * %1$s is the error code and %2$s the message, e.g. code E1 with "No access" renders as "(E1)
     * No access" with E1 bold and red.
     */
    private static String MSG_SCHEME = "(<b><font color=#FF0000>%1$s</b></font>) %2$s";

    public static CharSequence combineMsg(Context ctx, String error, int msgID) {
        String mMSG = String.format(MSG_SCHEME, error, ctx.getString(msgID));
        return getCharSeq(mMSG);
    }

    public static CharSequence combineMsg(String error, CharSequence msg) {
        String mMSG = String.format(MSG_SCHEME, error, msg);
        return getCharSeq(mMSG);
    }

    public static void reportNorvatorError(Context ctx, String errorCode, String errorData, DPi dp) {
        // An error interval of 0 turns reporting off, but the message is still built by the
        // callers.
        if (dp.serverParams().getErrorInterval() != 0) {
            Intent intent = new Intent(ctx, ErrorReporterService.class);
            // The extra is a Parcelable ErrorNorvator stamped with the current time, not JSON.
            intent.putExtra("errorNorvator", serializeErrorToJson(errorCode, errorData));
            ctx.startService(intent);
        }
    }

    private static CharSequence getCharSeq(String mMSG) {
        // From API 24 the CSS-colours flag is passed. Older versions use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(mMSG, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
        } else {
            return Html.fromHtml(mMSG);
        }
    }

    @NonNull
    private static ErrorNorvator serializeErrorToJson(String error, String errorData) {
        // The timestamp is the current time in milliseconds since the epoch.
        return new ErrorNorvator(error, errorData, Calendar.getInstance().getTimeInMillis());
    }

    public static CharSequence getRootedDeviceMsg(Activity ctx, int root_mess, MediaIdentifier.Type type, DPi dp) {

        CharSequence mess = ctx.getString(root_mess);
        String code = null;
        // Types other than CHANNEL and MOVIE leave code null, so nothing is reported and the plain
        // resource text is returned.
        switch (type) {
            case CHANNEL:
                code = Error.TV_UNTRUSTED_DEVICE.getErrorCode();
                break;
            case MOVIE:
                code = Error.SVOD_UNTRUSTED_DEVICE.getErrorCode();
                break;
        }

        if (code != null) {
            // Reported with no error data, which ErrorNorvator stores as an empty string.
            reportNorvatorError(ctx, code, null, dp);
            mess = combineMsg(code, mess);
        }
        return mess;
    }

    public static CharSequence getNetworkError(Context ctx, boolean isWifiAvailable, long stationId, DPi dp) {
        String code;
        CharSequence mess;
        // When Wi-Fi is available the Wi-Fi code and text are chosen, otherwise the mobile-data
        // ones.
        if (isWifiAvailable) {
            code = Error.NOT_ALLOWED_WIFI.getErrorCode();
            mess = combineMsg(ctx, code, R.string.channel_unavailable_wifi);
        } else {
            code = Error.NOT_ALLOWED_3G.getErrorCode();
            mess = combineMsg(ctx, Error.NOT_ALLOWED_3G.getErrorCode(), R.string.channel_unavailable_3g);
        }

        // The station id is sent as the error data, e.g. 1234 becomes "1234".
        reportNorvatorError(ctx, code, "" + stationId, dp);

        return mess;
    }

    public static JsonObject serializeErrorToJson(ErrorNorvator error) {
        // The device id comes from the application-wide data provider, not from a passed DPi.
        String androidID = ExApplication.getDataProvider().requestsHelper().getDeviceIdObj();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("serial", androidID);
        jsonObject.addProperty("timestamp", error.timeStamp);
        jsonObject.addProperty("errorcode", error.errorCode);
        jsonObject.addProperty("errordata", error.errorData);

        return jsonObject;
    }


}
