/*
 * Declares the checks run before and during playback, each returning a Completable so callers can
 * chain them and read completion as passing and an error as failing. The init methods take the
 * content about to play, several of them as nullable values, beside the finer-grained DataChecks.
 * StreamChecks covers handling once a MediaUrl exists. Callbacks such as setBlackouts and
 * switchToLive let checks push results back to the player.
 */
package app.norvator.tv.norvator.playback.checks

import android.support.v4.util.Pair

import app.norvator.tv.norvator.ds.SafetyNetChecker
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.stream.MediaUrl
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi

import io.reactivex.Completable

interface PlayerChecks {
    val playerOSDEvents: PlayerOSDEvents
    val dataChecks: DataChecks
    val streamChecks: StreamChecks

    fun startChecks(): Completable
    /**
     * Owner and movie are nullable, so implementations must decide what a missing value means for
     * the check.
     */
    fun initNullableVodChecks(owner: Owner?, movie: Vod?, isTrailer: Boolean): Completable
    fun initVodOffersChecks(movie: Vod, isTrailer: Boolean): Completable
    /**
     * The three mode flags are independent Booleans, so nothing here stops more than one being
     * true.
     */
    fun initEpgOffersChecks(channel: Channel, isRecording: Boolean, isReplay: Boolean, isRestart: Boolean): Completable
    fun initNullableRecordingChecks(channel: Channel?, program: Program?, recording: Recording?, allRecordingsSettings: AllRecordingsSettings?): Completable
    fun initNullableLocalRecordingChecks(recording: LpvrRecording?): Completable
    fun initNullableReplayChecks(channel: Channel?, program: Program?): Completable
    /**
     * setBlackouts receives a list of Long pairs, and switchToLive is a callback the checks may
     * invoke.
     */
    fun initNullableChannelChecks(channel: Channel?, currentProgram: Program?, isRestart: Boolean, setBlackouts: (List<Pair<Long, Long>>) -> Unit, switchToLive: () -> Unit): Completable
    /**
     * Unlike initNullableChannelChecks, channel is non-null here, and there is no blackout
     * callback.
     */
    fun onSwitchProgramChecks(channel: Channel, program: Program?, isRestart: Boolean, switchToLive: () -> Unit): Completable
    /**
     * Takes the same stopMarker and otherException as StreamChecks.handleStreamError, but without
     * a mirror type.
     */
    fun streamChecks(mediaUrl: MediaUrl, stopMarker: Long, otherException: () -> Unit): Completable

    interface DataChecks {
        fun checkCellularNetworkBlock(): Completable
        fun checkGeolocation(): Completable
        fun checkParentalGuidance(contentMinAge: Int): Completable
        fun checkParentalControl(isAdult: Boolean): Completable
        fun checkIfCanPlayAdult(isAdult: Boolean): Completable
        /**
         * Receives the channel flag as a raw Long rather than a Channel.
         */
        fun checkChannelSafetyNet(channelFlag: Long): Completable
        fun checkVodSafetyNet(owner: Owner?): Completable
        fun checkIfVodCanBeCast(owner: Owner, movieId: String): Completable
        fun checkIfChannelCanBeCast(channel: Channel, isRestart: Boolean): Completable
        fun checkBlackouts(langStationId: String, channel: Channel, setBlackouts: (List<Pair<Long, Long>>) -> Unit): Completable

        fun checkIfUserHaveTve(channel: Channel): Completable

        fun checkIsAllowedOnTve(owner: Owner, movieId: String): Completable

        fun checkIfExternal(channel: Channel): Completable

        fun checkIfUserCanPlayIt(channel: Channel): Completable

        fun checkChannelConnectionRestrictions(channel: Channel): Completable

        fun checkIfThereIsAStream(channel: Channel): Completable

        /**
         * Combines channel state with the program's raw flag bits, and can call switchToLive.
         */
        fun checkChannelAndProgramAllowRestart(channel: Channel, programFlags: Long, isRestart: Boolean, switchToLive: () -> Unit): Completable

        /**
         * The only DataChecks member returning no Completable; it wraps a callback into a
         * SafetyNetChecker.
         */
        fun getSafetyNetChecker(checkSpecificSafetyNet: () -> Unit): SafetyNetChecker

        fun checkVodOffer(movie: Vod, isTrailer: Boolean): Completable

        fun checkVodRent(movie: Vod, isTrailer: Boolean): Completable

        fun checkReplaySubscriptions(channel: Channel): Completable

        fun checkSubscriptions(channel: Channel, dp: DPi): Completable
    }

    /**
     * Both methods return Unit, so unlike the other checks they cannot be chained as Completables.
     */
    interface StreamChecks {
        fun handleStreamError(
            mediaUrl: MediaUrl,
            stopMarker: Long,
            mirrorType: PlayerTypes,
            otherException: () -> Unit
        )

        /**
         * Takes a plain URL string rather than a MediaUrl.
         */
        fun check403(streamUrl: String)
    }
}
