/*
 * Callback receiving a Context and the SeriesRecording the user clicked.
 */
package app.norvator.tv.norvator.ds.models.listeners;

import android.content.Context;

import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;

public interface SeriesRecordingClickListener {

    void onSeriesClicked(Context context, SeriesRecording seriesRecording);

}
