// Stand-in for the Cast SDK (com.google.android.gms.cast), not served in a fitting version: an item of a receiver's queue.
package com.google.android.gms.cast;

/**
 * An item of the receiver's queue: the stand-in receiver's media client makes one for the item it has loaded.
 */
public class MediaQueueItem {

    private final MediaInfo media;
    private final int itemId;

    public MediaQueueItem(MediaInfo media, int itemId) {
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
