/*
 * Implements the STB UI callbacks over a one-element array that holds an activity. Each method
 * reads activityRef[0] when it is called and returns quietly, with "" or no action, when
 * ULifecycle reports that activity dead. The array itself is stored, so a later write to its slot
 * changes the activity that every method uses.
 */
package app.norvator.tv.norvator.stb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.ULifecycle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

class StbActivityEventsImp implements StbActivityEvents {

    /**
     * Always true, so log() always forwards to Log.d.
     */
    private final static boolean DEBUG = true;
    private LifecycleObservableActivity[] activityRef;

    StbActivityEventsImp(LifecycleObservableActivity[] activityRef) {
        // The array must have exactly one element; a null or differently sized array throws at
        // once.
        if (activityRef == null || activityRef.length != 1)
            throw new RuntimeException("No Activity Reference passed!");
        this.activityRef = activityRef;
    }

    @NonNull
    @Override
    public String getRawResource(@RawRes int res_id) {
        // A dead activity yields an empty string, which keeps the @NonNull contract.
        if (ULifecycle.isActivityDead(activityRef[0]))
            return "";

        InputStream is = activityRef[0].getResources().openRawResource(res_id);
        return convertStreamToString(is);
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showToast(@StringRes int message) {
    }

    @Override
    public void startErrorStbActivity(@StringRes int messageResourceId) {
        if (ULifecycle.isActivityDead(activityRef[0]))
            return;
        // Resolves the resource against the live activity and then delegates. The string overload
        // checks liveness again.
        startErrorStbActivity(activityRef[0].getString(messageResourceId));
    }

    @Override
    public void startErrorStbActivity(String messageString) {
        if (ULifecycle.isActivityDead(activityRef[0]))
            return;
        // "msg" is the key that OnStbErrorActivity reads for its dialog text.
        Bundle bundle = new Bundle(1);
        bundle.putString("msg", messageString);
        OnStbErrorActivity.show(activityRef[0], bundle);
    }

    @Override
    public void sendBroadcast(String action) {
        if (ULifecycle.isActivityDead(activityRef[0]))
            return;
        // The broadcast is local, so only receivers registered through LocalBroadcastManager in
        // this process, such as CastOnStbActivity's, receive it.
        LocalBroadcastManager.getInstance(activityRef[0]).sendBroadcast(new Intent(action));
    }

    @Override
    public void log(String tag, String s) {
        if (DEBUG) {
            Log.d(tag, s);
        }
    }

    @Override
    public void startStbPinActivity(Intent intent) {
        if (ULifecycle.isActivityDead(activityRef[0]))
            return;
        StbPinActivity.show(activityRef[0], intent);
    }

    /**
     * Decodes the stream as UTF-8 in chunks of 1024 chars. A null stream gives "", and a read
     * error returns whatever text had been read before it. The stream is closed in every case.
     */
    private String convertStreamToString(InputStream is) {
        if (is == null)
            return "";
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return writer.toString();
    }
}
