package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer 2.7's API: the media a player plays. ExoPlayer's media sources load and
 * parse media; the stand-in's only say what the stand-in player presents. Its three methods are
 * the stand-in's own, not ExoPlayer's:
 * <ul>
 * <li>{@link #getUri()}: the Uri the source was made for;</li>
 * <li>{@link #getDurationMs()}: {@link #DEFAULT_DURATION_MS}, one hour (the stand-in does not tell
 * live from on-demand streams, as nothing in the source's arguments does);</li>
 * <li>{@link #getTrackGroups()}: {@link #DEFAULT_TRACK_GROUPS}: one video group of three
 * qualities (3 Mbit/s 1080p, 0.8 Mbit/s 360p, 1.5 Mbit/s 720p, in that order), one audio and one
 * text track.</li>
 * </ul>
 */
public interface MediaSource {

    long DEFAULT_DURATION_MS = 60L * 60L * 1000L;

    TrackGroupArray DEFAULT_TRACK_GROUPS = new TrackGroupArray(
            new TrackGroup(
                    new Format("video-1080", "video/avc", 3000000, 1920, 1080, Format.NO_VALUE, Format.NO_VALUE, null),
                    new Format("video-360", "video/avc", 800000, 640, 360, Format.NO_VALUE, Format.NO_VALUE, null),
                    new Format("video-720", "video/avc", 1500000, 1280, 720, Format.NO_VALUE, Format.NO_VALUE, null)),
            new TrackGroup(
                    new Format("audio-en", "audio/mp4a-latm", 128000, Format.NO_VALUE, Format.NO_VALUE, 2, 48000, "en")),
            new TrackGroup(
                    new Format("text-en", "text/vtt", Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                            Format.NO_VALUE, Format.NO_VALUE, "en")));

    /** Stand-in member: the Uri of the media. */
    Uri getUri();

    /** Stand-in member: the media's duration in milliseconds, or C.TIME_UNSET when unknown. */
    default long getDurationMs() {
        return DEFAULT_DURATION_MS;
    }

    /** Stand-in member: every track the media offers, one group per kind of content. */
    default TrackGroupArray getTrackGroups() {
        return DEFAULT_TRACK_GROUPS;
    }
}
