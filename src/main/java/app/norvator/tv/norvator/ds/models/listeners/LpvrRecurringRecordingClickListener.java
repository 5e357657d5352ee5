/*
 * Callback receiving a Context and the LpvrRecurringRecording the user clicked; it has a single
 * method.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording;

public interface LpvrRecurringRecordingClickListener {

    void onLpvrRecurringRecordingClicked(Context context, LpvrRecurringRecording lpvrRecurringRecording);

}
