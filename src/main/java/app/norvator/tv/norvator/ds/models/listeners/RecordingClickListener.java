/*
 * Callback receiving a Context and the Recording the user clicked.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.recording.Recording;

public interface RecordingClickListener {
    void onRecClick(Context context, Recording recording);
}
