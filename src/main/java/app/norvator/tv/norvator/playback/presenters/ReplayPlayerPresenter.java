/*
 * Plays a replay of a past program and can chain straight into the following program.
 * downloadNewContent zips the program, the channel list and the recording settings. Its onProgram
 * and onChannels consumers set the program and channel fields before the zip function sets the
 * duration and checks the offer. A flatMap then fetches now/next data for the channel from the
 * program's start time, and the next program found there arms an almost-end listener. When that
 * listener fires, it swaps the identifier and reloads with auto-play. The stream URL and stop
 * markers are derived from the program locId in the view's media identifier.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.program.UViewProgram;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.players.AbstractMirrorPlayerController;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.replay.ReplayManager;
import app.norvator.tv.norvator.stb.StbServerDataFactory;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Player presenter for replay programs.
 */
public class ReplayPlayerPresenter extends AbstractPastProgramPresenter {

    /**
     * Both overlaps are refreshed from the recording settings on each load; endOverlap is also
     * handed to the almost-end listener.
     */
    private long startOverlap;

    private long endOverlap;

    public ReplayPlayerPresenter(DPi dp, LifecycleObservableActivity activity, PlayerView playerView, IPlayerControls playerControls, PlayerChecks checks) {
        super(dp, activity, playerView, playerControls, checks);
        downloadNewContent();
    }

    @Override
    public void downloadNewContent() {
        // The first load does not start the stream itself; only a binge-watch reload passes
        // autoPlay true.
        downloadNewContent(false);
    }

    private void downloadNewContent(boolean autoPlay) {
        MediaIdentifier mediaIdentifier = playerView.getMediaIdentifier();
        // The doOnNext consumers set program and channel before the zip function runs, and the
        // offer check in that function needs channel.
        Observable.zip(dp.epg().getProgram(mediaIdentifier.getId()).doOnNext(onProgram),
                dp.epg().getChannelsList().doOnNext(onChannels),
                dp.npvr().getAllRecordingsSettings(),
                (program, channels, allRecordingsSettings) -> {
                    startOverlap = allRecordingsSettings.getStartOverlapInMilliseconds();
                    endOverlap = allRecordingsSettings.getEndOverlapInMilliseconds();
                    // e.g. a 1,800,000 ms program + 60,000 start + 120,000 end overlap gives a
                    // 1,980,000 ms duration.
                    playerControls.setDuration(program.getDuration() + startOverlap + endOverlap);
                    return checkIfNotStaticImage(() -> ReplayManager.isReplayInUserOffer(channel));
                })
                .flatMap(o -> dp.epg().getProgramNowNext(channel.getId(), program.getStartTime()))
                .compose(this::bindToLifecycle)
                .subscribe((channelResponse) -> {
                    sendBroadcastData();
                    setPlayerControls();
                    // Only reloads triggered by the binge-watch listener start the stream here.
                    if (autoPlay)
                        downloadStream(true);
                    playerControls.setFastForwardDisabled(!UChannel.canReplayFF(channel.getFlags()));
                    // The channel returned by the now/next request supplies the candidate next
                    // program.
                    checkForBingeWatching(channelResponse, mediaIdentifier);
                }, throwable -> onBlockPlayback());
    }

    private void checkForBingeWatching(Channel channel, MediaIdentifier mediaIdentifier) {
        // Requires at least two programs in the response and a replayable second one; otherwise no
        // next-program data is set.
        if (channel.getPrograms().size() > 1 && UProgram.isReplayable(channel.getPrograms().get(1).getFlags())) {
            Program nextProgram = channel.getPrograms().get(1);
            playerControls.setNextData(nextProgram.getTitle(), channel.getTitle(),
                    UViewProgram.getProgramCoverWithFallBacks(nextProgram.getCover(), channel))
                    .setOnStreamAlmostEndListenerWithEndOverlap(endOverlap, () -> {
                        // The same identifier object is reused with the next program's locId;
                        // playback stops, the view is told, and then the content reloads with
                        // auto-play.
                        mediaIdentifier.setId(nextProgram.getLocId());
                        player.stopPlayback();
                        playerView.onMediaChanged(mediaIdentifier);
                        downloadNewContent(true);
                    });
        }
    }

    private Consumer<List<Channel>> onChannels = (channels) -> {
        // The station id is taken from the locId in the identifier, not from the loaded program,
        // and compared with each channel's station id.
        long programStationId = UChannel.stationIdFromLangStationId(UProgram.crackLocIdForStationId(playerView.getMediaIdentifier().getId()));
        channel = UCollections.find(channels, possibleChannel -> UChannel.stationIdFromLangStationId(possibleChannel.getLangStationId()) == programStationId);
    };

    private Consumer<Program> onProgram = (program) -> {
        this.program = program;

        // Only a non-null program notifies a mirror player that media info is ready.
        if (program != null && player instanceof AbstractMirrorPlayerController)
            ((AbstractMirrorPlayerController) player).onMediaInfoReady();
    };

    @Override
    protected Maybe<MediaUrl> getPastProgramStream() {
        // The replay URL is keyed by the program locId alone.
        return dp.streams(playerView.getMirrorType()).getReplayUrl(playerView.getMediaIdentifier().getId());
    }

    @Override
    protected Maybe<Long> getPastProgramStopMarker() {
        // Replay positions use the recording stop-marker store, keyed by the lang station id and
        // start time extracted from the locId.
        return dp.stopMarkers().getRecordingStopMarker(UProgram.crackLocIdForLangStationId(playerView.getMediaIdentifier().getId()), UProgram.crackLocIdForStartTime(playerView.getMediaIdentifier().getId()))
                .toMaybe().compose(this::bindToLifecycle);
    }

    @Override
    protected void sendStopMarkers(long time) {
        // Uses the same station and start-time key as the read, so a saved position is found
        // again; save errors are ignored.
        dp.stopMarkers().setRecordingStopMarker(UProgram.crackLocIdForLangStationId(playerView.getMediaIdentifier().getId()), UProgram.crackLocIdForStartTime(playerView.getMediaIdentifier().getId()), time)
                .compose(this::bindToLifecycle)
                .subscribe(s -> UPvr.sendRefreshPastProgramStopMarkersBroadcast(LocalBroadcastManager.getInstance(activity)), throwable -> {
                });
    }

    @Override
    public void setCoverImage(boolean isLand) {

    }

    @Override
    protected Completable checkAllConditions() {
        return checks.initNullableReplayChecks(channel, program);
    }

    @Override
    protected void checkOffersConditions() {
        // Any failed offer check blocks playback; success does nothing more.
        checks.initEpgOffersChecks(channel, false, true, false)
                .subscribe(() -> {
                }, throwable -> onBlockPlayback());
    }

    @Override
    public void checksOffer() {
        // Offer checks run only while nothing is playing and a channel has been matched.
        if (!player.isPlaying() && channel != null) {
            checkOffersConditions();
        }
    }

    @Override
    protected String getDefNameForMirror() {
        return "Replay";
    }

    /**
     * Replay adds no extra model to the intent.
     */
    @Override
    protected void addSpecificModel(Intent intent) {

    }

    @Override
    protected String getBroadcastName() {
        // "ChannelData" serves as the broadcast action for replay.
        return "ChannelData";
    }

    @Override
    public Bundle createStbData() {
        // Fails with an explicit message rather than inside program.getStationId().
        if (program == null)
            throw new NullPointerException("program is NULL!");
        return StbServerDataFactory.watchOnTvReplay(program.getStationId(), program.getStartTime());
    }

    @Override
    public boolean shouldBlurImage() {
        // Blurs when the channel is PIN-protected and the parental-control grace period is not
        // valid; channel must be non-null.
        return UChannel.isPinProtected(channel.getFlags()) && !dp.parentalControlDataAccess().isGracePeriodValid();
    }
}
