package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.7's API: an estimate of the bandwidth media is loaded with.
 */
public interface BandwidthMeter {

    /** What {@link #getBitrateEstimate()} returns before anything was measured. */
    long NO_ESTIMATE = -1;

    /** Bits per second, or {@link #NO_ESTIMATE}. */
    long getBitrateEstimate();
}
