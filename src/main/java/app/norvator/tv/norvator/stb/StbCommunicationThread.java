/*
 * Contract for the thread that talks to the set-top box. The Tasks codes are the Message.what
 * values its Handler understands, and STB_DISCONNECT is the local broadcast action used when it
 * shuts down. The handler is handed out as a Single, so callers can wait until it exists.
 */
package app.norvator.tv.norvator.stb;

import android.os.Handler;
import android.support.annotation.IntDef;

import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface StbCommunicationThread extends Runnable {

    String STB_DISCONNECT = "StbDisconnect";

    /**
     * SOURCE retention means only static checks see the IntDef; at run time the codes are plain
     * ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Tasks.SEND,
            Tasks.HANDLE,
            Tasks.CHECK_ADDRESS,
            Tasks.QUIT
    })
    @interface Tasks {
        int SEND = 1;
        int HANDLE = 2;
        int CHECK_ADDRESS = 3;
        int QUIT = 4;
    }

    Single<Handler> getHandler();

    int getLocalPort();

    void wakeUp();

    boolean quit();

    boolean quitSafely();

    boolean isAlive();
}
