package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.7's API: what gives renderers DRM sessions. Only the type is used.
 */
public interface DrmSessionManager<T extends ExoMediaCrypto> {
}
