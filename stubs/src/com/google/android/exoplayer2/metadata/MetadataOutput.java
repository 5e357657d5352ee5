package com.google.android.exoplayer2.metadata;

/**
 * Stand-in for ExoPlayer 2.7's API: receives the metadata a player finds, on the main looper.
 */
public interface MetadataOutput {

    void onMetadata(Metadata metadata);
}
