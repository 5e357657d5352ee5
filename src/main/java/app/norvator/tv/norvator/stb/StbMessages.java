/*
 * Runs the phone side of an HTTP long-poll link with a set-top box. sendAnnounce posts this
 * device's IP address, server port and a random session cookie through dp. The box then calls
 * handle() with request URIs that must carry that cookie and come from the first address seen.
 * Idle "q?" requests block in waitWithResponse until handleNewEvent has queued an event, wakeUp()
 * fires or a minute passes, and are answered with that event's JSON. Replies ("r?") are matched to
 * queued events by their zn number, while events started by the box ("e?") go straight to the
 * StbHandler.
 */
package app.norvator.tv.norvator.stb;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stb.misc.StbEvent;
import app.norvator.tv.norvator.stb.misc.StbHandler;
import app.norvator.tv.norvator.stb.misc.StbInfoType;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayDeque;
import java.util.Enumeration;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StbMessages {

    private static final String TAG = "StbMessages";

    /**
     * When true, every reply and event from the box is logged under a second tag and also shown as
     * a toast.
     */
    private static final boolean DISPLAY_DEBUG_MESSAGES = true;

    static final int QUEUE_TIMEOUT = 60000; // milliseconds

    /**
     * Session cookie, static so one value is shared by every instance in the process; it is sent
     * with the announce and required in the second path segment of each incoming request.
     */
    private static String cook = null;
    private final StbCommunicationThread thread;

    /**
     * Sequence number for outgoing events, starting at 0 and incremented once per queued event;
     * replies quote it back as zn.
     */
    private volatile int znNumber = 0;                 //event z number
    private final StbHandler stbMessageHandler;
    private final StbActivityEvents activityEvents;
    /**
     * Address of the first box to connect after an announce; requests from any other address are
     * refused until the next announce clears it.
     */
    private String firstStbAddress;
    private String currentStbAddress;
    /**
     * Set by wakeUp() to release a parked idle request early; cleared whenever waitWithResponse
     * exits.
     */
    private boolean wakeUp;
    /**
     * True only while an idle request is parked, during which hasTimeoutOccurred never reports a
     * timeout.
     */
    private boolean idleStateEnabled;
    /**
     * Wall-clock millis of the latest contact (announce success, accepted request, idle wait start
     * or answer), compared against ANNOUNCE_TIMEOUT.
     */
    private long connectTime;
    /**
     * Prevents overlapping announces; cleared on every exit path, including the asynchronous
     * result and failure callbacks.
     */
    private boolean sendingAnnounce;

    /**
     * Events waiting to be delivered, oldest first, at most one per idle request.
     */
    private ArrayDeque<StbEvent> eventsQueue;
    /**
     * Events keyed by zn that still await a reply; an entry is removed when its reply arrives.
     */
    private SparseArray<StbEvent> pendingEvents;

    private final DPi dp;
    private static final int ANNOUNCE_TIMEOUT = 4 * 1000;
    private static final long NANO_IN_MILLIS = 1000000L;

    @Inject
    StbMessages(DPi dp, StbActivityEvents activityEvents, StbHandler mapStbHandler, StbCommunicationThread thread) {
        this.dp = dp;
        this.thread = thread;
        this.stbMessageHandler = mapStbHandler;
        this.activityEvents = activityEvents;
        generateUUID();
        eventsQueue = new ArrayDeque<>();
        pendingEvents = new SparseArray<>();
    }

    void sendAnnounce() {
        activityEvents.log(TAG, "send Announce");
        // Logged before the guard, so repeat calls that are skipped still show up in the log.
        if (sendingAnnounce) return;
        sendingAnnounce = true;
        String ip;
        try {
            ip = getLocalIpAddress();
        } catch (NetworkErrorException e) {
            activityEvents.log(TAG, "NetworkUnavailableException");
            e.printStackTrace();
            sendingAnnounce = false;
            return;
        }
        int localPort = thread.getLocalPort();
        // Without both a port and an address there is no URL to announce, so it gives up and
        // leaves the next attempt free to run.
        if (localPort <= 0 || ip == null) {
            Log.e(TAG, "Bad local port: " + localPort + ", or ip: " + ip);
            sendingAnnounce = false;
            return;
        }
        String appUrl = "http://" + ip + ":" + localPort + "/";
        // Clearing both addresses lets the next box that connects become the accepted one.
        firstStbAddress = null;
        currentStbAddress = null;
        dp.stbAnnounce(appUrl, cook)
                .subscribe(result -> {
                    // Any response containing "ok" counts as success; any other result stops the
                    // communication thread.
                    if (result.contains("ok")) {
                        activityEvents.log(TAG, "announce ok");
                        connectTime = System.currentTimeMillis();
                    } else {
                        activityEvents.log(TAG, "announce error " + result);
                        thread.quitSafely();
                    }
                    sendingAnnounce = false;
                }, throwable -> {
                    Log.v("stb announce", "onFailure " + throwable.getMessage());
                    sendingAnnounce = false;
                });
    }


    /**
     * Scans every interface that is neither point-to-point nor virtual and returns the last
     * non-loopback IPv4 address found. It returns null if there is none or the interface list
     * can't be read, and throws only when an IPv4 address has no host-address text.
     */
    @Nullable
    private String getLocalIpAddress() throws NetworkErrorException {
        String ip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                if (intf.isPointToPoint() || intf.isVirtual()) continue;
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            String hostAddress = inetAddress.getHostAddress();
                            if (hostAddress == null) {
                                throw new NetworkErrorException("No decoder found!");
                            }
                            ip = hostAddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ;
        }
        return ip;
    }


    /**
     * Creates the cookie from the low 64 bits of a random UUID only when none exists yet, so later
     * instances keep the first value; for example, bits of -42 give "-42".
     */
    private String generateUUID() {
        UUID uuid;
        if (cook == null) {
            uuid = UUID.randomUUID();
            cook = "" + uuid.getLeastSignificantBits();
        }
        return cook;
    }

    void handle(String uri, String authorization, OutputStream outputStream) {
        // the uri carries the session cookie, so it is masked before logging
        activityEvents.log(TAG, "handle STB to Android uri=" + (cook != null ? uri.replace(cook, "***") : uri));
        // Accepted only when the sender matches the first address recorded since the last
        // announce.
        boolean urlCheck = (firstStbAddress != null) && (currentStbAddress != null) && (currentStbAddress.equals(firstStbAddress));
        String[] uriParts = uri.split("/");
        if (uriParts.length < 3) urlCheck = false;
        // A request with fewer than three segments, without the cookie in its second segment, or
        // from another address gets its connection closed with no response. For example,
        // "/<cookie>/q?z=5" splits into "", "<cookie>" and "q?z=5".
        if (uriParts.length < 3 || ((uriParts[1] != null) && (cook != null) && (!uriParts[1].contains(cook) || !urlCheck))) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String cmd = uriParts[2];
            // Every accepted request counts as contact for the disconnect timeout.
            connectTime = System.currentTimeMillis();
            if (cmd.contains("q?")) {  //idle request, wait for a pending event
                handleKey(uri, outputStream);
            } else if (cmd.contains("client.html")) {  //req client html
                handleClient(outputStream);
            } else if (cmd.contains("json.js")) {  //req json js
                handleJson(outputStream);
            } else if (cmd.contains("e?")) {  //we got event, get data
                handleEvent(uri, authorization, outputStream);
            } else if (cmd.contains("r?")) {  //we got reply, get data
                handleReply(uri, authorization, outputStream);
            }
        }

    }

    /**
     * Applies the same test as the "q?" branch of handle, so callers can tell which requests will
     * block.
     */
    boolean isItIdleRequest(String uri) {
        String[] uriParts = uri.split("/");
        return uriParts.length >= 3 && uriParts[2].contains("q?");
    }

    private synchronized void handleClient(OutputStream outputStream) {
        activityEvents.log(TAG, "handleClient -> send client.html response");

        String htmlString = activityEvents.getRawResource(R.raw.client);
        String contentType = "text/html";
        sendResponse(htmlString, contentType, outputStream);

    }

    private synchronized void handleJson(OutputStream outputStream) {
        activityEvents.log(TAG, "handleJson -> send json.js response");

        String strings = activityEvents.getRawResource(R.raw.json);
        String contentType = "text/javascript";
        sendResponse(strings, contentType, outputStream);
    }

    /**
     * Parses z before blocking, so an unusable value is rejected at once; in that case, and when z
     * is missing, nothing is written to the stream.
     */
    private void handleKey(String uri, OutputStream outputStream) {
        if (uri.contains("z=")) {
            // requestZ is everything after "z=", for example "5&t=1"; parseRequestZ keeps only the
            // part before the first '&'.
            String requestZ = uri.substring(uri.indexOf("z=") + 2);
            try {
                parseRequestZ(requestZ);
            } catch (NumberFormatException e) {
                Log.e(TAG, "STB q? request has invalid 'z' param!");
                return;
            }
            StbEvent event = waitWithResponse();

            String responseString;
            if (event != null) {
                responseString = preparePostBody(event.getInfoType(), event
                        .getParams(), requestZ, event.getZn());
            } else
                responseString = preparePostBody(StbInfoType.NO_ACTION.toString(), requestZ, -1);
            activityEvents.log(TAG, "Android to STB body response:: " + responseString);
            String contentType = "text/html";

            sendResponse(responseString, contentType, outputStream);
            // Stamped again after the answer, so the long wait itself doesn't count toward the
            // timeout.
            connectTime = System.currentTimeMillis();
        } else {
            Log.e(TAG, "STB q? request don't have 'z' param!");
        }
    }

    // blocks until an event is queued, wakeUp() is called, the thread dies or QUEUE_TIMEOUT passes
    @Nullable
    private synchronized StbEvent waitWithResponse() {
        StbEvent event = null;

        try {
            idleStateEnabled = true;
            connectTime = System.currentTimeMillis();
            // The deadline is on the monotonic clock, so wall-clock changes can't shorten or
            // stretch the wait.
            long nano_end = System.nanoTime() + QUEUE_TIMEOUT * NANO_IN_MILLIS;
            do {
                long nano_wait = nano_end - System.nanoTime();
                // The conditions are checked again after each wake, which covers notifyAll from
                // wakeUp, the timed wait running out and spurious wakeups.
                if (nano_wait <= 0 || wakeUp || eventsQueue.size() != 0 ||
                        thread == null || !thread.isAlive()) break;
                try {
                    activityEvents.log(TAG, "waitWithResponse: In Wait");
                    // The remaining nanoseconds are split for wait(millis, nanos): 1,500,000,123
                    // ns gives wait(1500, 123).
                    wait(nano_wait / NANO_IN_MILLIS, (int) (nano_wait % NANO_IN_MILLIS));
                } catch (InterruptedException ignored) {
                    break;
                }
            } while (true);
            // Takes at most one event per idle request; any others stay queued for the next
            // request.
            if (eventsQueue.size() != 0) {
                event = eventsQueue.getFirst();
                eventsQueue.removeFirst();
            }
        } finally {
            activityEvents.log(TAG, "waitWithResponse: Out of Wait");
            // Reset in finally, so an interrupted wait never leaves the timeout check disabled or
            // a stale wakeUp flag behind.
            idleStateEnabled = false;
            wakeUp = false;
        }
        return event;
    }

    /**
     * Sends a NO_ACTION acknowledgement before parsing, so the box gets its response even if the
     * authorization text isn't valid JSON. The parsed body's zn, default -1, picks the pending
     * event.
     */
    private synchronized void handleReply(String uri, String authorization, OutputStream outputStream) {
        String responseString;

        try {
            String requestZ = uri.substring(uri.indexOf("z=") + 2);
            responseString = preparePostBody(StbInfoType.NO_ACTION.toString(), requestZ, -1);
            sendResponse(responseString, "text/html", outputStream);

            JSONObject postBodyStbToAndroid = new JSONObject(authorization);
            int zn = postBodyStbToAndroid.optInt("zn", -1);
            activityEvents.log(TAG, "handle reply zn=" + zn);
            sendReply(postBodyStbToAndroid, zn);

        } catch (IllegalStateException | NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same acknowledge-first order as handleReply; the parsed body then goes to
     * sendEvent, which reads its "evt" field.
     */
    private synchronized void handleEvent(String uri, String authorization, OutputStream outputStream) {
        String responseString;
        activityEvents.log(TAG, "handle event");

        try {
            String requestZ = uri.substring(uri.indexOf("z=") + 2);
            responseString = preparePostBody(StbInfoType.NO_ACTION.toString(), requestZ, -1);
            sendResponse(responseString, "text/html", outputStream);

            activityEvents.log(TAG, "Event request body: " + authorization);

            JSONObject postBodyStbToAndroid = new JSONObject(authorization);
            sendEvent(postBodyStbToAndroid);
        } catch (IllegalStateException | NumberFormatException | JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the header block with the content type filled in, then the body, as UTF-8; closing
     * the writer also closes the socket stream, matching the Connection:Close header.
     */
    private void sendResponse(String responseString, String s, OutputStream outputStream) {
        OutputStreamWriter osw;
        try {
            osw = new OutputStreamWriter(outputStream, "UTF-8");
            osw.write(headers.replace("$contentType", s));
            osw.write(responseString);
            osw.flush();
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * HTTP/1.0 status line and headers; $contentType is a placeholder replaced for each response.
     */
    String headers = "HTTP/1.0 200 OK\r\n" +
            "Accept-Ranges: bytes\r\n" +
            "Connection:Close\r\n" +
            "Content-Type: $contentType\r\n" +
            "\r\n";


    private String preparePostBody(String infoTypeString, String requestZ, int zn) {
        return preparePostBody(infoTypeString, null, requestZ, zn);
    }

    /**
     * Returns the number before the first '&', or the whole string if there is none; "5&t=1" gives
     * 5. Non-numeric input throws NumberFormatException, which every caller catches.
     */
    private static int parseRequestZ(String requestZ) {
        int amp = requestZ.indexOf('&');
        String cookieString = amp >= 0 ? requestZ.substring(0, amp) : requestZ;
        return Integer.parseInt(cookieString);
    }

    /**
     * Builds the JSON array [z, null, params]. For any type but NO_ACTION, params gets "evt" and
     * "zn" added and so must be non-null; for example, z 5 and zn 3 give
     * [5,null,{...,"evt":type,"zn":3}].
     */
    private String preparePostBody(String type, JSONObject params, String requestZ, int zn) {
        JSONObject bodyJSONObject = null;

        JSONArray array = new JSONArray();
        array.put(parseRequestZ(requestZ));            // ONLY NUMBERS ACCEPTABLE
        array.put(null);
        try {
            if (!type.equals(StbInfoType.NO_ACTION.toString())) {
                params.put("evt", type);
                params.put("zn", zn);
            }
            bodyJSONObject = params;
            array.put(bodyJSONObject);
            activityEvents.log(TAG, "Prepared response: " + array.toString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array.toString();
    }

    /**
     * Maps the box's text to a result type. An "error" object's message takes precedence over
     * "res", and a null body, missing or unreadable fields, or unknown text give NO_ACTION; for
     * example, {"res":"true"} gives OK.
     */
    StbInfoType resolveActionFromPostBody(JSONObject postBodyStbToAndroid) {
        String stbMessage = "";

        try {
            if (postBodyStbToAndroid != null && postBodyStbToAndroid.has("error")) {
                stbMessage = ((JSONObject) postBodyStbToAndroid.get("error")).getString("message");
            } else if (postBodyStbToAndroid != null && postBodyStbToAndroid.has("res")) {
                stbMessage = postBodyStbToAndroid.getString("res");
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }

        switch (stbMessage) {
            case "pin required":
                return StbInfoType.PIN_REQUIRED;
            case "incorrect pin":
                return StbInfoType.PIN_INCORRECT;
            case "cannot play content in standby":
                return StbInfoType.FAKE_STANDBY;
            case "true":
                return StbInfoType.OK;
            case "channel not found":
                return StbInfoType.CHANNEL_NOT_FOUND;
            case "wanted recording is not present on user's list":
                return StbInfoType.RECORDING_NOT_FOUND;
            default:
                return StbInfoType.NO_ACTION;
        }
    }

    /**
     * Records the text before the first '/' of the peer address. The first call after an announce
     * fixes firstStbAddress, and later calls only update currentStbAddress for handle's
     * comparison.
     */
    final void checkRemoteAddress(SocketAddress remoteSocketAddress) {

        if (firstStbAddress == null)
            firstStbAddress = remoteSocketAddress.toString().split("/")[0];
        currentStbAddress = remoteSocketAddress.toString().split("/")[0];
    }

    /**
     * FAKE_STANDBY is handled here by opening the error screen; every other result goes to the
     * StbHandler together with the matched event.
     */
    private boolean onReplyFromStb(StbEvent event, JSONObject postBodyStbToAndroid) {
        boolean consumed;
        StbInfoType actionReply = resolveActionFromPostBody(postBodyStbToAndroid);
        if (actionReply.equals(StbInfoType.FAKE_STANDBY)) {
            activityEvents.startErrorStbActivity(StbInfoType.FAKE_STANDBY.toString());
            consumed = true;
        } else {
            consumed = stbMessageHandler.onReplyFromStb(activityEvents, event, actionReply);
        }
        return consumed;
    }

    private void sendReply(JSONObject replay, int zn) {
        activityEvents.log(TAG, "sendReply");
        try {
            if (DISPLAY_DEBUG_MESSAGES) showMessage("Got reply: " + replay.toString(2));
        } catch (JSONException e) {
            if (DISPLAY_DEBUG_MESSAGES) showMessage("Got reply, but whoops");
            e.printStackTrace();
        }

        // look up the event that is awaiting for this reply
        StbEvent event = pendingEvents.get(zn);
        // An unknown zn, including the -1 default, finds no entry, so a null event is passed on.
        pendingEvents.remove(zn);
        // inform the listener if the reply has been consumed.
        onReplyFromStb(event, replay);
    }

    private void sendEvent(JSONObject replay) {
        activityEvents.log(TAG, "sendEvent");
        try {
            if (DISPLAY_DEBUG_MESSAGES) showMessage("Got event: " + replay.toString(2));
            // A body without "evt" throws here and is not forwarded.
            String evt = replay.getString("evt");

            stbMessageHandler.onEventFromStb(activityEvents, replay, evt);
        } catch (JSONException e) {
            if (DISPLAY_DEBUG_MESSAGES) showMessage("Got event, but whoops");
            e.printStackTrace();
        }
    }

    private void showMessage(String msg) {
        activityEvents.log("StbPhone", msg);
        activityEvents.showToast(msg);
    }

    /**
     * Drops the event when hasTimeoutOccurred reports a disconnect. Otherwise it stamps the event
     * with the next zn, queues it for an idle request and registers it for its reply. It doesn't
     * notify, so a parked wait sees the event only after wakeUp() or its timeout.
     */
    void handleNewEvent(Bundle data) {
        if (hasTimeoutOccurred()) return;

        StbEvent event = stbMessageHandler.createStbEvent(data);

        event.setZn(znNumber);
        activityEvents.log(TAG, "Putting event " + event.getInfoType() + " with zn " + event.getZn());
        activityEvents.log(TAG, "mZn++, new value: " + znNumber);
        znNumber = znNumber + 1;

        eventsQueue.add(event);
        pendingEvents.put(event.getZn(), event);
    }

    /**
     * Reports a timeout only when no idle request is parked and the last contact is more than 4000
     * ms old, for example connectTime 10,000 and now 14,500. It acts only while the web request
     * has a base URL, and then stamps connectTime again so events in the next 4 s aren't reported
     * too.
     */
    private boolean hasTimeoutOccurred() {
        boolean timeout = false;
        if (!idleStateEnabled)
            timeout = (System.currentTimeMillis() - connectTime) > ANNOUNCE_TIMEOUT;
        activityEvents.log(TAG, "addStbEventToQueue timeout " + timeout);
        // report a probable disconnect
        if (timeout && dp.webRequest().getBaseUrl() != null) {
            connectTime = System.currentTimeMillis();
            Log.w(TAG, "Possible disconnect");
            activityEvents.startErrorStbActivity(R.string.error_stb_timed_out);
            return true;
        }
        return false;
    }

    /**
     * Releases a parked idle request; because the flag is kept, a call made before the wait starts
     * still takes effect at the wait's first check.
     */
    synchronized void wakeUp() {
        wakeUp = true;
        notifyAll();
    }
}
