package app.norvator.tv.norvator.playback.controls

import android.support.v4.util.Pair

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.Program

/**
 * setSecondTitle returns IPlayerControls, so chaining after it loses the channel-specific methods;
 * setProgramTimes returns IChannelControls and keeps them.
 */
interface IChannelControls : IPlayerControls {
    fun isChannelListSet(): Boolean

    /**
     * Sets the channel list
     */
    fun setChannelList(list: List<Channel>)

    fun setShouldRecordIconBeShown(shouldBeShown: Boolean)

    /**
     * Sets the title of the given program in the playback controls
     */
    fun setSecondTitle(program: Program): IPlayerControls

    /**
     * Set the time for the time seek progress bar
     */
    fun setProgramTimes(startTime: Long, endTime: Long, onProgramEnd: Runnable): IChannelControls

    fun isRestart(): Boolean

    /**
     * Sets the restart button visible
     */
    fun setRestartEnabled(enabled: Boolean)

    /**
     * Sets the select state of the restart button on the playback control
     * @param restart true -> selected
     *                false -> unselected
     */
    fun setRestart(restart: Boolean)

    /**
     * Returns true if the restart button is visible
     */
    fun isRestartEnbaled(): Boolean

    fun setRecordingItem(isRecording: Boolean)
    fun selectNewContentChannel(channelId: String)

    fun setBlackouts(blackoutList: List<Pair<Long, Long>>, onBlackout: Client<Long>)
}
