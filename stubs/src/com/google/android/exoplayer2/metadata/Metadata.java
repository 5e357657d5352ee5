package com.google.android.exoplayer2.metadata;

/**
 * Stand-in for ExoPlayer 2.7's API: timed metadata (ID3 frames, say) found in the media. The
 * stand-in player finds none.
 */
public final class Metadata {

    /** One piece of metadata. */
    public interface Entry {
    }

    public final int length;
    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries.clone();
        this.length = entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}
