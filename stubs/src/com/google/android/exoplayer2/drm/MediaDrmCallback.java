package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.7's API: what sends a DRM session's provisioning and key requests.
 * Only the type is used; the stand-in makes no requests.
 */
public interface MediaDrmCallback {
}
