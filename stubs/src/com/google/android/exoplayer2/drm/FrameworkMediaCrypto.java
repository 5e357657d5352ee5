package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.7's API: the platform's crypto object. Only the type is used.
 */
public final class FrameworkMediaCrypto implements ExoMediaCrypto {

    private FrameworkMediaCrypto() {
    }
}
