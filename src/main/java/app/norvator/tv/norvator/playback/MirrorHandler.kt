/*
 * Contract for mirroring playback to another device, such as a TV stick or a set-top box. It
 * covers the options menu, the activity lifecycle callbacks, the connection state, and building
 * the matching mirror player controller.
 */
package app.norvator.tv.norvator.playback

import android.view.Menu
import android.view.MenuItem

import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.playback.players.AbstractMirrorPlayerController

interface MirrorHandler {

    fun activateTvStick()
    fun onCreateOptionsMenu(menu: Menu)
    fun initializeWatchOnTv(menuItem: MenuItem)

    fun onActivityStart()
    fun onActivityStop()
    fun onActivityPause()
    fun onActivityResume()
    fun onActivityDestroy()

    /**
     * Returns the [Class] of the next mirror player.
     */
    fun getNextMirrorPlayerClass(): Class<*>?
    val mirrorType: PlayerTypes
    /**
     * Builds a controller for the current mirror type, which reports errors through the given
     * playerErrors.
     */
    fun initMirrorPlayer(playerErrors: PlayerErrors): AbstractMirrorPlayerController
    fun switchStbConnection()
    fun isStbConnected(): Boolean

    /**
     * Whether any kind of mirroring is active.
     */
    val isMirrored: Boolean

    fun isWatchOnTvEnabled(): Boolean
}
