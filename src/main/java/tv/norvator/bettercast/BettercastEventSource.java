/*
 * Listens on a separate /wsevents websocket to the same device and passes each JSON message it
 * receives to an OnEventListener. connect() starts the asynchronous open. waitUntilConnected()
 * then blocks on a latch released when the socket opens, when close came first, or when the socket
 * completes, and reports anything but an open socket as IOException. Listener methods are called
 * from the websocket callbacks. A socket that ends calls onBettercastEventError if there was an
 * error, then onBettercastEventClose.
 */
package tv.norvator.bettercast;

import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.branoza.android.websocket.WebSocketClient;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class BettercastEventSource implements Closeable {
    private static final String TAG = "BettercastEventSource";

    private final String mAppUrl;
    private final WebSocketClient mWSC;
    /**
     * Receives open, event, error and close notifications from the websocket callbacks.
     */
    private final OnEventListener mListener;

    /**
     * Null until connect() runs and after close(); waitUntilConnected and ping dereference it, so
     * they must follow connect().
     */
    private EventWebSocketClient mWebSocket = null;

    public interface OnEventListener {
        void onBettercastEventOpen();
        /**
         *
         * @param klass     The class of event received, e.g. "comms".
         * @param name      The name of the event.
         *                  The Bettercast API class/command combination that triggered
         *                  this event call may be useful for debugging;
         */
        void onBettercastEvent(String klass, String name, JSONObject parameters);
        void onBettercastEventError(Exception error);
        void onBettercastEventClose();
    }

    BettercastEventSource(String appUrl, WebSocketClient wsc, OnEventListener listener) {
        mListener = listener;
        mAppUrl = appUrl;
        mWSC = wsc;
    }

    void connect() throws IOException {
        // Same address rules as the command socket, on path /wsevents.
        URI serverURI = BettercastConnection.createWebSocketURI(mAppUrl, mWSC != null, "/wsevents");
        mWebSocket = new EventWebSocketClient(mWSC, serverURI);
        mWebSocket.connect();
    }
    // wait until the connection is complete or closes or errors.
    public void waitUntilConnected() throws InterruptedException, IOException {
        mWebSocket.waitUntilConnected();
        // The latch is also released when the socket fails or was closed early, so the open state
        // is checked afterwards.
        if (!mWebSocket.isOpen()) {
            throw new IOException("cannot open events websocket to dongle " + mAppUrl);
        }
    }

    public void ping() throws IOException {
        mWebSocket.sendPing();
    }

    @Override
    public void close() throws IOException {
        if (mWebSocket != null) {
            mWebSocket.close();
            mWebSocket = null;
        }
    }

    /**
     * Owns the events websocket: opens it, attaches itself as string, closed and end callback, and
     * forwards parsed messages to mListener. mConnectionDone is released by the first of open,
     * early close or completion; later countDown calls have no effect because the count starts at
     * 1.
     */
    private class EventWebSocketClient implements Closeable, AsyncHttpClient.WebSocketConnectCallback, WebSocket.StringCallback, WebSocket.PongCallback, CompletedCallback {

        private final URI mServerURI;
        private final WebSocketClient mWSC;
        private WebSocket mWebSocket = null;
        /**
         * Set by close so a socket that finishes opening afterwards is ended rather than kept.
         */
        private boolean mClosed = false;
        private final CountDownLatch mConnectionDone = new CountDownLatch(1);

        public EventWebSocketClient(WebSocketClient wsc, URI serverURI) {
            Log.d(TAG, "creating event websocket " + serverURI);
            mWSC = wsc;
            mServerURI = serverURI;
        }

        public void connect() throws IOException {
            (mWSC != null ? mWSC : AsyncHttpClient.getDefaultInstance()).websocket(mServerURI.toString(), null, this);
        }

        public boolean isOpen() {
            return mWebSocket != null && mWebSocket.isOpen();
        }

        @Override
        public void close() throws IOException {
            WebSocket webSocket;
            synchronized (this) {
                mClosed = true;
                webSocket = mWebSocket;
                mWebSocket = null;
            }
            if (webSocket != null) {
                webSocket.end();
            }
        }

        @Override
        public void onCompleted(Exception e, WebSocket webSocket) {
            if (e != null) {
                // A failed open takes the same path as an ended socket: error and close callbacks,
                // then the latch is released.
                onCompleted(e);
            } else {
                Log.d(TAG, "event websocket opened");
                boolean closed;
                synchronized (this) {
                    closed = mClosed;
                    if (!closed) {
                        mWebSocket = webSocket;
                    }
                }
                // close() ran before the open finished; the open callback is skipped but the latch
                // is still released, so waitUntilConnected returns and then reports failure.
                if (closed) {
                    webSocket.end();
                    mConnectionDone.countDown();
                    return;
                }
                webSocket.setStringCallback(this);
                webSocket.setClosedCallback(this);
                webSocket.setEndCallback(this);
                // The open notification comes before the latch releases, so it has happened by the
                // time waitUntilConnected returns.
                mListener.onBettercastEventOpen();
                mConnectionDone.countDown();
            }
        }

        @Override
        public void onStringAvailable(String message) {
            try {
                JSONObject o = new JSONObject(message);
                // Messages with a message field are passed whole as the parameters of a
                // comms/sendMessageToApp event, the shape BettercastEventParser.parse expects.
                if (o.has("message")) {
                    mListener.onBettercastEvent("comms", "sendMessageToApp", o);
                } else {
                    String klass = o.getString("class");
                    String event = o.getString("event");
                    if ("event".equals(klass) && "sendMessageToApp".equals(event)) {
                        klass = "comms"; // report sendMessageToApp events under the comms class
                    }
                    // Without a params field the listener gets null parameters.
                    mListener.onBettercastEvent(klass, event, o.has("params") ? o.getJSONObject("params") : null);
                }
            } catch (JSONException e) {
                Log.w(TAG, "json error from event websocket", e);
                // Malformed JSON, or a message without class or event, ends the socket.
                WebSocket webSocket = mWebSocket;
                if (webSocket != null) {
                    webSocket.end();
                }
            }
        }

        @Override
        public void onCompleted(Exception e) {
            if (e != null) {
                mListener.onBettercastEventError(e);
            }
            mListener.onBettercastEventClose();
            mConnectionDone.countDown();
        }

        void waitUntilConnected() throws InterruptedException {
            // Blocks with no timeout until the latch is released.
            mConnectionDone.await();
        }

        void sendPing() {
            // Fails before the open completes or after close.
            if (mWebSocket == null) {
                throw new IllegalStateException("not connected");
            }
            mWebSocket.ping("");
        }

        @Override
        public void onPongReceived(String s) {
            Log.d(TAG, "pong received");
        }
    }
}
