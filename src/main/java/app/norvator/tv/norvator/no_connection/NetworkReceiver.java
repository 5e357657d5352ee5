/*
 * Forwards connectivity broadcasts to the callback given at construction. Each broadcast reports
 * whether an active network is connected. A broadcast that also carries a network-info extra for a
 * connected network additionally reports whether that network is Wi-Fi. A static helper answers
 * the Wi-Fi question on demand from the current active network.
 */
package app.norvator.tv.norvator.no_connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver {

    public NetworkReceiver(@NonNull final NetworkStateCallback callback) {
        this.mCallback = callback;
    }

    private final NetworkStateCallback mCallback;

    /**
     * Returns false when there is no active network. Otherwise it returns true only if the network
     * is both of Wi-Fi type and connected.
     */
    public static boolean isConnectionTypeWifi(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI &&
                activeNetwork.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());
        // Fires on every broadcast, even when the state has not changed, so callbacks may receive
        // the same value several times.
        mCallback.onNetworkStateChanged(isConnected);

        // Only intents carrying this extra report a connection type, and a network that is not
        // connected is skipped.
        NetworkInfo info = intent.getParcelableExtra(
                WifiManager.EXTRA_NETWORK_INFO);
        if (info != null) {
            Log.d(NetworkReceiver.class.getSimpleName(), "info intent" + info.toString());
            boolean connectionTypeWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            if (info.isConnected()) {
                mCallback.onConnectionTypeChanged(connectionTypeWifi);
            }
        }

    }

    public interface NetworkStateCallback {
        void onNetworkStateChanged(boolean networkOn);
        void onConnectionTypeChanged(boolean isWifi);
    }
}
