package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2.7's API: the crypto object a DRM session decrypts with. Only the type
 * is used.
 */
public interface ExoMediaCrypto {
}
