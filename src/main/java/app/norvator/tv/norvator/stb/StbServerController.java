/*
 * Contract for controlling the set-top box link: connecting and disconnecting, reporting
 * availability and connection state, forwarding reply bundles such as the PIN screen's, and
 * counting boxes.
 */
package app.norvator.tv.norvator.stb;

import android.os.Bundle;
import android.support.annotation.NonNull;

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;

public interface StbServerController {
    void connect();

    void disconnect();

    boolean isAvailable();

    void sendMessage(Bundle replyMessage);

    String getStbName();

    boolean isConnected();

    void getStbBoxesCount(StbCountContract.View view);

    void takeControl(@NonNull LifecycleObservableActivity activity);

}
