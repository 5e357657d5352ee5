/*
 * Builds ordered lists of playback gate checks for VOD, live channels, program switches,
 * recordings, replays and local recordings, and runs each list as one sequential Completable. Each
 * init method clears the shared orderedChecksList, appends CheckModel entries in a fixed order and
 * then calls startChecks. startChecks chains only the entries not yet marked passed, and flags
 * each entry as passed once it completes. A second call to startChecks after a failure therefore
 * resumes at the first check that did not complete. Nullable entry points turn any missing
 * argument into an error Completable before a list is built, while streamChecks and the offer
 * checks bypass the list.
 */
package app.norvator.tv.norvator.playback.checks

import android.support.v4.util.Pair
import android.util.Log

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.stream.MediaUrl
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.playback.MirrorHandler

import io.reactivex.Completable

class PlayerChecksImp(
        val dp: DPi,
        override val playerOSDEvents: PlayerOSDEvents,
        private val mirrorHandler: MirrorHandler
) : PlayerChecks {

    /**
     * Every list-building method shares this list and clears it first, so only the most recently
     * built check set can be resumed by startChecks.
     */
    private val orderedChecksList = mutableListOf<CheckModel>()
    /**
     * Message of the RuntimeException returned by every nullable entry point when a required
     * argument is null.
     */
    private val MISSING_DATA = "NOT ALL DATA AVAILABLE: one of params is null"

    override val streamChecks: PlayerChecks.StreamChecks = StreamChecksImp(dp, playerOSDEvents)
    override val dataChecks: PlayerChecks.DataChecks = DataChecksImp(dp, playerOSDEvents, mirrorHandler)

    /**
     * Both owner and movie must be non-null to reach initVodChecks; if either is null the let
     * chain yields null and the elvis returns a failing Completable, leaving the previous list
     * untouched.
     */
    override fun initNullableVodChecks(owner: Owner?, movie: Vod?, isTrailer: Boolean): Completable =
            owner?.let { nonNullOwner ->
                movie?.let { nonNullMovie -> initVodChecks(nonNullOwner, nonNullMovie, isTrailer) }
            } ?: Completable.error(RuntimeException(MISSING_DATA))

    private fun initVodChecks(owner: Owner, movie: Vod, isTrailer: Boolean): Completable =
            orderedChecksList.run {
                // Clearing drops the passed flags left by a previous title, so every check in the
                // new list runs.
                clear()
                add(CheckModel(dataChecks.checkGeolocation()))
                add(CheckModel(dataChecks.checkVodSafetyNet(owner)))
                // Adult status comes from the owner, not the movie, and the same flag feeds the
                // parental-control step below.
                add(CheckModel(dataChecks.checkIfCanPlayAdult(UOwner.isOwnerAdult(owner))))
                add(CheckModel(dataChecks.checkVodRent(movie, isTrailer)))
                add(CheckModel(dataChecks.checkVodOffer(movie, isTrailer)))
                add(CheckModel(dataChecks.checkIfVodCanBeCast(owner, movie.id)))
                add(CheckModel(dataChecks.checkIsAllowedOnTve(owner, movie.id)))
                add(CheckModel(dataChecks.checkParentalControl(UOwner.isOwnerAdult(owner))))
                add(CheckModel(dataChecks.checkParentalGuidance(movie.minimumAge)))
                return startChecks()
            }

    /**
     * Suppose checks 1 to 3 complete and check 4 errors: 1 to 3 now have passed set, so a later
     * call chains only check 4 onward.
     */
    override fun startChecks(): Completable {
        orderedChecksList.onEach {
            Log.d("DEBUG", "passed: ${it.passed}")
        }
        // Collects the wrapped checks in list order, so concat below keeps the order in which the
        // init method added them.
        val checksToPass = mutableListOf<Completable>()
        orderedChecksList
                .filter { !it.passed }
                .forEach { it ->
                    it.condition
                            .doOnComplete {
                                // Set only on completion, so a check that errors stays unpassed
                                // and is retried on the next call.
                                it.passed = true
                            }.also { completable ->
                                checksToPass.add(completable)
                            }
                }
        // concat subscribes to each check only after the previous one completes, and the first
        // error ends the chain. If no checks remain, the result completes at once.
        return Completable.concat(checksToPass)
    }

    /**
     * A stream counts as playable when the error text is empty and url is neither null nor empty;
     * otherwise the outcome depends on the mirror type.
     */
    override fun streamChecks(mediaUrl: MediaUrl, stopMarker: Long, otherException: () -> Unit): Completable =
            Completable.create { emitter ->
                if (mediaUrl.error.isEmpty() && !mediaUrl.url.isNullOrEmpty()) {
                    emitter.onComplete()
                } else {
                    // On an STB mirror the stream error is ignored and the check completes. Any
                    // other mirror type passes the error to handleStreamError and then fails with
                    // the error text in the message.
                    if (mirrorHandler.mirrorType != PlayerTypes.STB) {
                        streamChecks.handleStreamError(mediaUrl, stopMarker, mirrorHandler.mirrorType, otherException)
                        emitter.onError(RuntimeException("Stream Error ${mediaUrl.error}"))
                    } else
                        emitter.onComplete()
                }
            }

    /**
     * Rebuilds the list with only the restart and parental-guidance checks, skipping the access
     * checks that the full channel list runs.
     */
    override fun onSwitchProgramChecks(
            channel: Channel,
            program: Program?,
            isRestart: Boolean,
            switchToLive: () -> Unit
    ): Completable =
            orderedChecksList.run {
                clear()
                // A null program is treated as flags 0 here and as minimum age 0 in the next
                // check.
                add(CheckModel(dataChecks.checkChannelAndProgramAllowRestart(channel, program?.flags
                        ?: 0L, isRestart, switchToLive)))
                add(CheckModel(dataChecks.checkParentalGuidance(program?.minimumAge ?: 0)))
                return startChecks()
            }

    /**
     * Needs both channel and current program; if either is missing, the MISSING_DATA error is
     * returned.
     */
    override fun initNullableChannelChecks(
            channel: Channel?,
            currentProgram: Program?,
            isRestart: Boolean,
            setBlackouts: (List<Pair<Long, Long>>) -> Unit,
            switchToLive: () -> Unit
    ): Completable =
            channel?.let { nonNullChannel ->
                currentProgram?.let { nonNullCurrentProgram ->
                    initChannelChecks(nonNullChannel, nonNullCurrentProgram, isRestart, setBlackouts, switchToLive)
                }
            } ?: Completable.error(RuntimeException(MISSING_DATA))

    private fun initChannelChecks(
            channel: Channel,
            currentProgram: Program,
            isRestart: Boolean,
            setBlackouts: (List<Pair<Long, Long>>) -> Unit,
            switchToLive: () -> Unit
    ): Completable =
            orderedChecksList.run {
                clear()
                // Access checks run first, then blackout, external, restart and the two parental
                // checks last, so parental checks are reached only after every earlier check
                // completes.
                add(CheckModel(dataChecks.checkGeolocation()))
                add(CheckModel(dataChecks.checkIfCanPlayAdult(UChannel.isPinProtected(channel.flags))))
                add(CheckModel(dataChecks.checkIfThereIsAStream(channel)))
                add(CheckModel(dataChecks.checkIfUserCanPlayIt(channel)))
                add(CheckModel(dataChecks.checkSubscriptions(channel, dp)))
                add(CheckModel(dataChecks.checkChannelSafetyNet(channel.flags)))
                add(CheckModel(dataChecks.checkIfChannelCanBeCast(channel, isRestart)))
                add(CheckModel(dataChecks.checkCellularNetworkBlock()))
                add(CheckModel(dataChecks.checkChannelConnectionRestrictions(channel)))
                // The station id is passed as text together with the caller's setBlackouts
                // callback.
                add(CheckModel(dataChecks.checkBlackouts(channel.langStationId.toString(), channel, setBlackouts)))
                add(CheckModel(dataChecks.checkIfExternal(channel)))
                add(CheckModel(dataChecks.checkChannelAndProgramAllowRestart(channel, currentProgram.flags, isRestart, switchToLive)))
                add(CheckModel(dataChecks.checkParentalControl(UChannel.isPinProtected(channel.flags))))
                add(CheckModel(dataChecks.checkParentalGuidance(currentProgram.minimumAge)))
                return startChecks()
            }

    /**
     * Shared by NPVR and replay. It is the live list without the stream, blackout, external and
     * restart checks, with casting always checked as non-restart (false). The caller's offer check
     * goes just before the parental checks.
     */
    private fun initPastProgramChecks(
            channel: Channel,
            currentProgram: Program,
            specificIsInUserOfferCheck: CheckModel
    ): Completable =
            orderedChecksList.run {
                clear()
                add(CheckModel(dataChecks.checkGeolocation()))
                add(CheckModel(dataChecks.checkIfCanPlayAdult(UChannel.isPinProtected(channel.flags))))
                add(CheckModel(dataChecks.checkIfUserCanPlayIt(channel)))
                add(CheckModel(dataChecks.checkSubscriptions(channel, dp)))
                add(CheckModel(dataChecks.checkChannelSafetyNet(channel.flags)))
                add(CheckModel(dataChecks.checkIfChannelCanBeCast(channel, false)))
                add(CheckModel(dataChecks.checkCellularNetworkBlock()))
                add(CheckModel(dataChecks.checkChannelConnectionRestrictions(channel)))
                add(specificIsInUserOfferCheck)
                add(CheckModel(dataChecks.checkParentalControl(UChannel.isPinProtected(channel.flags))))
                add(CheckModel(dataChecks.checkParentalGuidance(currentProgram.minimumAge)))
                return startChecks()
            }

    /**
     * Local recordings specific checks
     */

    override fun initNullableLocalRecordingChecks(recording: LpvrRecording?): Completable =
            recording?.let {
                initLocalRecordingChecks(it)
            } ?: Completable.error(RuntimeException(MISSING_DATA))

    /**
     * Local recordings carry their own adult flag and age, so only the two parental checks run.
     */
    private fun initLocalRecordingChecks(recording: LpvrRecording): Completable =
            orderedChecksList.run {
                clear()
                add(CheckModel(dataChecks.checkParentalControl(recording.isAdult)))
                add(CheckModel(dataChecks.checkParentalGuidance(recording.age)))
                return startChecks()
            }

    /**
     * NPVR specific checks
     */

    override fun initNullableRecordingChecks(
            channel: Channel?,
            program: Program?,
            recording: Recording?,
            allRecordingsSettings: AllRecordingsSettings?
    ): Completable =
            channel?.let { nonNullChannel ->
                program?.let { nonNullProgram ->
                    recording?.let {
                        allRecordingsSettings?.let {
                            // Reached only when all four arguments are non-null; any null ends the
                            // chain with the MISSING_DATA error.
                            initRecordingChecks(nonNullChannel, nonNullProgram)
                        }
                    }
                }
            } ?: Completable.error(RuntimeException(MISSING_DATA))

    /**
     * NPVR uses the past-program list with the TVE check as its offer step.
     */
    private fun initRecordingChecks(channel: Channel, program: Program): Completable =
            initPastProgramChecks(channel, program, CheckModel(dataChecks.checkIfUserHaveTve(channel)))

    /**
     * Replay specific checks
     */

    override fun initNullableReplayChecks(channel: Channel?, program: Program?): Completable =
            channel?.let { nonNullChannel ->
                program?.let { nonNullCurrentProgram ->
                    initReplayChecks(nonNullChannel, nonNullCurrentProgram)
                }
            } ?: Completable.error(RuntimeException(MISSING_DATA))

    /**
     * Replay uses the past-program list with the replay-subscription check as its offer step.
     */
    private fun initReplayChecks(channel: Channel, program: Program): Completable =
            initPastProgramChecks(channel, program, CheckModel(dataChecks.checkReplaySubscriptions(channel)))

    /**
     * Specific offers checks
     */

    override fun initVodOffersChecks(movie: Vod, isTrailer: Boolean): Completable =
            dataChecks.checkVodOffer(movie, isTrailer)

    /**
     * Runs the subscription and play-right checks in sequence, plus replay subscriptions when
     * isReplay is true. The chain is not stored in orderedChecksList, so nothing is marked passed
     * and each call runs every check again.
     */
    override fun initEpgOffersChecks(
            channel: Channel,
            isRecording: Boolean,
            isReplay: Boolean,
            isRestart: Boolean
    ): Completable {
        return Completable.concat(
                mutableListOf<Completable>().apply {
                    add(dataChecks.checkSubscriptions(channel, dp))
                    add(dataChecks.checkIfUserCanPlayIt(channel))
                    if (isReplay)
                        add(dataChecks.checkReplaySubscriptions(channel))
                }
        )
    }
}
