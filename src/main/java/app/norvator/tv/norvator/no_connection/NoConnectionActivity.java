/*
 * Screen shown while the device is offline; it closes itself once connectivity returns. The
 * network receiver listens only between onResume and onPause and finishes the activity on a
 * connected report. The retry button logs an analytics event and then checks connectivity
 * directly.
 */
package app.norvator.tv.norvator.no_connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;

public class NoConnectionActivity extends AppCompatActivity implements StatsActivity {

    /**
     * Only the connected/disconnected signal matters here; connection-type changes are ignored.
     */
    private final NetworkReceiver mNetworkReceiver = new NetworkReceiver(new NetworkReceiver.NetworkStateCallback() {
        @Override
        public void onNetworkStateChanged(boolean networkOn) {
            if (networkOn) {
                finish();
            }
        }

        @Override public void onConnectionTypeChanged(boolean isWifi) {

        }
    });

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_connection_layout_activity);

        final Button retryBtn = findViewById(R.id.no_connection_retry_button);

        retryBtn.setOnClickListener(view -> onRetryButtonClick());
    }

    @Override protected void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so the receiver is only
        // active while the screen is in front.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkReceiver);
    }

    private void onRetryButtonClick() {
        // The event is logged before the check, so every press is counted whatever the outcome.
        ExApplication.getDataProvider().analytics().eventTryToConnect();
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            finish();
        }
    }

    /**
     * NO_HISTORY removes the screen from the back stack once the user leaves it. NO_ANIMATION
     * suppresses the opening transition.
     */
    public static void start(final Activity context) {
        final Intent i = new Intent(context, NoConnectionActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(i);
    }

    @Override public String getStatsName() {
        return "noconnection_page";
    }
}
