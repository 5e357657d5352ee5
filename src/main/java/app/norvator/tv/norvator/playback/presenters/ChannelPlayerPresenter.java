/*
 * Presents live TV channel playback: it loads the channel list, station branding, and the now/next
 * programs, runs the playback checks, and then plays either the live stream or a restart stream of
 * the current program. Data flows through RxJava chains in a fixed order: the channel list, the
 * station ID, the station groups, the branding, the static-image check, and finally the programs.
 * Results are stored in mCurrentChannel and currentProgram, which nearly every other method reads.
 * The restart flag held by the controls decides which stream kind downloadStream fetches.
 * Blackouts, program ends, and near-end restart streams trigger reloads through callbacks
 * registered on the controls.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.Log;

import app.norvator.tv.norvator.ds.SafetyNetChecker;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.RestartStreamUrl;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.ProgramDiffUtil;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.program.UViewProgram;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.ImageArtHelper;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerErrors;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.controls.IChannelControls;
import app.norvator.tv.norvator.playback.players.AbstractMirrorPlayerController;
import app.norvator.tv.norvator.restart.RestartManager;
import app.norvator.tv.norvator.stb.StbServerDataFactory;

import com.google.android.gms.cast.MediaInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChannelPlayerPresenter extends AbstractPlayerPresenter {
    /**
     * Stays null when the constructor skips setup because the view has no media identifier, so
     * every recording path checks it first.
     */
    @Nullable
    private PvrChannelPresenter pvrPresenter;

    /**
     * The longest span of restart content allowed in the buffer, 10,800,000 ms.
     */
    private static final long MAX_BUFFER_SIZE_3_HOURS_IN_MS = TimeUnit.HOURS.toMillis(3);

    /**
     * Full channel list from the EPG, refilled on each downloadChannelList; used for lookups by
     * media identifier ID.
     */
    private List<Channel> mChannelList = new ArrayList<>();
    /**
     * Copy of mChannelList, optionally limited to subscribed channels, that zapping walks through
     * and the controls display.
     */
    private List<Channel> zappingChannelList = new ArrayList<>();

    private IChannelControls controls;
    /**
     * An empty ID on this channel is treated everywhere as "no channel loaded"; invalidateData
     * resets it to a fresh Channel.
     */
    private Channel mCurrentChannel = new Channel();
    /**
     * Set to the first entry given to setBlackouts; a non-null value makes getCbType return 2 and
     * tells the mirror media info that a blackout exists.
     */
    private Pair<Long, Long> mNearestBlackout;

    private PlayerErrors playerErrors;

    // 0 = live, 1 = in restart
    private int currentState = 2;

    /**
     * Runnables posted with delay on the ratio frame layout, kept so removeAllPostDelayedRunnable
     * can cancel them.
     */
    private ArrayList<Runnable> runnables = new ArrayList<>();
    /**
     * Last orientation flag passed to setCoverImage(boolean), reused by the no-argument overload.
     */
    private boolean isLand;

    /**
     * The program treated as airing now; null until programs load or after invalidateData.
     */
    private Program currentProgram;

    /*
     * Receives the playback timestamp and switches to the program airing at that time.
     */
    public Client<Long> restartTimeStamp = new Client<Long>() {
        // Picks the program whose range holds the timestamp, with a start-inclusive and
        // end-exclusive match. For example, with a program from 10:00 to 11:00, a timestamp of
        // 10:30 matches, but 11:00 belongs to the next program.
        @Override
        public void give(Long timeStamp) {
            // Without a loaded channel or programs there is nothing to match against.
            if (mCurrentChannel.getId().isEmpty() || mCurrentChannel.getPrograms().isEmpty()) {
                return;
            }
            final List<Program> programArrayList = mCurrentChannel.getPrograms();

            final Program newProgram = UCollections.find(programArrayList, program -> program.getStartTime() <= timeStamp && program.getEndTime() > timeStamp);
            final Program nextProgram = UProgram.findNextProgram(newProgram, programArrayList);

            //Initiate program & offer UI upgrade when there is a NEW program
            if (newProgram != null && !ProgramDiffUtil.areTheSame(currentProgram, newProgram)) {
                // Only a different program triggers the switch checks; the UI is updated after
                // they pass, and playback is blocked if they fail.
                onSwitchProgramCheck(newProgram)
                        .subscribe(() -> {
                                    onCurrentProgramsAvailable(newProgram);
                                    onNextProgramAvailable(nextProgram);
                                }
                                , throwable -> onBlockPlayback());
            } else if (currentProgram != null
                    && timeStamp > currentProgram.getEndTime()) {
                // When no new program matched but playback has run past the current program's end,
                // programs are reloaded instead.
                onProgramEnd();
            }
        }
    };

    /**
     * Used as a Kotlin callback by the checks, so it returns Unit (null). Clearing the restart
     * flag first makes downloadStream take the live branch.
     */
    @Nullable
    private Unit switchToLiveStream() {
        controls.setRestart(false);

        checks.startChecks().subscribe(() -> downloadStream(false),
                throwable -> onBlockPlayback());

        return null;
    }

    @Nullable
    public Program getCurrentProgram() {
        return this.currentProgram;
    }

    /**
     * Controls, errors, PVR, and the data download are set up only when the view already has a
     * media identifier; otherwise those fields stay unset.
     */
    public ChannelPlayerPresenter(DPi dp, LifecycleObservableActivity activity, PlayerView playerView, IChannelControls controls, PlayerChecks checks, PlayerErrors playerErrors) {
        super(dp, activity, playerView, checks);

        if (playerView.getMediaIdentifier() != null) {

            this.controls = controls;
            this.playerErrors = playerErrors;

            pvrPresenter = PvrChannelPresenter.init(dp, activity);

            downloadData();
        }
    }

    /**
     * The recordings download runs in parallel with the main chain and does not depend on it.
     */
    private void downloadData() {
        playerView.showLoading(true);

        // The station ID must be written to the media identifier before getBranding runs, because
        // getBranding parses it to find the station group.
        downloadChannelList()
                .flatMap(o -> {
                    //downloadChannelList && updateStationId
                    Channel ch = UCollections.find(mChannelList, ch1 -> ch1.getId().equals(playerView.getMediaIdentifier().getId()));
                    if (ch != null) {
                        playerView.getMediaIdentifier().setStationID(ch.getLangStationId());
                    }
                    return dp.epg().getStationGroups();
                })
                .flatMap(this::getBranding)
                .doOnNext(brandingColors -> branding = brandingColors)
                .flatMap(o -> checkIfNotStaticImage())
                .flatMap(o -> getProgram())
                .doOnComplete(() -> playerView.showLoading(false))
                .subscribe(o -> {
                    // The zapping list is built on both success and failure, so channel zapping
                    // still works when the current channel cannot play.
                    filterChannelList();
                    checkAllConditionsAndPlay(true);
                }, throwable -> {
                    filterChannelList();
                    onBlockPlayback();
                });
        if (pvrPresenter != null) {
            pvrPresenter.downloadData(this::setRecordings);
        }
    }

    private void invalidateData() {
        mCurrentChannel = new Channel();
        currentProgram = null;
    }

    /**
     * Reloads data for the identifier already on the view without starting playback.
     */
    @Override
    public void downloadNewContent() {
        downloadNewContent(false);
    }

    /**
     * The controls select the new channel before the stream is requested; autoPlay chooses playUrl
     * over loadUrl later on.
     */
    private void downloadNewContent(boolean autoPlay) {
        downloadNewData().subscribe(o -> {
            controls.selectNewContentChannel(playerView.getMediaIdentifier().getId());
            downloadStream(autoPlay);
        }, throwable -> onBlockPlayback());
    }

    /**
     * Emitter of the previous zap's cancel signal; completing it ends that zap's data chain.
     */
    private CompletableEmitter onZapEmitter;

    /**
     * Rapid zaps cancel one another: completing the old emitter triggers takeUntil on the earlier
     * chain, so only the latest zap reaches checkAllConditionsAndPlay. wasPlaying is captured
     * before invalidateData clears state.
     */
    public void onChannelZap() {
        if (onZapEmitter != null)
            onZapEmitter.onComplete();

        final Completable onZapCompletable = Completable.create(e -> onZapEmitter = e);
        final boolean wasPlaying = this.player.isPlaying() || this.playerView.isMirrored();

        downloadNewData()
                .compose(upstream -> upstream.takeUntil(onZapCompletable.toObservable()))
                .subscribe(o -> {
                            // The hero image is shown when nothing was playing before the zap, or
                            // when output goes to a mirror device.
                            if (!wasPlaying || this.playerView.isMirrored()) {
                                showHeroImage();
                            }
                            checkAllConditionsAndPlay(wasPlaying);
                        }
                        , throwable -> onBlockPlayback());
    }

    /**
     * Clears the old channel and program first, so no step in the chain reads stale data from the
     * previous channel. It also leaves restart mode, because a new channel always starts live.
     */
    private Observable<Object> downloadNewData() {
        invalidateData();

        playerView.showLoading(true);
        controls.setRestart(false);

        return dp.epg().getStationGroups()
                .flatMap(this::getBranding)
                .doOnNext(brandingColors -> branding = brandingColors)
                .flatMap(o -> checkIfNotStaticImage())
                .flatMap(o -> getProgram())
                .doOnComplete(() -> playerView.showLoading(false));
    }

    /**
     * Fetches now/next to learn the locId, then the channel's program range, then applies it to
     * the UI.
     */
    private Observable<Object> getProgram() {
        return downloadProgramLocId()
                .flatMap(o -> downloadProgramInformation())
                .flatMap(this::onProgramLoaded);
    }

    /**
     * Long.parseLong throws on a missing or non-numeric station ID; inside flatMap that becomes an
     * error for the subscriber. -1 is passed when no group contains the station.
     */
    private Observable<BrandingSettings> getBranding(List<StationGroup> stationGroups) {
        int id = UChannel.stationIdFromLangStationId(Long.parseLong(playerView.getMediaIdentifier().getStationID()));
        StationGroup station = UCollections.find(stationGroups, s -> s.hasStation(id));
        return dp.branding().getSpecificStationGroupBranding(station != null ? station.getId() : -1);
    }

    /**
     * A null locId means a live channel request, which passes straight through.
     */
    private Observable<Object> checkIfNotStaticImage() {
        isAStaticImage = false;

        String locId = playerView.getMediaIdentifier().getLocId();
        if (locId == null) {
            return Observable.just(new Object()); //Live program
        }

        // A non-live program ends the chain on purpose by throwing: playback is blocked, and the
        // error reaches the caller's error handler, so no stream is requested.
        return dp.epg().getProgram(locId)
                .map(program -> {
                    if (!UProgram.isLive(program)) {
                        isAStaticImage = true;

                        onBlockPlayback();
                        controls.hidePlaybackControls();

                        currentProgram = program;
                        // find returns null when the channel is not in mChannelList. The broadcast
                        // and cover steps are then skipped and mCurrentChannel keeps its value.
                        final Channel foundChannel = UCollections.find(
                                mChannelList,
                                ch -> ch.getId().equals(playerView.getMediaIdentifier().getId()));

                        if (foundChannel != null) {
                            mCurrentChannel = foundChannel;
                            mCurrentChannel.getPrograms().clear();
                            mCurrentChannel.getPrograms().add(program);
                            sendBroadcastData();
                            setCoverImage();
                        }

                        throw new RuntimeException("Not Live Program");
                    }
                    return new Object();
                });
    }

    /**
     * Tied to the activity lifecycle; the list is replaced in place so references to mChannelList
     * stay valid.
     */
    private Observable<Object> downloadChannelList() {
        return dp.epg().getChannelsList()
                .compose(this::bindToLifecycle)
                .flatMap(channels -> {
                    mChannelList.clear();
                    mChannelList.addAll(channels);
                    return Observable.just(new Object());
                });
    }

    /**
     * The first program from now/next becomes the locId. Restart is enabled only when a program
     * exists, output is not Chromecast, and RestartManager allows it; the && short-circuit keeps
     * get(0) from running on an empty list.
     */
    private Observable<Object> downloadProgramLocId() {
        return dp.epg().getProgramNowNext(playerView.getMediaIdentifier().getId()).compose(this::bindToLifecycle)
                .flatMap(channel -> {
                    final boolean isChannelHasPrograms = channel != null && !channel.getPrograms().isEmpty();

                    if (isChannelHasPrograms) {
                        playerView.getMediaIdentifier().setLocId(channel.getPrograms().get(0).getLocId());
                    }

                    controls.setRestartEnabled(isChannelHasPrograms
                            && playerView.getMirrorType() != PlayerTypes.CHROMECAST
                            && RestartManager.isProgramRestartable(channel, channel.getPrograms().get(0).getFlags(), dp.flavorConstants().getFEATURE_RESTART()));

                    // Pending blackout reloads from the previous channel or program are cancelled
                    // here.
                    removeAllPostDelayedRunnable();

                    return Observable.just(new Object());
                });
    }

    /*
     * Downloads the programs of the channel matching the current media identifier.
     */
    private Observable<Channel> downloadProgramInformation() {
        // A copy is made only on a channel change, so programs already merged into mCurrentChannel
        // survive reloads of the same channel.
        for (Channel channel : mChannelList) {
            if (channel.getId().equals(playerView.getMediaIdentifier().getId())) {
                if (!mCurrentChannel.getId().equals(channel.getId())) {
                    //Copy only when switching to another channel
                    mCurrentChannel = channel.copy();
                }
                // An empty result is filtered out, so the chain then completes without an item and
                // onProgramLoaded does not run.
                return dp.epg()
                        .getProgramsForChannels(Collections.singletonList(channel), System.currentTimeMillis(), -2, 3)
                        .compose(this::bindToLifecycle)
                        .filter(channelList -> !channelList.isEmpty())
                        .map(channelList -> channelList.get(0));
            }
        }
        // With no matching channel, an empty Channel flows on and onProgramLoaded takes its
        // no-programs branch.
        return Observable.just(new Channel());
    }

    /**
     * Requires ch1 to be non-null; an empty program list is handled by showing the live snapshot
     * instead of program data.
     */
    private Observable<Object> onProgramLoaded(final Channel chan) {
        return Observable.just(chan)
                .flatMap(ch1 -> {
                    //update data
                    cleanMiniEpg();

                    // Programs are applied to the UI first; then both program lists go to
                    // ProgramDiffUtil.combineWithoutRepeating, and the downloaded channel's list
                    // is emptied.
                    if (!ch1.getPrograms().isEmpty()) {
                        //setProgramsData
                        onCurrentProgramsAvailable(ch1);
                        controls.setRecordingItem(isRecorded());
                        controls.setShouldRecordIconBeShown(shouldShowRecordingIcon());

                        ProgramDiffUtil.combineWithoutRepeating(ch1.getPrograms(), mCurrentChannel.getPrograms());
                        ch1.getPrograms().clear();
                    } else {
                        //or setSnap
                        sendBroadcastData();

                        controls.showRawHeroImageUrl(UChannel.getLiveSnapUrl(ch1, true, dp));

                        Log.d("onProgramLoadedListener", "There is no Programs for " + mCurrentChannel.getTitle());
                    }
                    setCoverImage();

                    // Mirror players wait for this signal before building their media info.
                    if (player instanceof AbstractMirrorPlayerController) {
                        ((AbstractMirrorPlayerController) player).onMediaInfoReady();
                    }

                    return Observable.just(new Object());
                });
    }

    /**
     * Publishes the channel locally under the "ChannelData" action. When a current program is
     * known, the sent channel carries only that program. Branding is sent along and applied to the
     * controls too.
     */
    private void sendBroadcastData() {
        Intent intent = new Intent("ChannelData");
        Channel copiedChannel = mCurrentChannel.copy();

        if (currentProgram != null) {
            copiedChannel.setPrograms(Collections.singletonList(currentProgram));
        }
        intent.putExtra("ChannelData", copiedChannel);
        intent.putExtra("BrandingData", branding);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        controls.setBranding(branding);
    }

    /**
     * Blocks the view, then shows the hero image, which is blurred when a PIN is needed or output
     * is mirrored.
     */
    @Override
    void onBlockPlayback() {
        playerView.blockPlayback();
        showHeroImage();
    }

    private void showHeroImage() {
        final String programHeroCover = currentProgram == null ? null : UViewProgram.getProgramHeroCover(currentProgram.getCover());
        controls.showHeroImage(dp,
                UChannel.getLiveSnapUrl(mCurrentChannel, true, dp),
                programHeroCover,
                playerView.getMediaIdentifier().getType(),
                shouldBlurImage() || playerView.isMirrored()
        );
    }

    /**
     * CHANNEL Conditions
     *
     * @return Completable that runs the channel playback checks.
     */
    @Override
    protected Completable checkAllConditions() {
        // setBlackouts and switchToLiveStream are handed to the checks as callbacks, to be called
        // when blackouts are found or restart is not allowed.
        return checks.initNullableChannelChecks(
                mCurrentChannel,
                currentProgram,
                controls.isRestart(),
                this::setBlackouts,
                this::switchToLiveStream
        );
    }

    @Override
    protected void checkOffersConditions() {
        // The checks run only for their side effects; only a failure acts here, by blocking
        // playback.
        checks.initEpgOffersChecks(mCurrentChannel,
                false,
                false,
                controls.isRestart())
                .subscribe(() -> {
                }, throwable -> onBlockPlayback());
    }

    @Override
    public void checksOffer() {
        // Re-runs offer checks only while idle with a channel loaded.
        if (!player.isPlaying() && !mCurrentChannel.getId().isEmpty()) {
            checkOffersConditions();
        }
    }


    /**
     * A new list is built each time, but the controls receive it only once; later calls do not
     * replace what the controls show.
     */
    private void filterChannelList() {
        zappingChannelList = new ArrayList<>();
        zappingChannelList.addAll(mChannelList);

        if (dp.flavorConstants().getFEATURE_SHOW_ONLY_SUBSCRIBED_CHANNEL_LIST()) {
            UCollections.filter(zappingChannelList, Channel::getCanUserPlayIt);
        }

        if (!controls.isChannelListSet()) {
            controls.setChannelList(zappingChannelList);
        }
    }

    /**
     * The base class work runs first; then the restart flag picks the stream type.
     */
    @Override
    public void downloadStream(boolean autoPlay) {
        super.downloadStream(autoPlay);
        if (controls.isRestart()) {
            downloadRestartStream(false);
        } else {
            downloadLiveStream(autoPlay);
        }
    }

    /**
     * Needs currentProgram to be set, since its flags are read before any request. The restart URL
     * is fetched only after the channel and program pass the restart check; a failure falls back
     * to live through switchToLiveStream.
     */
    private void downloadRestartStream(final boolean fromPause) {
        checks.getDataChecks().checkChannelAndProgramAllowRestart(
                mCurrentChannel,
                currentProgram.getFlags(),
                true,
                this::switchToLiveStream)
                .subscribe(() ->
                                dp.streams(this.playerView.getMirrorType())
                                        .getRestartUrl(playerView.getMediaIdentifier().getLocId(), mCurrentChannel.getId())
                                        .subscribe(restartURL -> {
                                            checkIfInitNextWatchingForRestart(restartURL);

                                            checkAndPlayRestart(fromPause, restartURL);
                                        }, throwable -> onBlockPlayback())
                        , t -> onBlockPlayback());
    }

    /**
     * Fast-forward is disabled unless the channel flags allow it in restart.
     */
    private void checkAndPlayRestart(boolean fromPause, RestartStreamUrl restartStreamUrl) {
        controls.setFastForwardDisabled(!UChannel.canRestartFF(mCurrentChannel.getFlags()));

        checks.streamChecks(restartStreamUrl, mStopMarker, () -> null)
                .subscribe(() -> {
                    // Resuming from pause places the marker at the live position inside the
                    // program. For example, with a program that started 20 min ago, the marker is
                    // 1,200,000 ms, and the stream is loaded without playing.
                    if (fromPause) {
                        mStopMarker = System.currentTimeMillis() - currentProgram.getStartTime();
                        player.loadUrl(restartStreamUrl, mStopMarker);
                    } else {
                        calculateRestartStopMarker(restartStreamUrl.getStart());
                        player.playUrl(restartStreamUrl, mStopMarker);
                    }
                    controls.hideHeroImage();
                }, Throwable::printStackTrace);
    }

    private void checkIfInitNextWatchingForRestart(RestartStreamUrl restartURL) {
        //If the restart stream has an end time, set "NextWatching" when the stream is about to end.
        long endOverlap = 0;
        // The overlap is the stream length minus the program length. For example, a 60 min program
        // with start and end 4,200 s apart gives 70 − 60 = 10 min, or 600,000 ms.
        boolean shouldSetNextWatching = false;
        if (restartURL.getEnd() > 0 && currentProgram != null) {
            endOverlap = currentProgram.getEndTime() - currentProgram.getStartTime();
            long streamDuration = TimeUnit.SECONDS.toMillis(restartURL.getEnd() - restartURL.getStart());
            endOverlap = streamDuration - endOverlap;
            shouldSetNextWatching = true;
        }

        if (shouldSetNextWatching) {
            final long finalEndOverlap = endOverlap;

            // The next program is the one starting exactly at the current end; if it is not in
            // memory yet, programs are reloaded and the search repeats.
            final Program nextProgram = UCollections.find(mCurrentChannel.getPrograms(),
                    i -> i.getStartTime() == currentProgram.getEndTime());
            if (nextProgram != null) {
                setNextDataOnControls(nextProgram, finalEndOverlap);
            } else { //download program
                getProgram().subscribe(o -> {
                    setNextDataOnControls(UCollections.find(mCurrentChannel.getPrograms(),
                            i -> i.getStartTime() == currentProgram.getEndTime()), finalEndOverlap);
                }, Throwable::printStackTrace);
            }
        }
    }

    /**
     * Only a restartable next program gets the "next watching" card. When the stream nears its
     * end, the locId switches to that program and the content reloads with autoplay.
     */
    private void setNextDataOnControls(@Nullable Program nextProgram, long finalEndOverlap) {
        if (nextProgram != null && UProgram.isRestartable(nextProgram.getFlags())) {
            this.controls.setNextData(
                    nextProgram.getTitle(),
                    mCurrentChannel.getTitle(),
                    UViewProgram.getProgramCoverWithFallBacks(nextProgram.getCover(), mCurrentChannel)
            ).setOnStreamAlmostEndListenerWithEndOverlap(finalEndOverlap, () -> {
                MediaIdentifier mediaIdentifier = playerView.getMediaIdentifier();
                mediaIdentifier.setLocId(nextProgram.getLocId());
                player.stopPlayback();
                playerView.onMediaChanged(mediaIdentifier);
                downloadNewContent(true);
            });
        }
    }

    /**
     * -1 marks a live stream with no stop position. currentState is set to live right away, before
     * the asynchronous URL request finishes.
     */
    private void downloadLiveStream(final boolean withAutoPlay) {
        mStopMarker = -1;

        dp.streams(this.playerView.getMirrorType())
                .getLiveUrl(mCurrentChannel.getId())
                .subscribe(mediaUrl -> checks.streamChecks(mediaUrl, 0, () -> {
                            sendError();
                            return null;
                        }
                ).subscribe(() -> {
                            if (withAutoPlay) {
                                player.playUrl(mediaUrl);
                            } else {
                                player.loadUrl(mediaUrl);
                            }
                        },
                        Throwable::printStackTrace), throwable -> onBlockPlayback());
        currentState = 0;
    }

    /**
     * Chromecast output reports a different error code than local playback; both carry the channel
     * ID.
     */
    private void sendError() {
        if (this.playerView.getMirrorType() == PlayerTypes.CHROMECAST) {
            playerErrors.reportNorvatorError(app.norvator.tv.norvator.stats.errors.Error.TV_CHROMECAST_NO_DEVICE_URL.getErrorCode(), mCurrentChannel.getId());
        } else {
            playerErrors.reportNorvatorError(app.norvator.tv.norvator.stats.errors.Error.TV_PLAYBACK_NOT_AVAILABLE.getErrorCode(), mCurrentChannel.getId());
        }
    }

    /**
     * We NEED this function to not load more than 3 hours of content to memory!
     * <p>
     * For NOW Program:
     * Since start of the program we have a buffer of 3hrs, normally we want to set stopMarker to current program starTime.
     * if current Program is running for more than 3 hours then we are still stuck to 3 hr buffer.
     * So if current program is running for some time now (like 10 minutes) then set stopMarker to (3hrs - 10min) "back in time".
     * <p>
     * For RESTART program:
     * Set stopMarker from last player progress.
     *
     * @param startMarker start of the restart stream, in seconds
     */
    private void calculateRestartStopMarker(long startMarker) {
        // Outside restart, the marker moves back to the program start within the restart stream.
        // For example, a program at 10:00 with a stream start at 9:50 gives 600,000 ms. Past the 3
        // h limit, the marker is pulled forward by the excess; otherwise it falls back to 1,000
        // ms.
        final long liveProgramDurationWhileWatching;
        final long currentStopMarker;

        // Already in restart, the marker just resumes from the player's last progress.
        if (currentState == 1) {
            mStopMarker = player.getLastProgress();
        } else {
            liveProgramDurationWhileWatching = System.currentTimeMillis() - currentProgram.getStartTime(); // in ms
            currentStopMarker = currentProgram.getStartTime() - TimeUnit.SECONDS.toMillis(startMarker); // in ms

            if (isBufferNotOverflowed(currentStopMarker)) {
                mStopMarker += currentStopMarker;
            } else if (isStopMarkerInBuffer(liveProgramDurationWhileWatching)) {
                mStopMarker -= (liveProgramDurationWhileWatching - MAX_BUFFER_SIZE_3_HOURS_IN_MS);
            } else {
                mStopMarker = 1000;
            }
            // Later calls, until the next live load, take the last-progress branch.
            currentState = 1;
        }
    }

    /**
     * A positive offset means the program start lies after the stream start, inside the stream.
     */
    private boolean isBufferNotOverflowed(long bufferBack) {
        return bufferBack > 0;
    }

    /**
     * True only when the program has run longer than 3 h and the distance from the current marker
     * is still under 3 h.
     */
    private boolean isStopMarkerInBuffer(long liveProgramDurationWhileWatching) {
        return liveProgramDurationWhileWatching > MAX_BUFFER_SIZE_3_HOURS_IN_MS
                && liveProgramDurationWhileWatching - mStopMarker < MAX_BUFFER_SIZE_3_HOURS_IN_MS;
    }

    /**
     * Reloads programs, and if none came back, re-registers itself with -1 times so the next end
     * callback tries again. It then runs the switch checks for the new current program.
     */
    private void onProgramEnd() {
        downloadProgramInformation()
                .flatMap(this::onProgramLoaded)
                .flatMapCompletable(o -> {
                    if (mCurrentChannel.getPrograms().isEmpty()) {
                        controls.setProgramTimes(-1, -1, this::onProgramEnd);
                    }
                    // verify next program
                    return onSwitchProgramCheck(currentProgram);
                })
                .subscribe(() -> {
                }, throwable -> onBlockPlayback());
    }

    private Completable onSwitchProgramCheck(Program program) {
        return checks.onSwitchProgramChecks(
                mCurrentChannel,
                program,
                controls.isRestart(),
                this::switchToLiveStream);
    }

    /**
     * Requires a non-empty list: the first program is treated as current and the second, if
     * present, as next.
     */
    private void onCurrentProgramsAvailable(Channel channel) {
        List<Program> programs = channel.getPrograms();
        programs.get(0).setChannelName(channel.getTitle());
        onCurrentProgramsAvailable(programs.get(0));
        if (programs.size() > 1) {
            onNextProgramAvailable(programs.get(1));
        }
    }

    /**
     * Programs that have not started yet are ignored, so currentProgram never points to a future
     * program.
     */
    private void onCurrentProgramsAvailable(Program program) {
        if (program != null && program.getStartTime() <= System.currentTimeMillis()) {
            currentProgram = program;
            updateMiniEpg(currentProgram);
            sendBroadcastData();
        }
    }

    /**
     * The next program is shown as the second title line.
     */
    private void onNextProgramAvailable(Program program) {
        if (program != null) {
            controls.setSecondTitle(program);
        }
    }


    /**
     * live is computed before super.togglePause so it reflects the state before pausing. Pausing a
     * live, restartable stream with data switches to restart from the paused position.
     */
    @Override
    public void togglePause(boolean forcePause) {
        //restart is enabled, the live stream is playing and data is available
        final boolean live = controls.isRestartEnbaled() && player.isPlaying() && !controls.isRestart() && isDataAvailable();

        super.togglePause(forcePause);

        if (live) {
            controls.setRestart(true);
            downloadRestartStream(true);
        }
    }

    /**
     * External channels are handed to another app, and true tells the caller not to play here.
     */
    @Override
    protected boolean tryToHandleByExternalApp() {
        final boolean isExternal = UChannel.isExternal(mCurrentChannel.getFlags());
        if (isExternal) {
            PlayerIntents.playExternalChannel(activity, mCurrentChannel.getUrl());
        }
        return isExternal;
    }

    @Override
    protected void sendStopMarkers(long time) {
        //not used here
    }

    /**
     * Sets the title lines, age icon, and program times; onProgramEnd is registered as the end
     * callback, so the program info refreshes by itself.
     */
    private void updateMiniEpg(Program program) {
        controls
                .setTitle(program.getTitle())
                .setDuration(program.getEndTime())
                .setSecondTitle(program.getChannelName())
                .setPgIcon(
                        program.getMinimumAge(),
                        dp
                );

        controls.setProgramTimes(
                program.getStartTime(), program.getEndTime(),
                this::onProgramEnd
        );
    }

    /**
     * Clears both title lines before new program data is applied.
     */
    private void cleanMiniEpg() {
        controls.setTitle("");
        controls.setSecondTitle("");
    }

    private void setCoverImage() {
        setCoverImage(isLand);
    }

    /**
     * In landscape with a program, the program cover is used, falling back to the channel icon;
     * otherwise the channel icon is used.
     */
    @Override
    public void setCoverImage(boolean isLand) {
        this.isLand = isLand;

        if (mCurrentChannel != null) {
            String chanIcon = UViewChannel.getUrlToImageForChannelLarge(mCurrentChannel.getIconUrl());

            String cover = chanIcon;
            if (isLand && currentProgram != null) {
                cover = UViewProgram.getProgramCoverWithFallBacks(currentProgram.getCover(), chanIcon);
            }

            controls.setCoverImage(cover, ImageArtHelper.channelDrawable(activity), false, shouldBlurImage());
        }
    }

    /**
     * The result matters only on failure, and failures are only printed.
     */
    @Override
    public void checkParentalControl() {
        checks.getDataChecks().checkParentalControl(UChannel.isPinProtected(mCurrentChannel.getFlags()))
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Recording is offered only with a loaded channel and program, an available PVR presenter, and
     * not during restart.
     */
    @Override
    public boolean shouldShowRecordingIcon() {
        return isDataAvailable() && pvrPresenter != null && pvrPresenter.isProgramRecordable(mCurrentChannel, currentProgram)
                && !controls.isRestart();
    }

    /**
     * Data counts as available only when both a channel ID and a current program exist.
     */
    private boolean isDataAvailable() {
        return !mCurrentChannel.getId().isEmpty() && currentProgram != null;
    }

    /**
     * The lambda passed to the checker runs the channel's SafetyNet check using its flags.
     */
    @Override
    public SafetyNetChecker getSafetyNetChecker() {
        return this.checks.getDataChecks().getSafetyNetChecker(() -> {
            checks.getDataChecks().checkChannelSafetyNet(mCurrentChannel.getFlags());
            return null;
        });
    }

    /**
     * A missing PVR presenter or program counts as not recorded.
     */
    private boolean isRecorded() {
        return currentProgram != null && pvrPresenter != null &&
                pvrPresenter.isProgramRecorded(currentProgram);
    }

    @Override
    public String getSubtitlesLang() {
        return null;
    }

    /**
     * Without the frame layout, pending runnables are kept rather than cleared.
     */
    @Override
    public void removeAllPostDelayedRunnable() {
        if (this.playerView.getRatioFrameLayout() != null) {
            for (Runnable r : runnables) {
                this.playerView.getRatioFrameLayout().removeCallbacks(r);
            }
            runnables.clear();
        }
    }

    /**
     * Blurs only for PIN-protected channels while no valid grace period is active.
     */
    @Override
    public boolean shouldBlurImage() {
        return UChannel.isPinProtected(mCurrentChannel.getFlags()) && !dp.parentalControlDataAccess().isGracePeriodValid();
    }

    /**
     * Without a current program, the click is only logged.
     */
    @Override
    public void onRecButtonClicked() {
        if (pvrPresenter != null) {
            final Program program = getCurrentProgram();
            if (program == null) {
                Log.d("PlayerPresenter", "Tried to record channel with empty programs list");
            } else {
                pvrPresenter.onRecButtonClick(mCurrentChannel, program);
            }
        }
    }

    /**
     * Refreshes recordings and then updates the record icon state.
     */
    @Override
    public void onRecordingsChanged() {
        if (pvrPresenter != null)
            pvrPresenter.downloadData(this::setRecordings);
    }

    /**
     * Ignored when restart is disabled for this channel; otherwise playback restarts from the
     * program start, not from a pause position.
     */
    public void onRestartButtonClicked() {
        if (!controls.isRestartEnbaled()) {
            Log.w("PlayerPresenter", "this channel cannot be restarted");
            return;
        }
        controls.setRestart(true);
        downloadRestartStream(false);
    }

    /**
     * Requires currentProgram to be set; resets the duration to the program end and plays live
     * with autoplay.
     */
    public void onBackToLiveButtonClicked() {
        if (!controls.isRestartEnbaled()) {
            Log.w("PlayerPresenter", "this channel cannot be restarted, so cannot return to live");
            return;
        }
        controls.setRestart(false);
        controls.setDuration(currentProgram.getEndTime());
        downloadLiveStream(true);
    }

    /**
     * Called after the PVR data loads, so the record icon matches the new recordings.
     */
    private void setRecordings() {
        controls.setRecordingItem(isRecorded());
        controls.setShouldRecordIconBeShown(shouldShowRecordingIcon());
    }

    /**
     * Connection restriction failures block playback.
     */
    @Override
    public void checkTheConnectionRestrictions() {
        checks.getDataChecks().checkChannelConnectionRestrictions(mCurrentChannel)
                .subscribe(() -> {
                }, throwable -> onBlockPlayback());
    }

    /**
     * Returns 2 only when a channel with programs is loaded and a nearest blackout is known;
     * otherwise it returns 0.
     */
    @Override
    public int getCbType() {
        return !mCurrentChannel.getId().isEmpty() && mCurrentChannel.getPrograms().size() > 0 && mNearestBlackout != null
                ? 2 : 0;
    }

    /**
     * Assumes a non-empty list, because get(0) throws on an empty one; the first entry is stored
     * as the nearest blackout.
     */
    private Unit setBlackouts(List<? extends Pair<Long, Long>> blackouts) {
        mNearestBlackout = blackouts.get(0);
        controls.setBlackouts(blackouts, this::handleBlackout);
        return null;
    }

    /**
     * During restart the blackout pauses playback; during live it blocks playback and schedules a
     * live reload for when the blackout ends.
     */
    private void handleBlackout(final long neareastBlackout) {
        playerView.showLoading(false);

        if (controls.isRestart()) {
            togglePause(true);
        } else {
            onBlockPlayback();
        }

        if (playerView.getStatsController() != null) {
            playerView.getStatsController().onEnd();
        }
        Log.d("PlayerPresenter", "onBlackout " + neareastBlackout + " " + mCurrentChannel);

        if (!playerView.viewIsFinishing()) {
            checks.getPlayerOSDEvents().showBlackoutDialog(neareastBlackout, mCurrentChannel);

            if (!controls.isRestart()) {
                // The runnable removes itself from runnables only when it reloads; if the view is
                // finishing, it stays listed until the list is cleared.
                final Runnable reloadStreamAfterBlackout = new Runnable() {
                    @Override
                    public void run() {
                        if (!playerView.viewIsFinishing() && player != null) {
                            checks.getPlayerOSDEvents().dismissBlackoutDialog();
                            downloadStream(false);
                            runnables.remove(this);
                        }
                    }
                };
                runnables.add(reloadStreamAfterBlackout);

                // The argument is treated as an end time in epoch milliseconds. For example, an
                // end 5 min from now gives a 300,000 ms delay.
                final long timeLeftUntilBlackoutEnds = neareastBlackout - System.currentTimeMillis();
                this.playerView.getRatioFrameLayout().postDelayed(reloadStreamAfterBlackout, timeLeftUntilBlackoutEnds);
            }
        }
    }

    /**
     * Steps dir places through the zapping list, wrapping at both ends. For example, with 5
     * channels at index 4 and dir 1, index 5 wraps to 0; at index 0 with dir −1, it wraps to the
     * last channel. It returns null when the current channel is not in the list.
     */
    @Nullable
    public Channel getZappedChannel(int dir) {
        //ZapChan and UpdateUI
        Channel chan = UCollections.find(zappingChannelList, ch -> ch.getId().equals(mCurrentChannel.getId()));
        int currentIndex = zappingChannelList.indexOf(chan);
        if (currentIndex != -1) {
            currentIndex += dir;
            if (currentIndex < 0) {
                //go from first to last
                return zappingChannelList.get(zappingChannelList.size() - 1);
            }
            if (currentIndex < zappingChannelList.size()) {
                return zappingChannelList.get(currentIndex);
            }
            if (currentIndex >= zappingChannelList.size()) {
                //go from last to first
                return zappingChannelList.get(0);
            }
        }

        return null;
    }

    /**
     * The mirror media info is told whether a blackout is known and whether restart is active.
     */
    @Override
    public MediaInfo createMediaInfo(MediaUrl holder) {
        return MirrorDataFactory.createMediaInfo(dp, mCurrentChannel, holder, mNearestBlackout != null, controls.isRestart());
    }

    @Override
    public VideoMetadata createMetaData() {
        return MirrorDataFactory.createMetaData(mCurrentChannel, dp);
    }

    /**
     * Returns null when no channel is loaded.
     */
    @Override
    public String getOptChannelName() {
        return mCurrentChannel.getId().isEmpty() ? null : mCurrentChannel.getTitle();
    }

    /**
     * Restart mode needs a current program, whose start time goes into the set-top box data; live
     * mode uses the channel title.
     */
    @Override
    public Bundle createStbData() {
        return controls.isRestart()
                ? StbServerDataFactory.watchOnTvRestart(mCurrentChannel.getLangStationId(), currentProgram.getStartTime())
                : StbServerDataFactory.watchOnTvStationId(mCurrentChannel.getTitle());
    }

    /**
     * Returns null when no channel is loaded.
     */
    @Nullable
    @Override
    public String getMetaDataId() {
        return mCurrentChannel.getId().isEmpty() ? null : MirrorDataFactory.getChannelMetaDataId(mCurrentChannel);
    }
}
