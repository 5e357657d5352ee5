/*
 * Builds the JSON request for a box action from intent extras, then routes the box's reply to a
 * screen. createStbEvent handles key presses first. Otherwise it fills the shared PIN and position
 * fields and picks one play branch by which Play key the extras hold. Each private helper adds one
 * group of fields to the same JSONObject.
 */
package app.norvator.tv.norvator.stb.misc;

import android.content.Intent;
import android.os.Bundle;

import app.norvator.tv.norvator.stb.StbActivityEvents;
import app.norvator.tv.norvator.stb.misc.StbEventType.Data;
import app.norvator.tv.norvator.stb.misc.StbEventType.Message;
import app.norvator.tv.norvator.stb.misc.StbEventType.Play;

import org.json.JSONException;
import org.json.JSONObject;

public class StbMessageHandler implements StbHandler {

    @Override
    public boolean onReplyFromStb(StbActivityEvents callback, StbEvent stbEvent, StbInfoType infoType) {

        // Only the PIN branch sets this, so OK and error replies return false even though they are
        // acted on.
        boolean messageProcessed = false;
        switch (infoType) {
            case PIN_REQUIRED:
            case PIN_INCORRECT:
                Intent extraParamsIntent = new Intent();
                // The original request extras travel with the reply type, for example
                // "pinIncorrect" under EVENT_PIN_ERROR.
                extraParamsIntent.putExtras(stbEvent.getBundle());
                extraParamsIntent.putExtra(StbEventType.EVENT_PIN_ERROR, infoType.toString());
                callback.startStbPinActivity(extraParamsIntent);
                messageProcessed = true;
                break;
            case OK:
                callback.sendBroadcast(stbEvent.getInfoType());
                break;
            case NO_ACTION:
            default:
                callback.startErrorStbActivity(infoType.toString());
                break;
        }
        return messageProcessed;
    }

    @Override
    public boolean onEventFromStb(StbActivityEvents callback, JSONObject postBody, String infoType) {
        // Pushed events are never handled here.
        return false;
    }

    @Override
    public StbEvent createStbEvent(Bundle extras) {
        try {
            JSONObject messageJson = new JSONObject();
            StbEvent stbEvent;
            // A key press skips all play handling. Its JSON holds only keyCode, taken from the
            // EVENT_MSG int, or -1 when that int is absent.
            if (extras.containsKey(StbEventType.EVENT_KEY_PRESSED)) {
                Integer keyId = extras.getInt(StbEventType.EVENT_MSG, -1);
                messageJson.put(StbEventType.EVENT_KEY_CODE, keyId);
                stbEvent = new StbEvent(StbEventType.EVENT_KEY_PRESSED, messageJson, extras);
                return stbEvent;
            }

            // Every play request carries these three fields; a missing position or PIN is sent as
            // an empty string rather than left out.
            messageJson.put(StbEventType.EVENT_EXT_PIN_CHECK, Message.TRUE);
            addStopMarkerToJson(messageJson, extras);
            addPinToJson(messageJson, extras);
            // Branches are tested in this fixed order, so extras holding both startBroad and
            // playVideoById give a live TV event. Example: startBroad with channelName "A" and
            // nothing else gives {externalPinCheck:"true", positionSecs:"", externalPin:"",
            // channelName:"A"}.
            if (extras.containsKey(Play.LIVE_TV)) {
                return createLiveTvStbEvent(messageJson, extras);
            }
            if (extras.containsKey(Play.VIDEO)) {
                return createVideoStbEvent(messageJson, extras);
            }
            if (extras.containsKey(Play.RECORDING)) {
                // A recording with a channel name is addressed by channel and start time, and one
                // without by station id and start time; both keep the playRecording type.
                if (extras.containsKey(Data.CHANNEL_NAME)) {
                    return createLpvrStbEvent(messageJson, extras);
                } else {
                    addStationIdAndStartTime(messageJson, extras);
                    return new StbEvent(Play.RECORDING, messageJson, extras);
                }
            }
            if (extras.containsKey(Play.RESTART)) {
                addStationIdAndStartTime(messageJson, extras);
                return new StbEvent(Play.RESTART, messageJson, extras);
            }
            if (extras.containsKey(Play.REPLAY)) {
                addStationIdAndStartTime(messageJson, extras);
                return new StbEvent(Play.REPLAY, messageJson, extras);
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
        // Reached when no Play key matches or a JSON put fails.
        throw new RuntimeException("Cant create STB Event from data!");
    }

    private StbEvent createVideoStbEvent(JSONObject messageJson, Bundle extras) throws JSONException {
        messageJson.put(Data.VOD_ID, extras.getString(Data.VOD_ID));
        // A missing deal name is sent as "", but a missing id leaves the field out, because put
        // with a null value removes the key.
        messageJson.put(Data.DEAL_NAME, extras.getString(Data.DEAL_NAME, ""));
        return new StbEvent(Play.VIDEO, messageJson, extras);
    }

    private StbEvent createLiveTvStbEvent(JSONObject messageJson, Bundle extras) throws JSONException {
        messageJson.put(Data.CHANNEL_NAME, extras.getString(Data.CHANNEL_NAME));
        return new StbEvent(Play.LIVE_TV, messageJson, extras);
    }

    private StbEvent createLpvrStbEvent(JSONObject messageJson, Bundle extras) throws JSONException {
        messageJson.put(Data.CHANNEL_NAME, extras.getString(Data.CHANNEL_NAME));
        messageJson.put(Data.START_TIME, Long.toString(extras.getLong(Data.START_TIME, -1)));
        return new StbEvent(Play.RECORDING, messageJson, extras);
    }

    private void addStationIdAndStartTime(JSONObject messageJson, Bundle extras) throws JSONException {
        // Times and ids are sent as decimal strings; an absent value becomes "-1", and stationId
        // 42 becomes "42".
        messageJson.put(Data.STATION_ID, Long.toString(extras.getLong(Data.STATION_ID, -1)));
        messageJson.put(Data.START_TIME, Long.toString(extras.getLong(Data.START_TIME, -1)));
    }

    private void addStopMarkerToJson(JSONObject messageJson, Bundle extras) throws JSONException {
        // -1 marks an absent position, so 125 is sent as "125", while a missing value or a stored
        // -1 is sent as "".
        Long stopMarker = extras.getLong(StbEventType.EVENT_POSITION_SECS, -1l);
        messageJson.put(StbEventType.EVENT_POSITION_SECS, stopMarker != -1l ? "" + stopMarker : "");
    }

    private void addPinToJson(JSONObject messageJson, Bundle extras) throws JSONException {
        String pin = extras.getString(StbEventType.EVENT_PIN);
        messageJson.put(StbEventType.EVENT_PIN, pin != null ? pin : "");
    }
}
