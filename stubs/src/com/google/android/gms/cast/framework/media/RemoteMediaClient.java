// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework.media), not served in a fitting version: the media channel; with the stand-in receiver it records load/play/pause/seek and answers success.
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
 * The media channel of a cast session. Not connected, every request fails at once; with the stand-in
 * receiver it keeps what it is asked (requests), tells its listeners, and answers success.
 */
public class RemoteMediaClient {

    private final List<Listener> listeners = new ArrayList<>();

    private final boolean connected;
    /** What a stand-in receiver was asked to do, in order ("load <url>", "play", "pause", "seek <ms>", "stop"). */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private MediaInfo media;
    private boolean playing;
    private long position;

    RemoteMediaClient() {
        this(false);
    }

    private RemoteMediaClient(boolean connected) {
        this.connected = connected;
    }

    /** The media channel of a session with the stand-in receiver: it keeps what it is asked and answers success. */
    public static RemoteMediaClient standIn() {
        return new RemoteMediaClient(true);
    }

    private PendingResult<MediaChannelResult> did(String request) {
        if (!connected) return notConnected();
        requests.add(request);
        for (Listener l : new ArrayList<>(listeners)) l.onStatusUpdated();
        final Status status = new Status(CommonStatusCodes.SUCCESS);
        return PendingResults.immediatePendingResult((MediaChannelResult) () -> status);
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay) {
        return load(mediaInfo, autoplay, 0L);
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        if (connected) { media = mediaInfo; playing = autoplay; position = playPosition; }
        return did("load " + (mediaInfo == null ? null : mediaInfo.getContentId()));
    }

    public PendingResult<MediaChannelResult> play() {
        if (connected) { playing = true; }
        return did("play");
    }

    public PendingResult<MediaChannelResult> pause() {
        if (connected) { playing = false; }
        return did("pause");
    }

    public PendingResult<MediaChannelResult> stop() {
        if (connected) { playing = false; media = null; }
        return did("stop");
    }

    public PendingResult<MediaChannelResult> seek(long position) {
        if (connected) this.position = position;
        return did("seek " + position);
    }

    public PendingResult<MediaChannelResult> requestStatus() {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> queueRemoveItem(int itemId, JSONObject customData) {
        return notConnected();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLiveStream() {
        return false;
    }

    public long getStreamDuration() {
        return 0L;
    }

    public long getApproximateStreamPosition() {
        return position;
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
