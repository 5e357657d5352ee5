/*
 * Runs multicast discovery of TV sticks on a background AsyncTask and reports the result on the
 * main thread to every registered callback. For each located dongle it opens a connection and
 * requests the player status, building a map from dongle to whether its state is "playing". The
 * key store is loaded once and kept statically. IS_RUNNING allows one scan at a time: calls made
 * during a scan are dropped until onPostExecute resets the flag.
 */
package app.norvator.tv.norvator.tvstick;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.branoza.android.websocket.WebSocketClient;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.norvator.bettercast.BettercastConnection;
import tv.norvator.bettercast.BettercastIPDongle;
import tv.norvator.bettercast.BettercastMcastLocator;

class TvStickHandler {
    /**
     * Callbacks are added, removed and invoked from lifecycle handlers and onPostExecute, and the
     * handlers in this document reach it only from those places.
     */
    private static List<TvStickCallback> mCallbacks = new ArrayList<>();
    private static KeyStore mKeyStore = null;

    interface TvStickCallback {
        void onFoundTvStick(HashMap<BettercastIPDongle, Boolean> list);
        void onNotFoundTvStick();
        void onError();
    }
    private static boolean IS_RUNNING = false;

    private TvStickHandler() {
    }

    public static void findTvStick(final Context activity) {
        if(!IS_RUNNING) {
            IS_RUNNING = true;

            // The application context is used so the background task does not hold on to the
            // activity.
            final Context ctx = activity.getApplicationContext();

            if (mKeyStore == null) {
                mKeyStore = TvStickMisc.getKeyStore(ctx);
            }

            // Without a client, getPlayerStatus reports false for every dongle.
            final WebSocketClient wsc = ctx != null ? TvStickMisc.getWebSocketClient(ctx) : null;

            new AsyncTask<Void, Void, HashMap<BettercastIPDongle, Boolean>>() {
                @Override
                protected HashMap<BettercastIPDongle, Boolean> doInBackground(Void... params) {
                    try {
                        HashMap<BettercastIPDongle, Boolean> hm = new HashMap<>();

                        BettercastMcastLocator locator = new BettercastMcastLocator(mKeyStore);
                        List<BettercastIPDongle> dongles;
                        try {
                            dongles = locator.locate();
                        } finally {
                            locator.close();
                        }

                        // Statuses are queried one after another, each with a 3000 timeout, so the
                        // scan takes longer as more dongles are found.
                        for(BettercastIPDongle dongle : dongles) {
                            hm.put(dongle, getPlayerStatus(wsc, dongle));
                        }
                        return hm;
                    } catch (IOException e) {
                        // a null result is reported as an error
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(HashMap<BettercastIPDongle, Boolean> list) {
                    super.onPostExecute(list);

                    // A null result (an I/O failure) goes to onError, an empty map to
                    // onNotFoundTvStick, and anything else to onFoundTvStick.
                    if(list == null)
                        callOnError();
                    else if(list.isEmpty())
                        callOnNotFoundTvStick();
                    else
                        callOnFoundTvStick(list);

                    IS_RUNNING = false;
                }
            }.execute();
        }
    }

    private static void callOnError() {
        for(TvStickCallback tc : mCallbacks) {
            tc.onError();
        }
    }

    private static void callOnNotFoundTvStick() {
        for(TvStickCallback tc : mCallbacks) {
            tc.onNotFoundTvStick();
        }
    }

    private static void callOnFoundTvStick(HashMap<BettercastIPDongle, Boolean> hm) {
        for(TvStickCallback tc : mCallbacks) {
            tc.onFoundTvStick(hm);
        }
    }

    /**
     * Duplicates are ignored, so repeated starts register a callback only once.
     */
    public static void addCallback(TvStickCallback tc) {
        if(!mCallbacks.contains(tc))
            mCallbacks.add(tc);
    }

    public static void removeCallback(TvStickCallback tc) {
        mCallbacks.remove(tc);
    }

    /**
     * Any I/O, JSON or illegal-argument failure is logged and reported as not playing. A status of
     * "paused", for example, also yields false. An opened connection is always closed.
     */
    private static boolean getPlayerStatus(WebSocketClient wsc, BettercastIPDongle dongle) {
        if(wsc != null) {
            BettercastConnection connection = null;
            try {
                connection = dongle.connect(mKeyStore, wsc);
                try {
                    Object response = connection.request("player/status", BettercastConnection.EMPTY_MESSAGE, 3000);
                    if (!(response instanceof JSONObject)) {
                        throw new IOException("dongle returned bad player status");
                    }
                    JSONObject jsonResponse = (JSONObject) response;
                    return "playing".equals(jsonResponse.getString("state"));
                } finally {
                    connection.close();
                }
            } catch (IOException e) {
                Log.d("TvStickHandler", "getPlayerStatus i/o error", e);
            } catch (JSONException e) {
                Log.d("TvStickHandler", "getPlayerStatus json error", e);
            } catch(IllegalArgumentException e) {
                Log.d("TvStickHandler", "getPlayerStatus IllegalArgumentException", e);
            }
        }
        return false;
    }
}
