/*
 * Callbacks through which the STB communication code reaches the app: raw resource text, toasts,
 * error and PIN screens, local broadcasts and debug logging.
 */
package app.norvator.tv.norvator.stb;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

public interface StbActivityEvents {
    @NonNull
    String getRawResource(@RawRes int res_id);

    void showToast(String message);

    void showToast(@StringRes int message);

    void startErrorStbActivity(@StringRes int messageResourceId);

    void startErrorStbActivity(String messageString);

    void sendBroadcast(String action);

    void log(String tag, String s);

    void startStbPinActivity(Intent intent);
}
