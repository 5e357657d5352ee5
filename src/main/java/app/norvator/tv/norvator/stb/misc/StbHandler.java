/*
 * Turns intent extras into a StbEvent, and reacts to box replies or pushed events through the
 * activity callback.
 */
package app.norvator.tv.norvator.stb.misc;

import android.os.Bundle;

import app.norvator.tv.norvator.stb.StbActivityEvents;

import org.json.JSONObject;

public interface StbHandler {

    boolean onReplyFromStb(StbActivityEvents callback, StbEvent stbEvent, StbInfoType infoType);

    boolean onEventFromStb(StbActivityEvents callback, JSONObject postBody, String infoType);

    StbEvent createStbEvent(Bundle extras);

}
