// Stand-in for the Cast SDK (com.google.android.gms.cast), not served in a fitting version: an item of a receiver's queue.
package com.google.android.gms.cast;

/**
 * An item of the receiver's queue. Without a receiver no queue exists, so nothing here makes one.
 */
public class MediaQueueItem {

    private final MediaInfo media;
    private final int itemId;

    MediaQueueItem(MediaInfo media, int itemId) {
        this.media = media;
        this.itemId = itemId;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public int getItemId() {
        return itemId;
    }
}
