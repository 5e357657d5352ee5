/*
 * Supplies stats reporting with playback facts read from the player view, an optional presenter
 * and the application context. Media identity, QoS controls and progress come straight from the
 * view. Channel, movie and EPG names come from the presenter given to setPresenter, so they stay
 * null until it is called.
 */
package app.norvator.tv.norvator.stats

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

import app.norvator.tv.norvator.playback.MediaIdentifier
import app.norvator.tv.norvator.playback.PlayerView
import app.norvator.tv.norvator.playback.controls.QoSPlayerControls
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter

import java.util.concurrent.TimeUnit

class PlayerStatsModelImp(private val applicationContext: Context,
                          private val playerView: PlayerView) : PlayerStatsModel {

    /**
     * Construction fails with a RuntimeException if an Activity is passed instead of the
     * application context.
     */
    init {
        if (applicationContext is Activity) {
            throw RuntimeException("This need to be applicationContext")
        }
    }

    private var presenter: AbstractPlayerPresenter? = null

    override fun setPresenter(value: AbstractPlayerPresenter) {
        this.presenter = value
    }

    override fun getMediaIdentifier(): MediaIdentifier = playerView.getMediaIdentifier()

    override fun getQoSPlayerControls(): QoSPlayerControls? = playerView.getQoSPlayerControls()

    /**
     * Stats are sent only while the player view is not mirrored.
     */
    override fun shouldSendStats() = playerView.isMirrored.not()

    override fun getOptChannelName() = presenter?.getOptChannelName()

    override fun getOptMovieName() = presenter?.getOptMovieName()

    override fun getOptEpgName() = presenter?.getOptEpgName()

    override fun getConnectivityManager() = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Converts player progress from milliseconds to whole seconds, dropping the remainder, so
     * 90500 ms becomes 90. Returns -1 when the view has no player.
     */
    override fun getProgress() = playerView.getPlayer()?.let {
        TimeUnit.MILLISECONDS.toSeconds(it.getProgress())
    } ?: -1L
}
