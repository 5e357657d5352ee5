package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.7's API: only the failure type of a DRM session is used.
 */
public interface DrmSession<T extends ExoMediaCrypto> {

    /** A DRM session failed, for instance because the license could not be got. */
    class DrmSessionException extends Exception {

        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }
}
