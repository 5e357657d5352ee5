/*
 * Broadcast receiver that runs the given Runnable on every broadcast it receives, ignoring the
 * context and intent, so filtering is left to the IntentFilter used when it is registered.
 */
package app.norvator.tv.norvator.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class SimpleReceiver extends BroadcastReceiver {

    private final Runnable action;

    public SimpleReceiver(@NonNull Runnable action) {
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action.run();
    }

}
