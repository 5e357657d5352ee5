package com.google.android.exoplayer2.source.dash;

/**
 * Stand-in for ExoPlayer 2.7's API: what loads the chunks of a DASH stream. Only its factory type
 * is used.
 */
public interface DashChunkSource {

    interface Factory {
    }
}
