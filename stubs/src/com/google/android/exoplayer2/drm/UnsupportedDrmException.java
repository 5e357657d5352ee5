package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.7's API: the device cannot use the DRM scheme asked for.
 */
public final class UnsupportedDrmException extends Exception {

    /** The scheme is not supported. */
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    /** The DRM system could not be created. */
    public static final int REASON_INSTANTIATION_ERROR = 2;

    /** {@link #REASON_UNSUPPORTED_SCHEME} or {@link #REASON_INSTANTIATION_ERROR}. */
    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    public UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}
