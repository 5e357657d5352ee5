package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Stand-in for ExoPlayer 2.7's API: creates the stand-in {@link SimpleExoPlayer}.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** Must be called on the main thread: the player reports to its listeners on the main looper. */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}
