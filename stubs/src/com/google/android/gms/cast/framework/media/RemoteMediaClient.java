// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework.media), not served in a fitting version: the media channel; with the stand-in receiver it keeps the loaded item, its player state and position, and reports them as its status.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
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
 * The media channel of a cast session. Not connected, every request fails at once. With the stand-in
 * receiver it keeps what a receiver keeps: the loaded item, its player state (a load buffers a
 * moment, then plays or stays paused), a position that moves on while it plays, within the item's
 * length; it reports that as its status, keeps what it is asked (requests), tells its listeners
 * after each change, and answers success.
 */
public class RemoteMediaClient {

    /** How long a loaded item buffers on the stand-in receiver before it plays. */
    private static final long BUFFERING_MS = 500L;

    private final List<Listener> listeners = new ArrayList<>();

    private final boolean connected;
    /** What a stand-in receiver was asked to do, in order ("load <url>", "play", "pause", "seek <ms>", "stop"). */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Handler receiver = new Handler(Looper.getMainLooper());
    private final Runnable buffered = this::buffered;
    private MediaInfo media;
    private int itemId;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private boolean playWhenBuffered;
    /** The position at positionAt (the clock's uptime); it moves on from there while playing. */
    private long position;
    private long positionAt;

    RemoteMediaClient() {
        this(false);
    }

    private RemoteMediaClient(boolean connected) {
        this.connected = connected;
    }

    /** The media channel of a session with the stand-in receiver. */
    public static RemoteMediaClient standIn() {
        return new RemoteMediaClient(true);
    }

    /** Keeps the request (null: none to keep), tells the listeners, answers success. */
    private PendingResult<MediaChannelResult> did(String request) {
        if (!connected) return notConnected();
        if (request != null) requests.add(request);
        statusUpdated();
        final Status status = new Status(CommonStatusCodes.SUCCESS);
        return PendingResults.immediatePendingResult((MediaChannelResult) () -> status);
    }

    private void statusUpdated() {
        for (Listener l : new ArrayList<>(listeners)) l.onStatusUpdated();
    }

    private void setPosition(long at) {
        position = at;
        positionAt = SystemClock.uptimeMillis();
    }

    private void buffered() {
        playerState = playWhenBuffered ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        setPosition(position);
        statusUpdated();
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay) {
        return load(mediaInfo, autoplay, 0L);
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        if (connected) {
            media = mediaInfo;
            itemId++;
            playerState = MediaStatus.PLAYER_STATE_BUFFERING;
            playWhenBuffered = autoplay;
            setPosition(Math.max(0L, playPosition));
            receiver.removeCallbacks(buffered);
            receiver.postDelayed(buffered, BUFFERING_MS);
        }
        return did("load " + (mediaInfo == null ? null : mediaInfo.getContentId()));
    }

    public PendingResult<MediaChannelResult> play() {
        if (playerState == MediaStatus.PLAYER_STATE_BUFFERING) playWhenBuffered = true;
        else if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
            setPosition(position);
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
        }
        return did("play");
    }

    public PendingResult<MediaChannelResult> pause() {
        if (playerState == MediaStatus.PLAYER_STATE_BUFFERING) playWhenBuffered = false;
        else if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            setPosition(getApproximateStreamPosition());
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
        return did("pause");
    }

    public PendingResult<MediaChannelResult> stop() {
        if (connected) {
            receiver.removeCallbacks(buffered);
            media = null;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            setPosition(0L);
        }
        return did("stop");
    }

    public PendingResult<MediaChannelResult> seek(long position) {
        if (media != null) setPosition(position);
        return did("seek " + position);
    }

    /** The receiver's status is sent to the listeners again. */
    public PendingResult<MediaChannelResult> requestStatus() {
        return did(null);
    }

    public PendingResult<MediaChannelResult> queueRemoveItem(int itemId, JSONObject customData) {
        return notConnected();
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isLiveStream() {
        return false;
    }

    /**
     * The loaded item's length: the stand-in receiver plays each stream for as long as the stand-in
     * player does; 0 while none is loaded.
     */
    public long getStreamDuration() {
        return media == null ? 0L : MediaSource.DEFAULT_DURATION_MS;
    }

    /** Within the loaded item's length. */
    public long getApproximateStreamPosition() {
        return Math.min(isPlaying() ? position + SystemClock.uptimeMillis() - positionAt : position, getStreamDuration());
    }

    /** Null while no item is loaded. */
    public MediaStatus getMediaStatus() {
        return media == null ? null : new MediaStatus(playerState);
    }

    /** The loaded item; null while none is. */
    public MediaQueueItem getCurrentItem() {
        return media == null ? null : new MediaQueueItem(media, itemId);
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
