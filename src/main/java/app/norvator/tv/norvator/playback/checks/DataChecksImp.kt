/*
 * Runs each pre-playback rule for VOD and live channels as a lazy Completable that does its test
 * only when subscribed, then either completes so playback can go on or asks playerOSDEvents to
 * show the matching dialog or screen and fails with a RuntimeException. The rules read dp, the
 * mirror state from mirrorHandler and the item's flag fields, and some wait on async answers for
 * parental, blackout and geolocation data. The only shared state is isSafe. The safety-net
 * checker's callback writes it, and checkSafetyNet reads it later, so the checker has to report
 * before the safety-net checks can block anything.
 */
package app.norvator.tv.norvator.playback.checks

import android.support.v4.util.Pair
import android.util.Log

import app.norvator.tv.norvator.ds.SafetyNetChecker
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.transactions.BlackoutTransaction
import app.norvator.tv.norvator.ds.transactions.GeolocationTransaction
import app.norvator.tv.norvator.playback.MirrorHandler
import app.norvator.tv.norvator.restart.RestartManager

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * Each override returns a fresh Completable, so re-subscribing runs the whole test again against
 * the current time and state.
 */
class DataChecksImp(val dp: DPi,
                    private val playerOSDEvents: PlayerOSDEvents,
                    private val mirrorHandler: MirrorHandler) : PlayerChecks.DataChecks {

    private val TAG = "DataChecksImp"

    /**
     * Stays null until the safety-net checker callback reports a result. Only an explicit false
     * counts as unsafe, so null and true both let playback through.
     */
    private var isSafe: Boolean? = null

    /*region VOD*/

    override fun checkIfVodCanBeCast(owner: Owner, movieId: String): Completable =
            Completable.create { emitter ->
                if (mirrorHandler.isMirrored && mirrorHandler.mirrorType != PlayerTypes.STB && UOwner.canNotBeCasted(owner.flags)) {
                    // Casting is refused only while mirroring to something other than an STB and
                    // the owner flags forbid it, so STB mirroring is exempt.
                    Log.d(TAG, "onOwner $owner cannotBeCasted $movieId")
                    playerOSDEvents.showOwnerCannotBeCasted(owner.id, movieId, dp)
                    emitter.onError(RuntimeException("Can not be casted"))
                } else {
                    emitter.onComplete()
                }
            }

    /**
     * Trailers skip the offer check, so a trailer plays even when the movie is outside the user's
     * offer.
     */
    override fun checkVodOffer(movie: Vod, isTrailer: Boolean): Completable =
            Completable.create { emitter ->
                if (!isTrailer && !UVod.isOfferCorrect(dp, movie.offers)) {
                    Log.d(TAG, "NOT IN OFFER ${movie.title}")
                    playerOSDEvents.showVodNotSubscribedDialog(dp)
                    emitter.onError(RuntimeException("NOT IN OFFER ${movie.title}"))
                } else {
                    emitter.onComplete()
                }
            }

    /**
     * The movie counts as not rented only when all three hold: no offers, availableTill already
     * passed and a positive price. For example, offers 0, price 3 and availableTill one hour ago
     * gives an error, while price 0 passes whatever the dates are.
     */
    override fun checkVodRent(movie: Vod, isTrailer: Boolean): Completable =
            Completable.create { emitter ->
                val now = System.currentTimeMillis()

                // check if it is rented
                if (!isTrailer && movie.offers <= 0 && movie.availableTill <= now && movie.price > 0) {
                    Log.d(TAG, "NOT RENTED ${movie.title}")
                    playerOSDEvents.showVodNotRentedDialog()
                    emitter.onError(RuntimeException("NOT RENTED ${movie.title}"))
                } else {
                    emitter.onComplete()
                }

            }

    /**
     * The test reads only the owner. movieId is passed on to the dialog handler and into the error
     * text.
     */
    override fun checkIsAllowedOnTve(owner: Owner, movieId: String): Completable =
            Completable.create { emitter ->
                if (UOwner.isOwnerNotAllowedOnTve(owner)) {
                    playerOSDEvents.handleNotAllowedOnTveException(owner.id, movieId, dp)
                    emitter.onError(RuntimeException("Not Allowed On Tve ${owner.name} $movieId"))
                } else {
                    emitter.onComplete()
                }
            }

    /**
     * Driven only by a flavor constant, so adult content is blocked outright whatever the parental
     * PIN state is.
     */
    override fun checkIfCanPlayAdult(isAdult: Boolean) : Completable =
            Completable.create { emitter ->
                if (isAdult && dp.flavorConstants().FEATURE_IS_PLAYBACK_OF_ADULT_CONTENT_BLOCKED) {
                    playerOSDEvents.showAdultContentPlayBlockDialog()
                    emitter.onError(RuntimeException("Check If Can Play Adult"))
                } else {
                    emitter.onComplete()
                }
            }

    /**
     * All four conditions must hold to block: PIN enabled, the parental-control feature on, adult
     * content and no valid grace period. The result arrives in the isParentalPinDisabled callback,
     * so the Completable ends only when that source emits.
     */
    override fun checkParentalControl(isAdult: Boolean) : Completable =
            Completable.create { emitter ->
                dp.parentalControlDataAccess().isParentalPinDisabled().subscribe { isParentalPinDisabled ->
                    if (!isParentalPinDisabled && dp.flavorConstants().FEATURE_PARENTAL_CONTROL && isAdult && !dp.parentalControlDataAccess().isGracePeriodValid) {
                        playerOSDEvents.checkParentalPin(dp, mirrorHandler.isStbConnected())
                        emitter.onError(RuntimeException("Check parental pin"))
                    } else {
                        emitter.onComplete()
                    }
                }
            }

    /**
     * Compares the content's minimum age against the user's guidance level. With userLevel 12,
     * contentMinAge 16 blocks because 16 >= 12, and 10 passes; userLevel -1 or 0, or contentMinAge
     * -1, never block.
     */
    override fun checkParentalGuidance(contentMinAge: Int) : Completable =
            Completable.create { emitter ->
                val disposables = CompositeDisposable()
                // Disposing the returned Completable disposes both inner subscriptions that are
                // collected in this container.
                emitter.setDisposable(disposables)
                disposables.add(dp.parentalControlDataAccess().isParentalPinDisabled().subscribe { isParentalPinDisabled ->
                    if (!isParentalPinDisabled && dp.flavorConstants().FEATURE_PARENTAL_GUIDANCE && contentMinAge != -1 && !dp.parentalControlDataAccess().isGracePeriodValid) {
                        // The level is fetched only once the outer conditions already call for a
                        // check, so content with contentMinAge -1 never queries pgLevel.
                        disposables.add(dp.pgDataAccess().pgLevel.subscribe { userLevel ->
                            if (userLevel != -1 && userLevel != 0 && contentMinAge >= userLevel) {
                                // A PIN entry is asked for rather than a plain refusal, so the
                                // user can still unlock the content.
                                playerOSDEvents.checkParentalPin(dp, mirrorHandler.isStbConnected())
                                emitter.onError(RuntimeException("Check parental Guidance $contentMinAge"))
                            } else {
                                emitter.onComplete()
                            }
                        })
                    } else {
                        emitter.onComplete()
                    }
                })
            }

    /*endregion*/

    /*region SAFETY NET*/

    override fun getSafetyNetChecker(checkSpecificSafetyNet: () -> Unit): SafetyNetChecker =
            playerOSDEvents.getSafetyNetChecker(dp, { safe -> isSafe = safe }, checkSpecificSafetyNet)

    /**
     * A null owner is treated as allowed on untrusted devices, so it never blocks.
     */
    override fun checkVodSafetyNet(owner: Owner?): Completable =
            checkSafetyNet(if (owner == null) true else UOwner.canPlayOnUntrustedDevices(owner.flags))

    override fun checkChannelSafetyNet(channelFlag: Long): Completable =
            checkSafetyNet(UChannel.canPlayOnUntrustedDevices(channelFlag))

    /**
     * Blocks only when all three hold: the device was reported unsafe, the content may not play on
     * untrusted devices and the safety-net feature is on.
     */
    private fun checkSafetyNet(canPlayOnUntrusted: Boolean): Completable =
            Completable.create { emitter ->
                if (isSafe == false && !canPlayOnUntrusted && dp.flavorConstants().FEATURE_SAFETY_NET) {
                    playerOSDEvents.showSafetyNetDialog(dp)
                    emitter.onError(RuntimeException("Check SafetyNet"))
                } else {
                    emitter.onComplete()
                }
            }

    /*endregion*/

    /*region CHANNEL*/


    override fun checkIfChannelCanBeCast(channel: Channel, isRestart: Boolean): Completable =
            Completable.create { emitter ->
                if (mirrorHandler.isMirrored && (UChannel.canNotBeCasted(channel.flags) || mirrorHandler.mirrorType != PlayerTypes.STB && isRestart)) {
                    // The condition groups as mirrored AND (cast flag forbids OR (non-STB mirror
                    // AND restart)), because && binds tighter than ||. So a restart while
                    // mirroring to an STB passes unless the channel flags forbid casting.
                    playerOSDEvents.showChannelCannotBeCasted(channel, channel.langStationId.toString(), dp)
                    emitter.onError(RuntimeException("Cannot be casted"))
                } else {
                    emitter.onComplete()
                }
            }

    /**
     * The blackout windows come in asynchronously for the given langStationId, and each Pair holds
     * the window's start and end as epoch milliseconds.
     */
    override fun checkBlackouts(langStationId: String, channel: Channel, setBlackouts: (List<Pair<Long, Long>>) -> Unit): Completable =
            Completable.create { e ->
                val currentTime = System.currentTimeMillis()
                // Tying the subscription to the emitter cancels the blackout query when the
                // Completable is disposed. A failed query is passed on as the Completable's error.
                e.setDisposable(BlackoutTransaction.getBlackout(dp, langStationId).subscribe({ blackoutList: List<Pair<Long, Long>> ->
                    if (blackoutList.isNotEmpty()) {
                        // The whole non-empty list goes to the caller before the time test, even
                        // when no window is active now.
                        setBlackouts.invoke(blackoutList)
                        for (blackout in blackoutList) {
                            // Windows are half-open: start included, end excluded. With the window
                            // (1000, 2000), now 1500 blocks and now 2000 plays.
                            if (blackout.first!! <= currentTime && blackout.second!! > currentTime) {
                                playerOSDEvents.showBlackoutDialog(blackout.second!!, channel)
                                e.onError(RuntimeException("Cannot play during blackout"))
                                // Leaving the lambda at the first active window means only one
                                // dialog and one onError, and skips the onComplete below.
                                return@subscribe
                            }
                        }
                    }
                    e.onComplete()
                }, { error -> e.onError(error) }))
            }

    /**
     * Whether the cellular block applies is decided entirely by
     * playerOSDEvents.considerCellularBlock.
     */
    override fun checkCellularNetworkBlock(): Completable =
            Completable.create { e ->
                if (playerOSDEvents.considerCellularBlock(dp)) {
                    playerOSDEvents.showBlockedCellularDialog()
                    e.onError(RuntimeException("Cellular connection blocked"))
                } else {
                    e.onComplete()
                }
            }

    /**
     * A channel with an empty id skips the connection test and always takes the success branch.
     */
    override fun checkChannelConnectionRestrictions(channel: Channel): Completable =
            Completable.create { e ->
                if (channel.id.isNotEmpty() && !playerOSDEvents.shouldEnableChannelOnDataConnection(channel.flags, mirrorHandler.isMirrored)) {
                    playerOSDEvents.showWrongConnectionDialog(channel, dp)
                    e.onError(RuntimeException("Connection Restrictions"))
                } else {
                    // dismiss dialog if any
                    playerOSDEvents.dismissConnectionDialog()
                    // A success also dismisses any connection dialog left over from an earlier
                    // failed attempt.
                    e.onComplete()
                }
            }

    /*endregion*/

    /*region RESTART*/

    override fun checkChannelAndProgramAllowRestart(channel: Channel, programFlags: Long, isRestart: Boolean, switchToLive: () -> Unit): Completable =
            Completable.create { e ->
                if (isRestart && !RestartManager.isProgramRestartable(channel, programFlags, dp.flavorConstants().FEATURE_RESTART)) {
                    // The error below is emitted whether or not this permission lets a dialog be
                    // shown.
                    if(dp.permissionManager().isAllowed) {
                        if(!UChannel.isRestartable(channel)) {
                            // A channel that cannot restart at all shows the missing product.
                            // Otherwise only this program is not restartable, and the dialog can
                            // switch to live through switchToLive.
                            playerOSDEvents.showWhichProductUserIsMissing(channel, dp)
                        } else {
                            playerOSDEvents.showPlayerProgramNotRestartableDialog(switchToLive)
                        }
                    }
                    e.onError(RuntimeException("Cellular connection blocked"))
                } else {
                    e.onComplete()
                }
            }

    /*endregion*/

    /*region OTHER*/

    override fun checkIfThereIsAStream(channel: Channel): Completable =
            Completable.create { e ->
                if (!UChannel.doesHaveStream(channel)) {
                    // A channel without a stream reports that no URL was found and stops here.
                    playerOSDEvents.showNoUrlFound()
                    e.onError(RuntimeException("No stream found"))
                } else {
                    e.onComplete()
                }
            }

    /**
     * Blocks only anonymous users on channels outside their offer. A logged-in user passes this
     * check even without the channel in their offer.
     */
    override fun checkIfUserCanPlayIt(channel: Channel): Completable =
            Completable.create { e ->
                if (!UChannel.isInUserOffer(channel) && !dp.sharedPrefs().isLoggedIn) {
                    dp.analytics().eventLoginPrompt()
                    playerOSDEvents.openLoginActivity()
                    e.onError(RuntimeException("User needs to be logged in"))
                } else {
                    e.onComplete()
                }
            }

    /**
     * An external channel is handed to another app for its URL, and the error stops in-app
     * playback.
     */
    override fun checkIfExternal(channel: Channel): Completable =
            Completable.create { e ->
                if (UChannel.needsExternalApp(channel)) {
                    playerOSDEvents.playExternalChannel(channel.url)
                    e.onError(RuntimeException("Channel need external app"))
                } else {
                    e.onComplete()
                }
            }

    /*endregion*/

    /*region SUBSCRIPTIONS*/

    override fun checkSubscriptions(channel: Channel, dp: DPi): Completable =
            Completable.create { e ->
                if (!UChannel.isInUserOffer(channel)) {
                    // Uses the dp passed as a parameter, which shadows the constructor property of
                    // the same name.
                    dp.analytics().eventSubscriptionPrompt()
                    playerOSDEvents.onMissingSubscription(channel, dp)
                    e.onError(RuntimeException("Missing subscription"))
                } else {
                    e.onComplete()
                }
            }

    /**
     * Replay is judged only by the channel's replay permission. On a failure the dialog shows
     * which product is missing.
     */
    override fun checkReplaySubscriptions(channel: Channel): Completable =
            Completable.create { emitter ->
                if (!UChannel.isReplayAllowed(channel)) {
                    playerOSDEvents.replayShowWhichProductUserIsMissing(dp, channel)
                    emitter.onError(RuntimeException("Replay channel not in offer: ${channel.title}"))
                } else {
                    emitter.onComplete()
                }
            }

    /**
     * When the geolocation feature is off the check completes at once without any network query.
     */
    override fun checkGeolocation(): Completable  =
            Completable.create { emitter ->
                if (!dp.flavorConstants().FEATURE_GEOLOCATION) {
                    emitter.onComplete()
                } else {
                    // A failure in the geolocation query is passed on as the Completable's error,
                    // not treated as a block.
                    GeolocationTransaction.shouldAllowStreaming(dp).subscribe({ isAllowed ->
                        if (isAllowed) {
                            emitter.onComplete()
                        } else {
                            playerOSDEvents.showGeoBlock(dp)
                            emitter.onError(RuntimeException("onGeolocation block"))
                        }
                    }, { error -> emitter.onError(error) })
                }
            }

    /**
     * The decision depends only on dp. The channel supplies just its langStationId for the dialog.
     */
    override fun checkIfUserHaveTve(channel: Channel): Completable =
            Completable.create { emitter ->
                if (UChannel.hasTvEverywhereOffer(dp)) {
                    emitter.onComplete()
                } else {
                    playerOSDEvents.handleNotAllowedOnTveException(channel.langStationId.toString(), dp = dp)
                    emitter.onError(RuntimeException("Not Allowed On Tve EPG"))
                }
            }

    /*endregion*/
}
