package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.7's API: a playback failure, whose cause is what the project inspects
 * (a {@link com.google.android.exoplayer2.source.BehindLiveWindowException}, a DRM session
 * failure, an HTTP response code in the message). The stand-in player does not fail.
 */
public final class ExoPlaybackException extends Exception {
}
