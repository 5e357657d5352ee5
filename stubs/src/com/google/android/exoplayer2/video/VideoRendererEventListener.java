package com.google.android.exoplayer2.video;

import android.view.Surface;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer 2.7's API: hears about the video renderer, on the main looper. The
 * stand-in player reports a new input format whenever the selected video track changes, the
 * video size with it, and the first frame once a surface is set.
 */
public interface VideoRendererEventListener {

    void onVideoInputFormatChanged(Format format);

    void onDroppedFrames(int count, long elapsedMs);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame(Surface surface);
}
