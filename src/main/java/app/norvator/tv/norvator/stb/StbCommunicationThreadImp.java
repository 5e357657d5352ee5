/*
 * Runs a HandlerThread that, once its looper is ready, creates a Handler and binds a server socket
 * to a free port. It then calls stbMessages.sendAnnounce() and arms a 10 s timer. A separate plain
 * thread loops on accept while isRunning holds. Each accepted connection cancels the timer, posts
 * the peer address and parses one request, which is posted as a HANDLE message so that StbMessages
 * always runs on the handler thread. An announce timeout or a 70 s accept timeout stops the loop,
 * closes the socket and posts QUIT, which opens the error screen. quit and quitSafely also close
 * the socket and broadcast STB_DISCONNECT.
 */
package app.norvator.tv.norvator.stb;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Scanner;

import javax.inject.Inject;

public class StbCommunicationThreadImp extends HandlerThread implements StbCommunicationThread {
    private static final int STB_RESPONSE_TO_ANNOUNCE_TIMEOUT = 10_000; //msec
    /**
     * 7 × 10_000 gives 70_000 ms, the longest a single accept may block.
     */
    private static final int STB_ACCEPT_TIMEOUT = 7 * STB_RESPONSE_TO_ANNOUNCE_TIMEOUT; //msec
    private static final String TAG = "StbThread";
    private static final String URI = "uri";
    private static final String RESULT = "result";

    private int serverPort;
    /**
     * Written on the handler thread and read by the accept thread and by callers of quit, hence
     * volatile.
     */
    private volatile ServerSocket serverSocket;
    private volatile Handler handler;
    /**
     * Cleared by handleTimeout and onDisconnect, which stops the accept loop after its current
     * pass.
     */
    private boolean isRunning;

    @Inject StbMessages stbMessages;
    @Inject StbActivityEvents stbActivityEvents;

    /**
     * Subscriber waiting in getHandler for a handler that did not exist yet; initHandler completes
     * it.
     */
    @Nullable
    private volatile SingleEmitter<? super Handler> onCreatedSub;

    /**
     * Posted in startServer and removed when the first connection is accepted, so it runs only if
     * no box connects within 10 s.
     */
    private Runnable onAnnounceTimeout = () -> {
        Log.d(TAG, "HandlerTimeOutException STB didn't responded after milli sec: " + STB_RESPONSE_TO_ANNOUNCE_TIMEOUT + " ThreadId:" + getThreadId());
        handleTimeout();
    };

    private StbCommunicationThreadImp(String name, LifecycleObservableActivity[] activity) {
        super(name);
        // Fills stbMessages and stbActivityEvents from a component built with this thread and the
        // activity array, so both are set before start() runs.
        ExApplication.getComponent().plus(new StbServerModule(activity, this)).inject(this);
    }

    /**
     * The caller must keep the returned thread in order to quit it later. start() causes
     * onLooperPrepared to run on the new thread.
     */
    @CheckResult
    static StbCommunicationThreadImp startCommunication(LifecycleObservableActivity[] activity) {
        Log.d(TAG, "startCommunication");
        StbCommunicationThreadImp thread = new StbCommunicationThreadImp(TAG, activity);
        thread.start();
        return thread;
    }

    @Override
    protected void onLooperPrepared() {
        Log.d(TAG, "onLooperPrepared " + getThreadId());
        // The handler must exist before startServer, which posts the timeout on it and whose
        // accept loop sends messages to it.
        initHandler();
        startServer();

    }

    private void initHandler() {
        // Returns true for the four task codes. Any other code returns false, which passes the
        // message on to Handler.handleMessage.
        handler = new Handler(getLooper(), message -> {
            Log.d(TAG, "handleMessage");
            switch (message.what) {
                case Tasks.SEND:
                    stbMessages.handleNewEvent(message.getData());
                    return true;
                case Tasks.HANDLE:
                    Bundle bundle = message.getData();
                    // obj is the accepted socket's output stream, so StbMessages answers on the
                    // same connection.
                    stbMessages.handle(bundle.getString(URI), bundle.getString(RESULT), (OutputStream) message.obj);
                    return true;
                case Tasks.CHECK_ADDRESS:
                    stbMessages.checkRemoteAddress((SocketAddress) message.obj);
                    return true;
                case Tasks.QUIT:
                    // QUIT does not stop the looper; it only opens the error activity.
                    stbActivityEvents.startErrorStbActivity(R.string.stb_dont_respond_message);
                    return true;

            }
            return false;
        });
        if (onCreatedSub != null)
            onCreatedSub.onSuccess(handler);
    }

    private void startServer() {
        Log.d(TAG, "startServer " + getThreadId());
        isRunning = true;

        try {
            //create a socket to listen for client connections
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            try {
                // Port 0 lets the system choose a free port, which is read back on the next line
                // and exposed through getLocalPort.
                serverSocket.bind(new InetSocketAddress(0));
            } catch (BindException ex) {
                Log.e(TAG, "BindException catched; exiting server");
                closeServerSocket();
                return;
            }
            serverPort = serverSocket.getLocalPort();
            serverSocket.setSoTimeout(STB_ACCEPT_TIMEOUT);
            stbMessages.sendAnnounce();
            handler.postDelayed(onAnnounceTimeout, STB_RESPONSE_TO_ANNOUNCE_TIMEOUT);
            // Accepting runs on its own thread because accept blocks for up to 70 s and would
            // otherwise stall the handler's message queue.
            new Thread(() -> {
                while (isRunning) {
                    checkForRequests(serverSocket);
                }
            }).start();
        } catch (IOException e) {
            e.printStackTrace();
            closeServerSocket();
        }
    }

    private void checkForRequests(ServerSocket serverSocket) {
        Log.d(TAG, "checkForRequests " + getThreadId());
        try {
            Socket socket = serverSocket.accept();
            // Messages sent to a looper that has quit are dropped, so nothing is dispatched once
            // the handler thread has ended.
            if (handler.getLooper().getThread().isAlive()) {
                handler.removeCallbacks(onAnnounceTimeout);
                // Queued before readFromSocket posts HANDLE on the same handler, so the address
                // check always runs before the request is handled.
                handler.obtainMessage(Tasks.CHECK_ADDRESS, socket.getRemoteSocketAddress()).sendToTarget();
                readFromSocket(socket);
            }
        } catch (IOException e) {
            // A 70 s accept timeout ends the loop and shows the error. Other IOExceptions only
            // log, and the loop accepts again unless a quit or a timeout has closed the socket.
            if (e instanceof SocketTimeoutException) {
                Log.d(TAG, "SocketTimeoutException: " + getThreadId());
                handleTimeout();
            }
            e.printStackTrace();
        }
    }

    /**
     * Called from the handler thread for the announce timeout and from the accept thread for an
     * accept timeout. Closing the socket makes a blocked accept throw a non-timeout exception, and
     * the loop then exits because isRunning is false.
     */
    private void handleTimeout() {
        isRunning = false;
        closeServerSocket();
        if (handler.getLooper().getThread().isAlive()) {
            handler.obtainMessage(Tasks.QUIT).sendToTarget();
        }
    }

    /**
     * The request line is split on spaces, so "GET /path HTTP/1.1" gives the URI "/path". For
     * POST, the headers are read to the blank line, then the body up to its Content-Length (one
     * read without it), and the body's last line becomes the result. Otherwise the result is the
     * request line itself.
     */
    private void readFromSocket(Socket socket) throws IOException {
        InputStream is = socket.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line = in.readLine();
        if (line != null) {
            String[] input = line.split(" ");
            // A request line with fewer than two space-separated parts has no URI, so the socket
            // is closed and nothing is dispatched.
            if (input.length < 2) {
                socket.close();
                return;
            }
            if (input[0].contains("POST")) {
                int length = -1;
                for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                    // Matches case-insensitively on the first 15 characters, so "content-length:
                    // 10" yields 10.
                    if (header.regionMatches(true, 0, "Content-Length:", 0, 15))
                        length = Integer.parseInt(header.substring(15).trim());
                }
                StringBuilder sb = new StringBuilder();
                char[] b = new char[4096];
                int s;
                // Without a Content-Length, one read is taken as before.
                while ((length < 0 ? sb.length() == 0 : sb.toString().getBytes("UTF-8").length < length) && (s = in.read(b)) > 0) {
                    sb.append(b, 0, s);
                }
                // Keeps the body's last line; a body of "a=1\nb=2\nok" with Content-Length 10
                // gives "ok". When the body is empty, line still holds the request line.
                Scanner sc = new Scanner(sb.toString());
                while (sc.hasNextLine()) {
                    line = sc.nextLine();
                }
            }
            Log.d(TAG, "result: " + line);
            // The socket is left open here, because its output stream is passed on for the reply.
            handleReq(input[1], line, socket.getOutputStream());
        }
    }

    /**
     * URI and result travel in the Bundle while the stream travels in obj; the handler reads them
     * back with the same URI and RESULT keys.
     */
    private void handleReq(String uri, String result, OutputStream outputStream) {
        Bundle bundle = new Bundle(3);
        bundle.putString(URI, uri);
        bundle.putString(RESULT, result);
        Message message = handler.obtainMessage(Tasks.HANDLE, outputStream);
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    public boolean quit() {
        Log.d(TAG, "quit " + getThreadId());
        // isRunning is cleared, the server socket closed and the disconnect broadcast sent before
        // the looper stops. The closed socket ends the accept loop's current accept at once.
        onDisconnect();
        return super.quit();
    }

    /**
     * Performs the same teardown as quit, but the looper still delivers messages that are already
     * due before it stops.
     */
    @Override
    public boolean quitSafely() {
        Log.d(TAG, "quitSafely " + getThreadId());
        onDisconnect();
        return super.quitSafely();
    }

    private void onDisconnect() {
        isRunning = false;
        closeServerSocket();
        // Reaches CastOnStbActivity's disconnect receiver, which finishes that screen.
        stbActivityEvents.sendBroadcast(STB_DISCONNECT);
    }

    private void closeServerSocket() {
        try {
            // serverSocket is null until startServer runs, so calling quit earlier does nothing
            // here.
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLocalPort() {
        return serverPort;
    }

    @Override
    public void wakeUp() {
        stbMessages.wakeUp();
    }

    @Override
    public Single<Handler> getHandler() {
        // If the handler is not ready yet, the Single completes when initHandler runs, or at
        // subscription if initHandler ran in between. Only the latest pending subscriber is kept.
        return handler != null ? Single.just(handler) : Single.create(subscriber -> {
            onCreatedSub = subscriber;
            if (handler != null) subscriber.onSuccess(handler);
        });
    }
}
