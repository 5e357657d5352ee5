/*
 * Drives playback on a Cast receiver through the Google Cast framework and keeps the local player
 * view in step with it. On construction it takes the shared CastContext and its current session,
 * and registers a session listener that tears the controller down when a session ends or fails to
 * start or resume. It also attaches a media client listener that turns receiver status into the
 * loading indicator and the play/pause icon. playUrl stores the stream and stop marker, builds
 * MediaInfo through the presenter and loads it, unless the receiver already shows the same
 * content. remoteMediaClient and currentStream are shared state that stopPlayback and release
 * clear.
 */
package app.norvator.tv.norvator.playback.players

import android.content.Context

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.stream.MediaUrl
import app.norvator.tv.norvator.playback.PlayerErrors
import app.norvator.tv.norvator.playback.PlayerView

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback

class ChromecastPlayerController(
    activity: LifecycleObservableActivity,
    playerView: PlayerView,
    playerErrors: PlayerErrors
) : AbstractMirrorPlayerController(activity, playerView, playerErrors) {

    private val mCastContext: CastContext
    /**
     * Captured once in init and never reassigned, so every later call works against the session
     * that existed when this controller was built.
     */
    private val mCastSession: CastSession?
    private var remoteMediaClient: RemoteMediaClient? = null
    private var sessionManagerListener: SessionManagerListener<CastSession>? = null
    private var remoteMediaClientListener: RemoteMediaClient.Listener? = null
    /**
     * Start position in milliseconds handed to load; -1 means load without a start position.
     */
    private var mStopMarker: Long = -1L
    /**
     * Last non-live duration read from the receiver, returned once remoteMediaClient has been
     * cleared.
     */
    private var mLastDuration: Long = 0L

    private var currentStream: MediaUrl? = null

    /**
     * Compares the receiver's title concatenated with its subtitle against the presenter's
     * metaDataId; for example, title "A" and subtitle "B" match the id "AB". It is false when
     * either field is missing or either side is empty.
     */
    private val isTheSameContent: Boolean
        get() {
            val newContentId = playerView.presenter.metaDataId
            val title =
                mCastSession?.remoteMediaClient?.currentItem?.media?.metadata?.getString(
                    MediaMetadata.KEY_TITLE
                )
            val subTitle =
                mCastSession?.remoteMediaClient?.currentItem?.media?.metadata?.getString(
                    MediaMetadata.KEY_SUBTITLE
                )
            if (title == null || subTitle == null) {
                return false
            }
            val currentContentId = title + subTitle
            return currentContentId.isNotEmpty() && newContentId?.isNotEmpty() == true && currentContentId == newContentId
        }

    init {

        // The listeners are created before they are registered below; the session listener
        // property would still be null if this order were reversed.
        setupCastListener()
        setupRemoteMediaClientListener()
        mCastContext = CastContext.getSharedInstance(activity as Context)
        mCastSession = mCastContext.sessionManager.currentCastSession
        mCastContext.sessionManager.addSessionManagerListener(
            sessionManagerListener, CastSession::class.java
        )
        if (remoteMediaClient == null) {
            initRemoteMediaClient()
        }

    }

    private fun setupRemoteMediaClientListener() {
        remoteMediaClientListener = object : RemoteMediaClient.Listener {
            override fun onStatusUpdated() {

                // Status updates that arrive without a MediaStatus leave the UI unchanged.
                remoteMediaClient?.mediaStatus?.let {
                    updateLoading(it)
                    updatePlayPause(it)
                }
            }

            override fun onMetadataUpdated() = Unit

            override fun onQueueStatusUpdated() = Unit

            override fun onPreloadStatusUpdated() = Unit

            override fun onSendingRemoteMediaRequest() = Unit
            override fun onAdBreakStatusUpdated() = Unit

        }
    }

    private fun setupCastListener() {

        sessionManagerListener = object : SessionManagerListener<CastSession> {
            // Ending a session, failing to resume one and failing to start one all release this
            // controller; the other session callbacks are ignored.
            override fun onSessionEnded(session: CastSession, error: Int) {
                onApplicationDisconnected()

            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = Unit

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) = Unit

            override fun onSessionStartFailed(session: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionStarting(session: CastSession) = Unit

            override fun onSessionEnding(session: CastSession) = Unit

            override fun onSessionResuming(session: CastSession, sessionId: String) = Unit

            override fun onSessionSuspended(session: CastSession, reason: Int) = Unit


        }
    }

    private fun onApplicationDisconnected() {
        // The check is on the type of the view's current player, not on this instance; release
        // unregisters both listeners before the view is told the player changed.
        if (playerView.player is ChromecastPlayerController) {
            release()
            playerView.notifyPlayerHasChanged()
        }
    }

    /**
     * Load the selected item to Cast, unless the same content is already there.
     *
     * @param mediaInfo     the [MediaInfo] to be cast.
     * @param startPoint    the point, in milliseconds, to begin playback, or -1 to load
     * without a start position.
     * @param shouldStartPlayback set to `true` if you would like playback to begin
     * immediately after the media item is loaded, or `false`
     * if the media should not autoplay.
     * @return `false` if there is no cast session or remote media client.
     */
    private fun loadRemoteMedia(
        mediaInfo: MediaInfo, startPoint: Long,
        shouldStartPlayback: Boolean
    ): Boolean {
        var result: PendingResult<RemoteMediaClient.MediaChannelResult>? = null
        if (mCastSession == null || remoteMediaClient == null) {
            return false
        }
        // Content already on the receiver is not reloaded; only the play/pause state is synced
        // from its status.
        if (isTheSameContent) {
            updatePlayPause(remoteMediaClient?.mediaStatus)
        } else {
            if (startPoint != -1L) {
                result = remoteMediaClient?.load(mediaInfo, shouldStartPlayback, startPoint)
            } else {
                remoteMediaClient?.let { result = it.load(mediaInfo, shouldStartPlayback) }
            }
            // The result callback is attached only for autoplay loads, and onMediaLoaded ignores
            // the result's status.
            if (shouldStartPlayback) {
                result?.setResultCallback(object :
                    ResultCallback<RemoteMediaClient.MediaChannelResult> {
                    override fun onResult(it: RemoteMediaClient.MediaChannelResult) = onMediaLoaded(it)

                })
            }
        }
        return true
    }

    /**
     * Callback to handle the [RemoteMediaClient.MediaChannelResult] response after
     * asynchronously loading a media to Cast.
     */
    private fun onMediaLoaded(mediaChannelResult: RemoteMediaClient.MediaChannelResult) {
        playerView.onPlaybackStarted()
    }

    /**
     * Stays null when no session was captured, which makes loadRemoteMedia return false.
     */
    private fun initRemoteMediaClient() {
        remoteMediaClient = mCastSession?.remoteMediaClient
        remoteMediaClient?.addListener(remoteMediaClientListener)
    }

    override fun getStreamUrl(): String = ""

    override fun playUrl(streamUrl: MediaUrl) = playUrl(streamUrl, -1L)

    override fun playUrl(streamUrl: MediaUrl, stopMarker: Long) {
        mStopMarker = stopMarker
        // currentStream must be set before loading because createMediaInfo builds the MediaInfo
        // from it.
        currentStream = streamUrl
        if (remoteMediaClient == null) {
            initRemoteMediaClient()
        }
        checkIfDataIsAvailableAndLoadMedia(true)
    }

    override fun loadUrl(url: MediaUrl) = loadUrl(url, -1L)

    /**
     * Nothing is sent to the receiver here; the stream is only remembered, and the icon is synced
     * if the same content is already playing.
     */
    override fun loadUrl(streamUrl: MediaUrl, stopMarker: Long) {
        mStopMarker = stopMarker
        currentStream = streamUrl
        if (isPlaying && isTheSameContent) {
            updatePlayPause(remoteMediaClient?.mediaStatus)
        }
    }

    override fun togglePause(force: Boolean) {
        // When the receiver already shows this content but no stream was set here, a status
        // request triggers onStatusUpdated to refresh the UI instead of toggling.
        if (isTheSameContent && currentStream == null) {
            remoteMediaClient?.requestStatus()
            return
        }

        if (remoteMediaClient?.isPlaying == true) {
            remoteMediaClient?.pause()
        } else {
            remoteMediaClient?.play()
        }
    }

    override fun stopPlayback() {
        super.stopPlayback()
        // Remote state is cleared only while the session is connected; otherwise the client and
        // the current stream are kept.
        if (null != mCastSession && mCastSession.isConnected) {
            remoteMediaClient?.stop()
            remoteMediaClient?.removeListener(remoteMediaClientListener)
            // Removes the current item from the receiver's queue after stopping it.
            remoteMediaClient?.currentItem?.let { item -> remoteMediaClient?.queueRemoveItem(item.itemId, null) }
            remoteMediaClient = null
            currentStream = null
        }
    }

    override fun onSetSubtitle(subtitles: String) { }

    override fun onProgressChanged(progress: Long) {
        remoteMediaClient?.seek(progress)
    }

    override fun getProgress(): Long {
        if (remoteMediaClient != null) {
            // A zero position is treated as unknown and the previous value is kept; for example,
            // 120000 followed by a reading of 0 still returns 120000.
            lastProgress = if (remoteMediaClient!!.approximateStreamPosition != 0L) {
                remoteMediaClient!!.approximateStreamPosition
            } else {
                lastProgress
            }
            return lastProgress
        }
        return 0L
    }

    override fun getDuration(): Long {
        if (remoteMediaClient == null) {
            return mLastDuration
        }

        // Live streams report a duration of 0 and leave mLastDuration untouched.
        return if (remoteMediaClient!!.isLiveStream) {
            0L
        } else {
            mLastDuration = remoteMediaClient!!.streamDuration
            mLastDuration
        }
    }

    override fun onActivityResume() = Unit

    override fun onActivityPause() {
        // A stop marker is saved only after some progress was recorded, using the duration getter
        // above.
        if (lastProgress > 0) {
            playerView.presenter.setStopMarker(lastProgress, duration, false)
        }
    }

    override fun isPlaying(): Boolean = remoteMediaClient?.isPlaying ?: false

    /**
     * True from playUrl or loadUrl until stopPlayback clears the stream.
     */
    override fun wasPlayerInitialized(): Boolean = currentStream != null

    override fun onMediaInfoReady() = Unit

    /**
     * Only unregisters listeners; playback on the receiver is not stopped here.
     */
    override fun release() {
        remoteMediaClient?.removeListener(remoteMediaClientListener)
        remoteMediaClient = null
        mCastContext.sessionManager.removeSessionManagerListener(
            sessionManagerListener, CastSession::class.java
        )
        sessionManagerListener = null
    }

    /**
     * Builds the media info for the current stream and loads it onto Cast.
     * If it cannot be loaded, the current cast session is ended, or an error
     * is shown when there is no session.
     */
    private fun checkIfDataIsAvailableAndLoadMedia(autoPlay: Boolean) {
        val media = playerView.presenter.createMediaInfo(currentStream)
        if (!loadRemoteMedia(media, mStopMarker, autoPlay)) {
            // With a session present, a failed load ends it and stops casting; without one, the
            // error view is shown.
            if (mCastContext.sessionManager != null &&
                    mCastContext.sessionManager.currentCastSession != null) {
                mCastContext.sessionManager.endCurrentSession(true)
            } else {
                playerErrors.show()
            }
        }
    }

    private fun updateLoading(mediaStatus: MediaStatus?) {
        mediaStatus?.let { media -> playerView.showLoading(media.playerState == MediaStatus.PLAYER_STATE_BUFFERING) }
    }

    /**
     * Every status update in the playing state re-runs onPlaybackStarted and refreshes the device
     * name.
     */
    private fun updatePlayPause(mediaStatus: MediaStatus?) {
        mediaStatus?.let { media ->
            playerView.setPlayPauseIcon(media.playerState == MediaStatus.PLAYER_STATE_PLAYING)
            if (media.playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                playerView.onPlaybackStarted()
                setCastingDeviceName(mCastSession?.castDevice?.friendlyName)
            }
        }
    }
}
