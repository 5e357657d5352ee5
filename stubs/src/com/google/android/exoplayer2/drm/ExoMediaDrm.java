package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.7's API: a DRM system that gives crypto objects of type T. Only the
 * type is used.
 */
public interface ExoMediaDrm<T extends ExoMediaCrypto> {
}
