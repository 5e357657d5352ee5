/*
 * Answers, from the active network's NetworkInfo, whether the device is connected over mobile data
 * or over Wi-Fi or Ethernet; each check is static and reads the system state anew on every call.
 */
package app.norvator.tv.norvator.ds.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network the device is on now.
 */
public class NetworkHelper {

    private NetworkHelper() {
    }

    /**
     * A missing connectivity service gives null, which both checks read as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isOnMobileDataConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
}
