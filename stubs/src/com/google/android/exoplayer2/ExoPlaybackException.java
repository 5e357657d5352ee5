package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.7's API: a playback failure, whose cause is what the project inspects
 * (a {@link com.google.android.exoplayer2.source.BehindLiveWindowException}, a DRM session
 * failure, an HTTP response code in the message).
 */
public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    /** {@link #TYPE_SOURCE} or {@link #TYPE_RENDERER}. */
    public final int type;
    /** The index of the failing renderer, or -1 for a source error. */
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    /** A failure loading media, such as an HTTP error. */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, -1);
    }

    /** A failure of a renderer, such as a DRM session error. */
    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException(TYPE_RENDERER, cause, rendererIndex);
    }
}
