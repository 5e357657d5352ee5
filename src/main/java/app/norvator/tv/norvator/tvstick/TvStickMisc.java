/*
 * Static helpers for the dongle connection. One loads a key store from a raw resource. Another
 * hands out a single lazily created WebSocket client shared by the whole process. The others
 * persist the connected dongle as a serialized string in the "kSharedPref" preferences. The
 * getter, the setter and the cleanup use the same preference file, so getConnectedDongle reads
 * whatever setConnectedDongle last applied.
 */
package app.norvator.tv.norvator.tvstick;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.norvator.tv.norvator.R;

import com.branoza.android.websocket.WebSocketClient;
import com.branoza.android.websocket.WebSocketClientFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import tv.norvator.bettercast.BettercastConnection;
import tv.norvator.bettercast.BettercastIPDongle;

class TvStickMisc {
    private static final String kDongle = "kDongle";
    private static final String kDrmData = "kDrmData";
    private static final String kCurrentTvStickId = "kCurrentTvStickId";
    private static WebSocketClient mBettercastWebSocketClient = null;

    /**
     * Returns null when loading throws an IOException or a GeneralSecurityException. The failure
     * is only logged, so callers must handle a null key store.
     */
    public static KeyStore getKeyStore(Context mCtx) {
        KeyStore ks = null;
        try {
            ks = BettercastConnection.loadKeyStore(mCtx, R.raw.oro_keystore);

        } catch (IOException | GeneralSecurityException e) {
            Log.w("KeyStore", "BettercastConnection.loadKeyStore failed",e);
            e.printStackTrace();
        }
        return ks;
    }

    public static WebSocketClient getWebSocketClient(Context ctx) {

        synchronized (TvStickMisc.class) {
            if (mBettercastWebSocketClient != null) {
                return mBettercastWebSocketClient;
            }
        }

        // The factory call runs outside the lock, so the lock is not held while the client is
        // created. The second locked check then decides which instance is kept.
        WebSocketClient wsc = WebSocketClientFactory.getInstance(ctx);

        synchronized (TvStickMisc.class) {
            // If two callers are racing here, just accept the 1st instance.
            if (mBettercastWebSocketClient == null) {
                mBettercastWebSocketClient = wsc;
            }
            return mBettercastWebSocketClient;
        }
    }

    public static BettercastIPDongle getConnectedDongle(Context ctx)
    {
        // Reads the string that setConnectedDongle stored under kDongle in the same preference
        // file.
        return BettercastIPDongle.deserializeForPrefs(ctx.getSharedPreferences("kSharedPref", Context.MODE_PRIVATE).getString(kDongle, ""));
    }

    public static void setConnectedDongle(Context ctx, BettercastIPDongle d) {
        SharedPreferences.Editor prefEd = ctx.getSharedPreferences("kSharedPref", Context.MODE_PRIVATE).edit();
        // A null dongle removes the key instead of storing a value, which clears the saved
        // connection.
        if (d != null) {
            prefEd.putString(kDongle, d.serializeForPrefs());
        } else {
            prefEd.remove(kDongle);
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefEd.apply();
    }

    public static void cleanObsoletePrefs(Context ctx) {
        // Both obsolete keys are removed in a single edit; removing a key that is absent has no
        // effect.
        ctx.getSharedPreferences("kSharedPref", Context.MODE_PRIVATE).edit()
                .remove(kDrmData)
                .remove(TvStickMisc.kCurrentTvStickId)
                .apply();
    }
}
