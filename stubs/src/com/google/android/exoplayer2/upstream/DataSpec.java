package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

/**
 * Stand-in for ExoPlayer 2.7's API: what a data source is asked to read, a byte range of a Uri.
 */
public final class DataSpec {

    public final Uri uri;
    /** The first byte to read. */
    public final long position;
    /** How many bytes to read, or {@link C#LENGTH_UNSET} for all to the end. */
    public final long length;
    /** A cache key, or null. */
    public final String key;

    /** The whole of the Uri. */
    public DataSpec(Uri uri) {
        this(uri, 0, C.LENGTH_UNSET, null);
    }

    public DataSpec(Uri uri, long position, long length, String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + position + ", " + length + ", " + key + "]";
    }
}
