package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;

/**
 * Stand-in for ExoPlayer 2.7's API: the tracks of one kind that carry the same content in
 * different formats (the qualities of a video, say). Equal when the formats are.
 */
public final class TrackGroup {

    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats.clone();
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    /** The index of the format in this group, or -1. */
    public int indexOf(Format format) {
        for (int i = 0; i < formats.length; i++) {
            if (formats[i] == format) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TrackGroup && Arrays.equals(formats, ((TrackGroup) o).formats));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(formats);
    }
}
