package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.7's API: what builds a player's renderers. The stand-in player always
 * has a video, an audio and a text renderer, so this carries nothing.
 */
public interface RenderersFactory {
}
