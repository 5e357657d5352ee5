/*
 * Declares only three of ExoPlayer's load callbacks; ExoPlayer's also reports canceled loads,
 * upstream discards and downstream format changes.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.7's API: hears about a media source's loads. The stand-in media
 * sources load nothing, so nothing calls it there.
 */
public interface MediaSourceEventListener {

    void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                       int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                       long mediaEndTimeMs, long elapsedRealtimeMs);

    void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                         int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                         long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded);

    void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                     int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                     long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded,
                     IOException error, boolean wasCanceled);
}
