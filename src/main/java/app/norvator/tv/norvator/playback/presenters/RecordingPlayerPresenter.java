/*
 * Plays an nPVR recording: it works out which recording the player view's media identifier refers
 * to, then loads that recording's program, channel and recording settings before it sets up the
 * player controls. The constructor creates the PVR manager and then calls downloadNewContent. That
 * method picks one of three lookups: a series with no episode, a specific series episode, or a
 * single recording. Each lookup sets the recording field and then calls getProgramAndChannel.
 * There, three sources are zipped, and their doOnNext consumers fill the program, channel and
 * settings fields before duration, fast-forward and trick-play are configured. The stream URL and
 * stop markers are keyed by the recording station id and start time held in the view's media
 * identifier.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import app.norvator.tv.norvator.details2.viewmodels.BrandingColorsDefaultsImp;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.models.recording.URecording;
import app.norvator.tv.norvator.ds.models.recording.URecordingsContainer;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.players.AbstractMirrorPlayerController;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.stb.StbServerDataFactory;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

/**
 * Player presenter for nPVR recordings.
 */
public class RecordingPlayerPresenter extends AbstractPastProgramPresenter {

    /**
     * Created by setPvrManager in the constructor before downloadNewContent runs, so it is set
     * before any getRecordings subscription.
     */
    private NpvrManager pvrManager;
    private MediaIdentifier mediaIdentifier;
    /**
     * Stays null until a recordings callback assigns it; onChannels, onFinish and createStbData
     * each check for null before using it.
     */
    @Nullable
    private Recording recording;
    /**
     * Assigned only on the series path; sendBroadcastData adds it to the broadcast only when it is
     * non-null.
     */
    private SeriesRecording seriesRecording = null;
    /**
     * Filled by onAllRecordingsSettings during the getProgramAndChannel zip and read afterwards
     * for the duration, trick-play and readiness checks.
     */
    private AllRecordingsSettings allRecordingsSettings;

    public RecordingPlayerPresenter(DPi dp, LifecycleObservableActivity activity, PlayerView playerView, IPlayerControls playerControls, PlayerChecks checks) {
        super(dp, activity, playerView, playerControls, checks);
        // Must come before downloadNewContent, which subscribes to pvrManager.getRecordings().
        setPvrManager(dp);
        downloadNewContent();
    }

    @Override
    public void downloadNewContent() {
        mediaIdentifier = playerView.getMediaIdentifier();
        // Series id without an id means play some episode of the series; both present means play
        // the episode at the given station and start time; anything else is a single recording.
        if (mediaIdentifier.getSeriesId() != null && mediaIdentifier.getId() == null) {
            // The -1 values tell getSeriesRecordingsData to choose the episode itself.
            getSeriesRecordingsData(mediaIdentifier.getSeriesId(), -1, -1);
        } else if (mediaIdentifier.getSeriesId() != null && mediaIdentifier.getId() != null) {
            getSeriesRecordingsData(mediaIdentifier.getSeriesId(), mediaIdentifier.getRecordingStationId(), mediaIdentifier.getRecordingStartTime());
        } else {
            getSingleRecordingData(mediaIdentifier.getRecordingStationId(), mediaIdentifier.getRecordingStartTime());
        }
    }

    private void getSeriesRecordingsData(String id, long recordingStationId, long recordingStartTime) {
        pvrManager.getRecordings()
                .compose(this::bindToLifecycle)
                .subscribe(recordingsContainer -> {
                    seriesRecording = URecordingsContainer.getSeriesMatchedToID(recordingsContainer.getSeries(), Integer.valueOf(id));
                    // Either value being -1 means no specific episode was requested.
                    if (recordingStationId == -1 || recordingStartTime == -1) {
                        List<Recording> recordings = URecordingsContainer.getRecordingsMatchedToSeriesId(recordingsContainer.getRecordings(), Integer.valueOf(id));
                        // A series with no recordings blocks playback, and nothing further is
                        // loaded.
                        if (recordings.isEmpty()) {
                            onBlockPlayback();
                            return;
                        }
                        // Sorts newest first, so start times 100, 300, 200 become 300, 200, 100.
                        Collections.sort(recordings, (r1, r2) -> Long.compare(r2.getStartTime(), r1.getStartTime()));
                        // Walking the newest-first list selects the newest unwatched episode; if
                        // every episode is watched, the fallback below takes the newest one.
                        for (Recording r : recordings) {
                            if (!URecording.isWatched(r)) {
                                recording = r;
                                break;
                            }
                        }
                        if (recording == null) recording = recordings.get(0);
                    } else {
                        // Builds the recording from the station id and start time alone instead of
                        // looking it up in the container.
                        recording = new Recording(recordingStationId, recordingStartTime);
                        recording.setSeriesId(Integer.parseInt(id));
                    }
                    // Pushes a RECORDINGS identifier for the chosen episode to the view before the
                    // program and channel are loaded.
                    setEpisodeMediaIdentifier(id, recording);
                    getProgramAndChannel();
                });
    }

    private void getSingleRecordingData(long recordingStationId, long recordingStartTime) {
        pvrManager.getRecordings()
                .compose(this::bindToLifecycle)
                .subscribe(recordingsContainer -> {
                    // Matches on both the station id and the start time.
                    recording = URecordingsContainer.getRecordingMatchedToStation(recordingsContainer.getRecordings(), recordingStationId, recordingStartTime);
                    getProgramAndChannel();
                });
    }

    /**
     * Compares station ids derived from the lang station ids; when recording is null, the channel
     * field is left as it was.
     */
    private Consumer<List<Channel>> onChannels = channels -> {
        if (recording != null) {
            long recStationId = UChannel.stationIdFromLangStationId(recording.getLangStationId());
            channel = UCollections.find(channels, possibleChannel -> UChannel.stationIdFromLangStationId(possibleChannel.getLangStationId()) == recStationId);
        }
    };

    private Consumer<AllRecordingsSettings> onAllRecordingsSettings = allRecordingsSettings -> this.allRecordingsSettings = allRecordingsSettings;


    /**
     * Only the first program is used; its locId is copied into the view's identifier, and then a
     * mirror player is told the media info is ready.
     */
    private Consumer<List<Program>> onPrograms = programs -> {
        if (programs != null && !programs.isEmpty()) {
            program = programs.get(0);
            if (program != null) {
                playerView.getMediaIdentifier().setLocId(program.getLocId());
                if (player instanceof AbstractMirrorPlayerController) {
                    ((AbstractMirrorPlayerController) player).onMediaInfoReady();
                }
            }
        }
    };

    private void setEpisodeMediaIdentifier(String seriesId, Recording seriesrecording) {
        // The identifier's id is built from the recording via createRecordingId.
        MediaIdentifier mediaIdentifier = new MediaIdentifier(MediaIdentifier.Type.RECORDINGS, MediaIdentifier.createRecordingId(seriesrecording), "v")
                .setSeriesId(seriesId);
        mediaIdentifier.setSeriesId(seriesId);
        playerView.onMediaChanged(mediaIdentifier);
    }

    private void getProgramAndChannel() {
        // zip waits for one item from each source, and the doOnNext consumers run first, so
        // checkIfCanPlayIt sees the fresh program, channel and settings; any error in the chain
        // blocks playback.
        Observable.zip(dp.epg().getProgramsForRecordings(Collections.singletonList(recording))
                        .doOnNext(onPrograms),
                dp.epg().getChannelsList()
                        .doOnNext(onChannels),
                dp.npvr().getAllRecordingsSettings()
                        .doOnNext(onAllRecordingsSettings),
                (programsForRecordings, channels, allRecordingsSettings) -> checkIfNotStaticImage(this::checkIfCanPlayIt))
                .compose(this::bindToLifecycle)
                .subscribe(o -> {
                    sendBroadcastData();
                    setPlayerControls();
                    // Duration includes both overlaps, e.g. a 3,600,000 ms program + 120,000 start
                    // + 300,000 end = 4,020,000 ms.
                    playerControls.setDuration(program.getDuration() + allRecordingsSettings.getStartOverlapInMilliseconds() + allRecordingsSettings.getEndOverlapInMilliseconds());
                    // Fast-forward depends on the channel's recording flags; channel must have
                    // been matched by onChannels.
                    playerControls.setFastForwardDisabled(!UChannel.canRecordFF(channel.getFlags()));
                    playerControls.setTrickPlayDisabled(!allRecordingsSettings.trickPlayEnabled());
                }, throwable -> onBlockPlayback());
    }

    /**
     * Playable only when the program is ready to watch under the current settings and the
     * channel's recordings are in the user's offer.
     */
    private boolean checkIfCanPlayIt() {
        return UProgram.isReadyToWatch(program, allRecordingsSettings) && NpvrManager.isRecordingInUserOffer(channel);
    }


    @Override
    protected Maybe<MediaUrl> getPastProgramStream() {
        MediaIdentifier identifier = playerView.getMediaIdentifier();
        // The URL request passes the start time first, then the station id, both taken from the
        // current media identifier.
        return dp.streams(playerView.getMirrorType()).getRecordingUrl(identifier.getRecordingStartTime(), identifier.getRecordingStationId());
    }

    @Override
    protected Maybe<Long> getPastProgramStopMarker() {
        // The stop marker is read as a Single, turned into a Maybe and tied to the lifecycle.
        return dp.stopMarkers().getRecordingStopMarker(playerView.getMediaIdentifier().getRecordingStationId(), playerView.getMediaIdentifier().getRecordingStartTime())
                .toMaybe().compose(this::bindToLifecycle);
    }

    @Override
    protected void sendStopMarkers(long time) {
        // After a save succeeds, a refresh broadcast tells listeners to reload past-program stop
        // markers; save errors are ignored.
        dp.stopMarkers().setRecordingStopMarker(playerView.getMediaIdentifier().getRecordingStationId(), playerView.getMediaIdentifier().getRecordingStartTime(), time)
                .compose(this::bindToLifecycle)
                .subscribe(s -> UPvr.sendRefreshPastProgramStopMarkersBroadcast(LocalBroadcastManager.getInstance(activity)), throwable -> {
                });
    }

    @Override
    public void onFinish() {
        // When playback ends, the user is asked to confirm deleting the recording, and the
        // activity result reflects whether it was removed.
        if (recording != null) {
            List<Recording> recToRemove = Collections.singletonList(recording);
            pvrManager.removeManyRecordingsWithConfirmation(recToRemove)
                    .subscribe(removed -> activity.setResult(removed ? 10 : -1));
        }
    }


    @Override
    protected Completable checkAllConditions() {
        // Recording, program, channel and settings may all still be null here and are passed to
        // the checks as they are.
        return checks.initNullableRecordingChecks(channel, program, recording, allRecordingsSettings);
    }

    @Override
    protected void checkOffersConditions() {
        // Any failed offer check blocks playback; success does nothing more.
        checks.initEpgOffersChecks(channel, true, false, false)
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
        return "Recording";
    }

    @Override
    protected void addSpecificModel(Intent intent) {
        // The same "NpvrRecordingData" string is used as this extra's key and as the broadcast
        // action from getBroadcastName.
        intent.putExtra("NpvrRecordingData", recording);
    }

    @Override
    protected String getBroadcastName() {
        return "NpvrRecordingData";
    }

    private void setPvrManager(DPi dp) {
        pvrManager = NpvrManager.init(dp, activity);
    }

    @Override
    public Bundle createStbData() {
        // Fails with an explicit message rather than inside recording.getLangStationId().
        if (recording == null)
            throw new NullPointerException("recording is NULL!");
        // The station id is derived from the recording's lang station id and paired with its start
        // time.
        return StbServerDataFactory.watchOnTvNpvr(UChannel.stationIdFromLangStationId(recording.getLangStationId()), recording.getStartTime());
    }

    @Override
    public void setCoverImage(boolean isLand) {

    }

    @Override
    public boolean shouldBlurImage() {
        // Blurs when the channel is PIN-protected and the parental-control grace period is not
        // valid; channel must be non-null.
        return UChannel.isPinProtected(channel.getFlags()) && !dp.parentalControlDataAccess().isGracePeriodValid();
    }

    @Override
    protected void sendBroadcastData() {
        // The broadcast carries the optional series, the recording, the channel and the branding.
        Intent intent = new Intent(getBroadcastName());
        if (seriesRecording != null)
            intent.putExtra("SeriesRecordingData", seriesRecording);
        intent.putExtra("NpvrRecordingData", recording);
        intent.putExtra("ChannelData", channel);
        // A new BrandingSettings gets default colours filled in; the same object is broadcast and
        // applied to the player controls.
        BrandingSettings branding = new BrandingSettings();
        new BrandingColorsDefaultsImp().setDefaultsIfEmpty(branding, activity);
        intent.putExtra("BrandingData", branding);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        playerControls.setBranding(branding);
    }
}
