/*
 * Builds the Bundles that describe commands for the box. Each factory method sets one boolean key
 * naming the action, plus the identifying fields that action needs. addStopMarker can add a resume
 * position to any of these Bundles, and StbServerControllerImp.sendMessage later adds the PIN
 * keys.
 */
package app.norvator.tv.norvator.stb;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class StbServerDataFactory {

    public static Bundle watchOnTvStationId(String channelName) {
        Bundle data = new Bundle();
        data.putBoolean("startBroad", true);
        data.putString("channelName", channelName);
        return data;
    }

    /**
     * Both recording commands set playRecording; this one identifies the recording by stationId,
     * while watchOnTvLpvr uses channelName.
     */
    public static Bundle watchOnTvNpvr(long stationId, long startTime) {
        Bundle data = new Bundle();
        data.putBoolean("playRecording", true);
        data.putLong("stationId", stationId);
        data.putLong("startTime", startTime);
        return data;
    }

    public static Bundle watchOnTvLpvr(String channelName, long startTime) {
        Bundle data = new Bundle();
        data.putBoolean("playRecording", true);
        data.putString("channelName", channelName);
        data.putLong("startTime", startTime);
        return data;
    }

    public static Bundle watchOnTvVOD(String id, String dealName) {
        Bundle data = new Bundle();
        data.putBoolean("playVideoById", true);
        data.putString("id", id);
        data.putString("dealName", dealName);
        return data;
    }

    public static Bundle watchOnTvReplay(long stationId, long startTime) {
        Bundle data = new Bundle();
        data.putBoolean("playReplay", true);
        data.putLong("stationId", stationId);
        data.putLong("startTime", startTime);
        return data;
    }

    public static Bundle watchOnTvRestart(long stationId, long startTime) {
        Bundle data = new Bundle();
        data.putBoolean("playRestart", true);
        data.putLong("stationId", stationId);
        data.putLong("startTime", startTime);
        return data;
    }

    /**
     * The given Bundle is changed in place and also returned, so calls can be chained.
     */
    public static Bundle addStopMarker(Bundle data, long positionInMillis) {
        // The conversion truncates to whole seconds, for example 90500 ms gives 90 under
        // positionSecs.
        data.putLong("positionSecs", TimeUnit.MILLISECONDS.toSeconds(positionInMillis));
        return data;
    }
}
