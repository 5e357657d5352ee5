/*
 * Sends commands to the device over one shared command websocket and blocks each caller until the
 * matching reply arrives. request() opens the socket lazily on first use. The mConnecting flag
 * makes concurrent callers wait instead of opening a second socket. The command is then handed to
 * DongleWebSocketClient, which tags it with a sequence number and parks a Request in a table.
 * Replies arriving in the socket callbacks are matched by that sequence and complete the Request,
 * waking the caller. When the socket fails or ends, every pending Request fails and the client is
 * unlinked, so the next request() reconnects.
 */
package tv.norvator.bettercast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.branoza.android.websocket.WebSocketClient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage a connection to the Bettercast web apis. Most calls specify a path
 * in the format class/command, where "class" is one of the items in the
 * bettercast API Notes doc (for example comms), and command is a specific
 * method in that class (for example sendMessageToBrowser). The related
 * JSON parameters for these calls are also in the API doc. A few of the
 * most useful calls have java wrappers, but developers wishing to use other
 * APIs can construct a JSON map and use request() directly.
 *
 * All APIs throw a BettercastRequestException on immediate failure (e.g.
 * malformed value in the request parameters), IOException if communication
 * is broken, and JSONException if there is a problem creating the JSON
 * request (should be impossible).
 *
 * All APIs can also throw any subclass of RuntimeException on failure, for
 * example if an API responds with malformed JSON or if you give bad data to
 * a java wrapper method (e.g. a null event name). This API does not differentiate
 * program errors from server errors; in either case it is a bug in your code
 * and should be fixed.
 *
 */
public class BettercastConnection implements Closeable {
    private static final String TAG = "BettercastConnection";
    /**
     * Pass this object as params if the operation can succeed/fail by itself,
     * without looking at the specific parameters/return value.
     */
    public static final JSONObject EMPTY_MESSAGE = new JSONObject();

    /**
     * HTTP base URL whose user info, host and port are reused to build the websocket address.
     */
    private final String mAppUrl;
    /**
     * When non-null, sockets use wss and are opened through this client instead of the default
     * AsyncHttpClient.
     */
    private final WebSocketClient mWSC;
    /**
     * The published command socket client, or null before the first connect and after abortAll or
     * close unlinks it; only read or written while holding this object's monitor.
     */
    private DongleWebSocketClient mWebSocketClient = null;
    /**
     * True while one thread is inside the connect step of request(); other callers wait on this
     * object's monitor until it is cleared and notifyAll runs.
     */
    private boolean mConnecting = false;

    BettercastConnection(String appUrl, WebSocketClient wsc) {
        mAppUrl = appUrl;
        mWSC = wsc;
    }

    @Override
    public String toString() {
        return TAG + " " + mAppUrl;
    }

    // only works with nanotime
    static void absWait(Object lock, long endTime, String timeoutMessage) throws InterruptedException, SocketTimeoutException {
        // endTime is an absolute System.nanoTime() deadline, with 0 meaning no deadline, so
        // callers can reuse it across loop iterations; the caller must hold lock's monitor and
        // loop, because wait can return early.
        if (endTime == 0) {
            lock.wait();
            return;
        }
        long waitTime = endTime - System.nanoTime();
        if (waitTime <= 0) {
            throw new SocketTimeoutException(timeoutMessage);
        }
        // Splits the remaining nanoseconds into the millisecond and nanosecond arguments; for
        // example 2,500,000 ns left waits 2 ms plus 500000 ns. An early wake-up just returns, and
        // the caller's next call either waits again or throws SocketTimeoutException once the
        // deadline has passed.
        lock.wait(waitTime / 1000000L, (int)(waitTime % 1000000L));
    }


    /**
     * Reads a BKS-format keystore from a raw resource with no password; the stream is closed even
     * if loading fails.
     */
    public static KeyStore loadKeyStore(Context context, int resourceId) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("BKS");
        InputStream myKeys = context.getResources().openRawResource(resourceId);
        try {
            keyStore.load(myKeys, null);
        } finally {
            myKeys.close();
        }
        return keyStore;
    }

    static URI createWebSocketURI(String httpUrl, boolean useTLS, String path) {
        URI httpURI = URI.create(httpUrl);
        String scheme = useTLS ? "wss" : "ws";
        try {
            return new URI(scheme, httpURI.getUserInfo(), httpURI.getHost(),
                    httpURI.getPort() + (useTLS ? 0 : 1), path, null, null);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e); // should not happen
        }
    }
    /**
     * Calls a bettercast web api with the given json parameters and json
     * postData. If the call succeeds, the bettercast call's response is returned.
     *
     * @param subUrl        The bettercast path to call in the format class/command.
     * @param postData      A json object with parameters for the call. Pass EMPTY_MESSAGE
     *                      if there are no parameters.
     * @return              The reply returned by the api. Depending on the operation, this might
     *                      be a JSONObject, a JSONArray, a String, etc.
     * @throws BettercastRequestException  If Bettercast dongle returns an error such as "invalid command".
     * @throws IOException  If an I/O Exception occurred, e.g. the connection is broken.
     * @throws JSONException  If the response cannot be converted to JSON.
     */

    public Object request(String subUrl, JSONObject postData)
            throws IOException, JSONException {
        // No deadline: waiting for another thread's connect and waiting for the reply can both
        // block indefinitely.
        return request(subUrl, postData, 0);
    }

    public Object request(String subUrl, JSONObject postData, int timeoutOnConnectMillis)
            throws IOException, JSONException {
        // One absolute deadline covers both the wait for another thread's connect and the wait for
        // the reply; for example 1000 ms becomes now + 1,000,000,000 ns, while 0 stays 0, meaning
        // no deadline. Expiry surfaces as SocketTimeoutException.
        long timeoutTime = timeoutOnConnectMillis == 0 ? 0 : (System.nanoTime() + timeoutOnConnectMillis * 1000000L);
        DongleWebSocketClient webSocketClient;
        synchronized(this) {
            try {
                if (mConnecting) {
                    Log.d(TAG, "waiting for another thread to complete connection");
                }
                // A loop, because wait can return spuriously, or after another thread's connect
                // failed, in which case this caller finds no client and connects itself.
                while (mConnecting) {
                    absWait(this, timeoutTime, TAG + " connection timeout");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            webSocketClient = mWebSocketClient;
            if (webSocketClient == null) {
                // This thread becomes the only connector; the flag is set before leaving the
                // monitor so no other caller also sees null and opens a second socket.
                mConnecting = true;
            }
        }
        try {
            if (webSocketClient == null) {
                boolean connectedOK = false;
                try {
                    URI serverURI = createWebSocketURI(mAppUrl, mWSC != null, "/wscommands");
                    webSocketClient = new DongleWebSocketClient(mWSC, serverURI);
                    // connect() only starts the asynchronous open; the request sent below is
                    // queued in the client and transmitted by onCompleted once the socket is up.
                    webSocketClient.connect();
                    connectedOK = true;
                } finally {
                    synchronized (this) {
                        // The client is published only if connect() returned and no open failure
                        // was already recorded by abortAll; otherwise this call still uses it, and
                        // sendRequest fails fast with the recorded error. mConnecting is cleared
                        // and waiters are notified in every case, including when connect() throws.
                        if (connectedOK && webSocketClient.mAbortError == null) {
                            mWebSocketClient = webSocketClient;
                        }
                        mConnecting = false;
                        this.notifyAll();
                    }
                }
            }
            // subUrl must contain a slash: "comms/sendMessageToBrowser" gives class "comms" and
            // command "sendMessageToBrowser", while a path with no slash makes parts[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] parts = subUrl.split("/");
            Log.v(TAG, "class = " + parts[0] + ", command = " + parts[1]);
            // EMPTY_MESSAGE is compared by identity and sent as no params at all; a different
            // empty object is sent as empty params.
            Request r = webSocketClient.sendRequest(parts[0], parts[1], postData == EMPTY_MESSAGE ? null : postData);
            try {
                return r.waitUntilDone(timeoutTime);
            } catch (IOException|JSONException|RuntimeException e) {
                // IOException, JSONException and unchecked exceptions pass through unchanged;
                // SocketTimeoutException from the deadline counts as an IOException here. Other
                // checked exceptions, such as InterruptedException, are wrapped in IOException
                // below.
                throw e;
            } catch (TimeoutException e) {
                throw new IOException("Dongle connection timed out", e);
            } catch (Exception e) {
                throw new IOException("Problem contacting dongle", e);
            } finally {
                // A request still pending after a timeout or other failure is removed from the
                // client's table and failed, so a late reply is dropped as unknown instead of
                // completing it.
                if (!r.isDone()) {
                    webSocketClient.cancelRequest(r);
                }
            }
        } catch (Throwable e) {
            // Rethrows whatever escaped, checked or not, without wrapping; sneakyThrow only
            // bypasses the compiler's checked-exception rules.
            throw sneakyThrow(e);
        }
    }

    public void reboot()
            throws IOException, JSONException {
        // The ping has a 1-second deadline, and its failure propagates, so an unreachable device
        // is not reported as rebooted.
        ping();
        try {
            request("settings/rebootDongle", EMPTY_MESSAGE);
        } catch (IOException e) {
            Log.w(TAG, "rebootDongle io error -- assuming success", e);
        }
    }

    public void setWifi(JSONObject message)
            throws IOException, JSONException {
        ping();
        try {
            // Same pattern as reboot: a ping first, then an IOException from setWifi is logged and
            // ignored.
            request("settings/setWifi", message);
        } catch (IOException e) {
            Log.w(TAG, "setWifi io error -- assuming success: " + e);
        }
    }

    /**
     * Nests command, params and sequence in a JSON object, serializes it to a string and sends it
     * as the "message" field of comms/sendMessageToBrowser with a 15-second deadline; the device's
     * reply is discarded. With EMPTY_MESSAGE the params key is left out, and a null params or
     * sequence is also omitted, because JSONObject.put with a null value removes the key.
     */
    public void sendRequestToPage(@NonNull String command, JSONObject params, @Nullable String sequence)
            throws IOException, JSONException {
        if (command == null) {
            throw new NullPointerException("BettercastConnection.requestToPage command");
        }
        JSONObject message = new JSONObject();
        message.put("command", command);
        if (params != EMPTY_MESSAGE) {
            message.put("params", params);
        }
        message.put("sequence", sequence);
        JSONObject subrequest = new JSONObject();
        subrequest.put("message", message.toString());
        request("comms/sendMessageToBrowser", subrequest, 15000);
    }

    /**
     * Same envelope as sendRequestToPage but with an event name and no sequence, sent through
     * comms/sendMessageToApp; the nested string has the shape BettercastEventParser.parse reads
     * for sendMessageToApp events.
     */
    public void sendMessageToApp(@NonNull String event, JSONObject params)
            throws IOException, JSONException {
        if (event == null) {
            throw new NullPointerException("BettercastConnection.sendMessageToApp event");
        }
        JSONObject message = new JSONObject();
        message.put("event", event);
        if (params != EMPTY_MESSAGE) {
            message.put("params", params);
        }
        JSONObject subrequest = new JSONObject();
        subrequest.put("message", message.toString());
        request("comms/sendMessageToApp", subrequest, 15000);
    }

    public void ping()
            throws IOException, JSONException {
        // Fetches network info only as a liveness check with a 1-second deadline; on first use it
        // also opens the command socket, and the deadline covers that wait.
        request("settings/getNetworkInfo", EMPTY_MESSAGE, 1000);
    }

    @Override
    public void close() throws IOException {
        DongleWebSocketClient webSocketClient;
        // The client is unlinked under the monitor and closed outside it; a later request() opens
        // a fresh socket.
        synchronized (this) {
            webSocketClient = mWebSocketClient;
            mWebSocketClient = null;
        }
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    /**
     * Casts to the type parameter T, which erases to Throwable at run time, so any Throwable is
     * thrown as-is; the RuntimeException return type lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T)t; }

    /**
     * One in-flight command: the JSON sent, plus a one-shot result slot that a reply, cancel or
     * abort fills and a blocked caller waits on, all guarded by the Request's own monitor.
     */
    private static class Request {
        final  int mSequence;
        final JSONObject mMessage;

        Request(int sequence, JSONObject message) {
            mSequence = sequence;
            mMessage = message;
        }

        synchronized void signalDone(Object result, Exception exception) {
            // A completion must carry a result or an error; replies without a reply field are
            // given EMPTY_MESSAGE so they pass this check.
            if (result == null && exception == null) {
                throw new NullPointerException("BettercastConnection.Request signalDone");
            }
            // Only the first completion counts; for example if abortAll fails the request and a
            // cancel follows, the cancel's error is ignored.
            if (!mDone) {
                mDone = true;
                mResult = result;
                mException = exception;
                this.notifyAll();
            }
        }

        synchronized Object waitUntilDone(long timeout) throws Exception {
            // mDone is re-checked after each wake-up; with a nonzero deadline absWait throws
            // SocketTimeoutException once it passes, leaving the request undone.
            while (!mDone) {
                absWait(this, timeout, TAG + ".Request timeout");
            }
            if (mException != null) {
                throw mException;
            }
            return mResult;
        }

        synchronized boolean isDone() {
            return mDone;
        }

        private boolean mDone = false;
        private Object mResult;
        private Exception mException;
    }

    /**
     * Owns one command websocket and the table of pending Requests keyed by sequence number. It
     * queues requests while the socket opens and sends them when onCompleted delivers the socket.
     * Replies are matched in onStringAvailable. When the open fails or the socket ends, abortAll
     * fails all pending requests.
     */
    private class DongleWebSocketClient implements AsyncHttpClient.WebSocketConnectCallback, WebSocket.StringCallback, WebSocket.PongCallback, CompletedCallback {
        private final URI mServerURI;
        private final WebSocketClient mWSC;
        private WebSocket mWebSocket = null;
        /**
         * Set by close so an open that finishes afterwards ends the new socket instead of keeping
         * it.
         */
        private boolean mClosed = false;
        /**
         * Set by abortAll and read without locking by request(), hence volatile; once set, new
         * requests fail immediately.
         */
        private volatile Exception mAbortError = null;

        public DongleWebSocketClient(WebSocketClient wsc, URI serverURI) {
            mWSC = wsc;
            mServerURI = serverURI;
            Log.d(TAG, "creating websocket " + mServerURI);
        }

        /**
         * Starts an asynchronous open; the outcome arrives later through onCompleted(Exception,
         * WebSocket).
         */
        public void connect() throws IOException {
            (mWSC != null ? mWSC : AsyncHttpClient.getDefaultInstance()).websocket(mServerURI.toString(), null, this);
        }

        /**
         * If the open is still in progress, mWebSocket is null here and onCompleted sees mClosed
         * and ends the socket itself; otherwise end runs on the socket's server thread.
         */
        public void close() {
            final WebSocket webSocket;
            synchronized (this) {
                webSocket = mWebSocket;
                mWebSocket = null;
                mClosed = true;
            }
            if (webSocket != null) {
                webSocket.getServer().post(new Runnable() {
                    @Override
                    public void run() {
                        webSocket.end();
                    }
                });
            }
        }

        /**
         * Next sequence number, starting at 0 and incremented under this object's monitor.
         */
        int mSequence = 0;
        SparseArray<Request> mReqs = new SparseArray<>();

        Request sendRequest(String klass, String command, JSONObject postdata) {
            final int sequence;
            synchronized (this) {
                sequence = mSequence;
                mSequence = sequence + 1;
            }
            JSONObject o = new JSONObject();
            try {
                o.put("class", klass);
                o.put("command", command);
                if (postdata != null && postdata != BettercastConnection.EMPTY_MESSAGE) {
                    o.put("params", postdata);
                }
                // Sent as a decimal string; for example the third request on a client carries
                // "sequence": "2".
                o.put("sequence", String.valueOf(sequence));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            final Request r = new Request(sequence, o);
            final WebSocket webSocket;
            synchronized (this) {
                if (mAbortError != null) {
                    r.signalDone(null, mAbortError);
                    return r;
                }
                // Registering and reading mWebSocket in one locked block means each request is
                // sent exactly once: either here, if the socket was already published, or from the
                // copy onCompleted takes.
                mReqs.append(r.mSequence, r);
                webSocket = mWebSocket;
            }
            if (webSocket != null) {
                final String str = o.toString();
                // The send is posted to the socket's server thread rather than done on the
                // caller's thread.
                webSocket.getServer().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean wasBuffering = webSocket.isBuffering();
                        Log.v(TAG,"websocket state: buffering = " + wasBuffering +", paused = " + webSocket.isPaused());
                        webSocket.send(str);
                        // Warns only when output was already buffered before this send and still
                        // is afterwards.
                        if (wasBuffering && webSocket.isBuffering()) {
                            Log.w(TAG, "websocket did not immediately send " + klass + "/" + command + " and already had data buffered");
                        }
                    }
                });
            }
            return r;
        }

        /**
         * Removing the entry first makes a later reply count as unknown; the IOException is
         * ignored if the request completed in between.
         */
        void cancelRequest(Request r) {
            synchronized (this) {
                mReqs.delete(r.mSequence);
            }
            r.signalDone(null, new IOException("Request cancelled"));
        }

        @Override
        public void onCompleted(Exception e, WebSocket webSocket) {
            // abortAll records the error, fails every queued request and unlinks this client, so
            // the next request() reconnects.
            if (e != null) {
                abortAll(e);
            } else {
                Log.d(TAG, "websocket opened");
                webSocket.setStringCallback(this);
                webSocket.setClosedCallback(this);
                webSocket.setEndCallback(this);
                SparseArray<Request> queue;
                boolean closed;
                synchronized (this) {
                    closed = mClosed;
                    // The pending table is copied so the sends below run without the monitor;
                    // SparseArray keeps keys sorted, so queued requests go out in sequence order.
                    queue = mReqs.clone();
                    if (!closed) {
                        mWebSocket = webSocket;
                    }
                }
                if (closed) {
                    // close() ran before the open finished, so the new socket is ended and nothing
                    // is sent.
                    webSocket.end();
                    return;
                }
                // send the requests queued while the connection was being opened
                for (int i = 0; i < queue.size(); i++) {
                    Request r = queue.valueAt(i);
                    webSocket.send(r.mMessage.toString());
                }
            }
        }

        @Override
        public void onStringAvailable(String message) {
            try {
                JSONObject o = new JSONObject(message);
                int sequence = Integer.parseInt(o.getString("sequence"));
                Request r;
                synchronized (this) {
                    r = mReqs.get(sequence);
                    // Removing the entry under the lock lets each request be completed by at most
                    // one reply; duplicates and replies to cancelled requests find nothing.
                    mReqs.remove(sequence);
                }
                if (r == null) {
                    Log.v(TAG, "websocket reply sequence " + sequence + " not found (possibly already timed out)");
                    return;
                }
                String status = o.getString("status");
                if ("ok".equals(status)) {
                    Object reply = o.opt("reply");
                    // A successful reply without a reply field completes with EMPTY_MESSAGE,
                    // because signalDone rejects a null result paired with a null error.
                    if (reply == null) {
                        reply = BettercastConnection.EMPTY_MESSAGE;
                    }
                    r.signalDone(reply, null);
                } else {
                    // Any status other than "ok" fails the request with the status text and the
                    // class and command taken from the original message.
                    r.signalDone(null, new BettercastRequestException(
                            BettercastConnection.this.toString(), r.mMessage.optString("class", null), r.mMessage.optString("command", null), status));
                }
            } catch (JSONException e) {
                // Malformed JSON, or a message missing sequence or status, ends the whole socket.
                Log.w(TAG, "json error from websocket", e);
                final WebSocket webSocket;
                synchronized (this) {
                    webSocket = mWebSocket;
                }
                if (webSocket != null) {
                    webSocket.end();
                }
            }
        }

        private void abortAll(Exception e) {
            // The error is recorded first, so a sendRequest racing with this abort either fails at
            // once or is registered before the table below is cleared.
            mAbortError = e;
            synchronized (BettercastConnection.this) {
                // Unlinks only if the connection still points at this client, so a newer client is
                // kept; the connection's monitor is released before this client's is taken.
                if (mWebSocketClient == this) {
                    mWebSocketClient = null;
                }
            }
            synchronized (this) {
                for (int i = 0; i < mReqs.size(); i++) {
                    Request r = mReqs.valueAt(i);
                    r.signalDone(null, e);
                }
                mReqs.clear();
            }
        }

        @Override
        public void onCompleted(Exception e) {
            // Runs when the socket closes or ends, with or without an error; a clean close reaches
            // pending requests as an IOException.
            abortAll(e != null ? e : new IOException("dongle closed connection unexpectedly"));
            synchronized (this) {}
        }

        @Override
        public void onPongReceived(String s) {
            Log.d(TAG, "pong received");
        }
    }
}
