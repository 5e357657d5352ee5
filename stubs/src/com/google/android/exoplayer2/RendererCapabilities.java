package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.7's API: the support levels a renderer reports for formats and for
 * switching between tracks. Only the constants are used.
 */
public interface RendererCapabilities {

    /** The renderer can play the format. */
    int FORMAT_HANDLED = 4;

    /** The renderer can switch between the tracks of a group without a break. */
    int ADAPTIVE_SEAMLESS = 16;
    /** The renderer cannot switch between the tracks of a group. */
    int ADAPTIVE_NOT_SUPPORTED = 0;
}
