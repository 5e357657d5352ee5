/*
 * Callback receiving a Context and the RecordingStopMarker that the user clicked on.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;

public interface RecordingStopMarkerClickListener {

    void onRecordingStopMarkerClicked(Context context, RecordingStopMarker recordingStopMarker);

}
