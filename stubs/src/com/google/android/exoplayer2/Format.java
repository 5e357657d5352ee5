package com.google.android.exoplayer2;

import java.util.Objects;

/**
 * Stand-in for ExoPlayer 2.7's API: the description of one track, with the public fields the
 * project reads. Two formats with the same fields are equal.
 */
public final class Format {

    /** The value of an int field that is not known. */
    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    /** Bits per second, or {@link #NO_VALUE}. */
    public final int bitrate;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;
    /** An ISO 639 code, or null. */
    public final String language;

    /**
     * Stand-in constructor (ExoPlayer builds formats through static factories): unknown ints are
     * {@link #NO_VALUE}.
     */
    public Format(String id, String sampleMimeType, int bitrate, int width, int height,
                  int channelCount, int sampleRate, String language) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.language = language;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Format)) {
            return false;
        }
        Format f = (Format) o;
        return bitrate == f.bitrate && width == f.width && height == f.height
                && channelCount == f.channelCount && sampleRate == f.sampleRate
                && Objects.equals(id, f.id) && Objects.equals(sampleMimeType, f.sampleMimeType)
                && Objects.equals(language, f.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sampleMimeType, bitrate, width, height, channelCount, sampleRate, language);
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + sampleMimeType + ", " + bitrate + ", " + language + ", ["
                + width + ", " + height + "], [" + channelCount + ", " + sampleRate + "])";
    }
}
