// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework.media), not served in a fitting version: the media channel to a receiver.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The media channel of a cast session. No session is ever connected here, so every request answers
 * at once with a failed result, nothing plays, and the listeners are never called.
 */
public class RemoteMediaClient {

    private final List<Listener> listeners = new ArrayList<>();

    RemoteMediaClient() {
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> play() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> pause() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> stop() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> seek(long position) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> requestStatus() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> queueRemoveItem(int itemId, JSONObject customData) {
        return notConnected();
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isLiveStream() {
        return false;
    }

    public long getStreamDuration() {
        return 0L;
    }

    public long getApproximateStreamPosition() {
        return 0L;
    }

    /** Null: no status comes without a receiver. */
    public MediaStatus getMediaStatus() {
        return null;
    }

    /** Null: nothing is queued without a receiver. */
    public MediaQueueItem getCurrentItem() {
        return null;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private static PendingResult<MediaChannelResult> notConnected() {
        final Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED);
        return PendingResults.immediateFailedResult(() -> status, null);
    }

    public interface MediaChannelResult extends Result {
    }

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }
}
