package com.google.android.exoplayer2.source.ads;

/**
 * Stand-in for ExoPlayer 2.7's API: what loads the ads an {@link AdsMediaSource} inserts. Only
 * the type is used.
 */
public interface AdsLoader {
}
