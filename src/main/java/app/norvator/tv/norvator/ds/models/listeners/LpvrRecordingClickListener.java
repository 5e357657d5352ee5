/*
 * Callback receiving a Context and the LpvrRecording that the user clicked.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;

public interface LpvrRecordingClickListener {

    void onLpvrRecordingClicked(Context context, LpvrRecording lpvrRecording);
}
