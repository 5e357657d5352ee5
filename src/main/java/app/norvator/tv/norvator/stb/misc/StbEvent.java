/*
 * Holds one request for the box, as built by StbMessageHandler.createStbEvent: its type string,
 * the JSON parameters, and the original extras Bundle, which onReplyFromStb copies into the PIN
 * intent.
 */
package app.norvator.tv.norvator.stb.misc;

import android.os.Bundle;

import org.json.JSONObject;

public class StbEvent {

    private final String mInfoType;

    private JSONObject params;

    private final Bundle bundle;
    private int zn;

    StbEvent(String messageType, JSONObject params, Bundle bundle) {
        mInfoType = messageType;
        this.params = params;
        this.bundle = bundle;
    }

    public String getInfoType() {
        return mInfoType;
    }

    public JSONObject getParams() {
        return params;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getZn() {
        return zn;
    }

    public void setZn(int zn) {
        this.zn = zn;
    }
}
