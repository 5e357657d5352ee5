package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer 2.7's API: hears about the audio renderer, on the main looper. The
 * stand-in player reports a new input format whenever the selected audio track changes.
 */
public interface AudioRendererEventListener {

    void onAudioInputFormatChanged(Format format);
}
