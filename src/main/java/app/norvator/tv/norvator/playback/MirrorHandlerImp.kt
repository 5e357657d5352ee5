/*
 * Coordinates the ways a player screen can be mirrored to a Chromecast, a TV stick dongle or a
 * set-top box (STB), and picks which mirror player controller to build. The `devices` map gets one
 * entry per target that is enabled when the object is built. Menu items and connected flags are
 * attached to those entries later, in `onCreateOptionsMenu` and `initializeWatchOnTv`. Connection
 * events (dongle connect, cast state change, STB connect, the "StbDisconnect" broadcast) end in
 * `playerView.notifyPlayerHasChanged()`, after which `initMirrorPlayer` chooses the controller.
 * The host activity must forward its start, resume, pause, stop and destroy calls so that the
 * receiver, the cast listener and the STB connection are set up and released in pairs.
 */
package app.norvator.tv.norvator.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.mirrors.ChromcastMirrorDevice
import app.norvator.tv.norvator.ds.models.mirrors.MirrorDevice
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.playback.chromecast.ChromecastActivityHandler
import app.norvator.tv.norvator.playback.chromecast.ChromecastStateListener
import app.norvator.tv.norvator.playback.players.AbstractMirrorPlayerController
import app.norvator.tv.norvator.playback.players.ChromecastPlayerController
import app.norvator.tv.norvator.playback.players.StbPlayerController
import app.norvator.tv.norvator.playback.players.TvStickPlayerController
import app.norvator.tv.norvator.stb.StbCountContract
import app.norvator.tv.norvator.stb.StbServerController
import app.norvator.tv.norvator.stb.selection.StbSelectionActivity
import app.norvator.tv.norvator.tvstick.DongleVideoService
import app.norvator.tv.norvator.tvstick.MultiStickDialogFragment
import app.norvator.tv.norvator.tvstick.TvStickActivityParasite

import tv.norvator.bettercast.BettercastIPDongle

class MirrorHandlerImp(private val mActivity: LifecycleObservableActivity,
                       private val playerView: PlayerView,
                       private val stbServerController: StbServerController,
                       private val flavorConstants: FlavorConstantsKt) : MultiStickDialogFragment.DongleActivity, ChromecastStateListener,
        MirrorHandler {

    /**
     * Insertion order follows the init block: TV stick, then Chromecast, then STB, so the enable
     * and disable loops visit devices in that order. Only targets enabled at construction get an
     * entry, and every later lookup uses `?.`, so a missing type is silently skipped.
     */
    var devices: LinkedHashMap<PlayerTypes, MirrorDevice> = LinkedHashMap()

    /**
     * Assigned only in `initChromeCast`. Every read in this class is preceded by an
     * `isChromecastAvailable` check, which keeps the uninitialised property from being touched.
     */
    lateinit var chromecastActivityHandler: ChromecastActivityHandler

    var mTvStickHandler: TvStickActivityParasite? = null

    /**
     * Set true by the dongle connect hook and by `initMirrorPlayer`, and cleared only by the
     * `forgetDongle` hook.
     */
    var mTvStickConnected: Boolean = false

    /**
     * `onActivityStart` registers the receiver only when watch-on-TV is enabled, so this flag lets
     * `onActivityStop` skip unregistering a receiver that was never registered.
     */
    private var stbReceiverRegistered: Boolean = false

    private val stbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            playerView.notifyPlayerHasChanged()
        }
    }

    /**
     * True if any one of the three targets is currently active. `onCreateOptionsMenu` uses it to
     * decide between disabling or re-enabling the other mirrors.
     */
    override val isMirrored: Boolean
        get() = isTvStick || isChromecast || isStbConnected()

    /**
     * Checks the TV stick first, then Chromecast, then STB, and falls back to the flavour's
     * default player mode when nothing is mirrored.
     */
    override val mirrorType: PlayerTypes
        get() = when {
            isTvStick -> PlayerTypes.TV_STICK
            isChromecast -> PlayerTypes.CHROMECAST
            isStbConnected() -> PlayerTypes.STB
            else -> flavorConstants.PLAYER_MODE
        }

    private val isTvStick: Boolean
        get() = flavorConstants.FEATURE_TV_STICK && (mTvStickConnected || mTvStickHandler?.mDongle != null)

    private val isChromecast: Boolean
        get() = ChromecastActivityHandler.isChromecastAvailable(mActivity, flavorConstants) && chromecastActivityHandler.isConnected

    /**
     * Runs TV stick setup before Chromecast and STB, and this order fixes the order of the
     * `devices` map.
     */
    init {
        if (flavorConstants.FEATURE_TV_STICK) {
            initTvStick()
        }
        if (ChromecastActivityHandler.isChromecastAvailable(mActivity, flavorConstants)) {
            initChromeCast()
        }
        stbServerController.apply {
            if (isWatchOnTvEnabled()) {
                // The STB entry starts with no menu item; `setMenuItemWatchOnTvEnabled` attaches
                // one once at least one box is reported.
                devices[PlayerTypes.STB] = MirrorDevice()
                takeControlOverStb()
            }
        }
    }

    /**
     * Marks the chosen device as connected in `devices` before building its controller, so a later
     * `disableOthersMirrors` leaves that device enabled. When no target qualifies, it throws
     * instead of returning null.
     */
    override fun initMirrorPlayer(playerErrors: PlayerErrors): AbstractMirrorPlayerController {
        return when (getNextMirrorPlayerClass()) {
            ChromecastPlayerController::class.java -> {
                devices[PlayerTypes.CHROMECAST]?.isConnected = true
                ChromecastPlayerController(mActivity, playerView, playerErrors)
            }
            TvStickPlayerController::class.java -> {
                devices[PlayerTypes.TV_STICK]?.isConnected = true
                mTvStickConnected = true
                TvStickPlayerController(mActivity, playerView, mTvStickHandler?.mDongle, playerErrors)
            }
            StbPlayerController::class.java -> {
                devices[PlayerTypes.STB]?.isConnected = true
                StbPlayerController(mActivity, playerView, stbServerController, playerErrors)
            }
            else -> throw Resources.NotFoundException("MirrorPlayer was not found.")
        }
    }

    /**
     * Priority is Chromecast, then TV stick, then STB. STB is chosen whenever watch-on-TV is
     * enabled, without checking `isStbConnected`.
     */
    override fun getNextMirrorPlayerClass(): Class<*>? {
        return when {
            ChromecastActivityHandler.isChromecastAvailable(mActivity, flavorConstants) && chromecastActivityHandler.isConnected -> ChromecastPlayerController::class.java
            flavorConstants.FEATURE_TV_STICK && mTvStickHandler?.mDongle != null -> TvStickPlayerController::class.java
            isWatchOnTvEnabled() -> StbPlayerController::class.java
            else -> null
        }
    }

    private fun initTvStick() {
        // An anonymous subclass hooks dongle connect and forget, so this handler's flags and the
        // player view stay in step with the dongle.
        mTvStickHandler = object : TvStickActivityParasite(mActivity, this, true) {
            override fun connectToDongle(dongle: BettercastIPDongle) {
                super.connectToDongle(dongle)
                // a connected chromecast session is dropped in favour of the tv stick
                if (ChromecastActivityHandler.isChromecastAvailable(mActivity, flavorConstants) && chromecastActivityHandler.isConnected) {
                    chromecastActivityHandler.disconnect()
                }
                mTvStickConnected = true
                devices[PlayerTypes.TV_STICK]?.isConnected = true
                playerView.notifyPlayerHasChanged()
            }

            override fun forgetDongle() {
                super.forgetDongle()
                mTvStickConnected = false
                // Re-evaluates the player only when the current player is the TV stick controller;
                // otherwise forgetting a dongle does not disturb playback.
                if (playerView.player is TvStickPlayerController) {
                    playerView.notifyPlayerHasChanged()
                }
            }
        }
        devices[PlayerTypes.TV_STICK] = MirrorDevice()
    }

    private fun initChromeCast() {
        // The cast throws at runtime if the activity is not a `FragmentActivity`. `onCreate` is
        // called right after construction.
        chromecastActivityHandler = ChromecastActivityHandler(mActivity as FragmentActivity).apply { onCreate() }
        // The lambda passes the device's enable argument straight to the cast handler's
        // `setEnable`.
        devices[PlayerTypes.CHROMECAST] = ChromcastMirrorDevice {
            chromecastActivityHandler.setEnable(it)
        }
    }

    override fun activateTvStick() {
        mTvStickHandler?.activateTvStick()
    }

    override fun connectToDongle(d: BettercastIPDongle) {
        mTvStickHandler?.connectToDongle(d)
    }

    override fun onActivityStart() {
        if (isWatchOnTvEnabled()) {
            registerStbReceiver()
        }
    }

    override fun onActivityResume() {
        // The state listener is added on resume and removed on pause, so `onStateChanged` fires
        // only while the activity is resumed.
        if (ChromecastActivityHandler.isChromecastAvailable(mActivity, flavorConstants)) {
            chromecastActivityHandler.apply {
                onResume()
                addOnStateChangeListener(this@MirrorHandlerImp)
            }
        }
    }

    override fun onActivityPause() {
        if (ChromecastActivityHandler.isChromecastAvailable(mActivity, flavorConstants)) {
            chromecastActivityHandler.apply {
                onPause()
                removeOnStateChangeListener(this@MirrorHandlerImp)
            }
        }
    }

    override fun onActivityStop() {
        if (stbReceiverRegistered) {
            unregisterStbReceiver()
        }
    }

    /**
     * Drops an active STB connection when the screen is destroyed.
     */
    override fun onActivityDestroy() {
        if (isStbConnected()) stbServerController.disconnect()
    }

    /**
     * Syncs each device's connected flag from live state before deciding whether to disable or
     * re-enable the other mirrors. Example: with a cast session active, `isMirrored` is true, so
     * the TV stick and STB entries, whose flags are false, are disabled.
     */
    override fun onCreateOptionsMenu(menu: Menu) {
        if (ChromecastActivityHandler.isChromecastAvailable(mActivity, flavorConstants)) {
            chromecastActivityHandler.onCreateOptionsMenu(menu, true)
            devices[PlayerTypes.CHROMECAST]?.isConnected = chromecastActivityHandler.isConnected
        }
        if (flavorConstants.FEATURE_TV_STICK) {
            menu.findItem(R.id.menu_tvstick).apply {
                isVisible = true
                mTvStickHandler?.onTvStickViewCreated(this)
                devices[PlayerTypes.TV_STICK]?.menuItem = this
                devices[PlayerTypes.TV_STICK]?.isConnected = mTvStickConnected
            }
        }
        if (isMirrored) {
            disableOthersMirrors()
        } else {
            enableOthersMirrors()
        }
    }

    /**
     * The box count arrives through a callback. With zero boxes the menu item is hidden and never
     * attached to the STB entry.
     */
    override fun initializeWatchOnTv(menuItem: MenuItem) {
        if (isWatchOnTvEnabled()) {
            stbServerController.getStbBoxesCount(object : StbCountContract.View {
                override fun onNoBoxAvailable() {
                    setMenuItemWatchOnTvEnabled(menuItem, false)
                }

                override fun onOneBox() {
                    setMenuItemWatchOnTvEnabled(menuItem, true)
                }

                override fun onManyBoxes() {
                    setMenuItemWatchOnTvEnabled(menuItem, true)
                }
            })
        }
    }

    private fun setMenuItemWatchOnTvEnabled(menuItem: MenuItem, enable: Boolean) {
        menuItem.isVisible = enable
        if (enable) {
            devices[PlayerTypes.STB]?.menuItem = menuItem
            devices[PlayerTypes.STB]?.isConnected = isStbConnected()
        }
    }

    override fun onStateChanged(newState: Int) {
        // 4: cast session connected
        if (newState == 4 && flavorConstants.FEATURE_TV_STICK) {
            DongleVideoService.startActionDisconnect(mActivity)
        }
        if (newState == 4) {
            devices[PlayerTypes.CHROMECAST]!!.isConnected = true
            playerView.notifyPlayerHasChanged()
        }
    }

    private fun takeControlOverStb() {
        stbServerController.takeControl(mActivity)
    }

    override fun isWatchOnTvEnabled(): Boolean {
        // Trailers are never offered for watch-on-TV, even when the STB server is available.
        return stbServerController.isAvailable() && playerView.mediaIdentifier.type != MediaIdentifier.Type.TRAILER
    }

    override fun isStbConnected(): Boolean {
        return stbServerController.isAvailable() && stbServerController.isConnected()
    }

    /**
     * Acts as a toggle: disconnects if connected, otherwise runs the box selection flow.
     */
    override fun switchStbConnection() {
        if (isStbConnected()) {
            stbServerController.disconnect()
        } else {
            handleChooseStbAndConnect()
        }
    }

    private fun handleChooseStbAndConnect() {
        stbServerController.getStbBoxesCount(object : StbCountContract.View {
            override fun onOneBox() {
                connectToStb()
            }

            override fun onManyBoxes() {
                // boxes are available
                if (TextUtils.isEmpty(stbServerController.stbName)) {
                    // default stb box has not been selected yet
                    val i = Intent(mActivity, StbSelectionActivity::class.java)
                    // Only opens the selection screen; no connection is made on this path.
                    mActivity.startActivityForResult(i, 13)
                } else {
                    connectToStb()
                }
            }

            override fun onNoBoxAvailable() {
                playerView.showNoBoxesAvailable()
            }
        })
    }

    /**
     * Marks STB as connected before `disableOthersMirrors`, which skips connected devices, so the
     * STB item stays enabled while the Chromecast and TV stick entries are disabled.
     */
    private fun connectToStb() {
        stbServerController.connect()
        devices[PlayerTypes.STB]?.isConnected = true
        disableOthersMirrors()
        playerView.notifyPlayerHasChanged()
    }

    private fun registerStbReceiver() {
        // An "StbDisconnect" broadcast makes the player view re-evaluate which player to use. It
        // is registered on start and unregistered on stop if it was registered.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(stbReceiver, IntentFilter("StbDisconnect"))
        stbReceiverRegistered = true
    }

    private fun unregisterStbReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(stbReceiver)
        stbReceiverRegistered = false
    }

    /**
     * Disables only devices not flagged connected; on an empty map nothing happens.
     */
    private fun disableOthersMirrors() {
        if (!devices.isEmpty()) {
            devices.forEach {
                if (!it.value.isConnected) {
                    it.value.disable()
                }
            }
        }
    }

    /**
     * Re-enables every device and clears all connected flags. For example, after an STB
     * disconnect, when `isMirrored` is false, all three entries become enabled with their flags
     * set to false.
     */
    private fun enableOthersMirrors() {
        if (!devices.isEmpty()) {
            devices.forEach {
                it.value.enable()
                it.value.isConnected = false
            }
        }
    }
}
