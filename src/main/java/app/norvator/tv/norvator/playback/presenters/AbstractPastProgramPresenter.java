/*
 * Plays a past program of a channel: it pairs a stop marker with a stream URL, runs stream checks,
 * and then either plays or only loads the stream. It also fills the player controls, the mirroring
 * metadata and a local broadcast from the shared channel and program fields. Subclasses supply the
 * stop marker, the stream, the broadcast name, an extra intent model and a mirror name. Several
 * methods return early when channel or program is null, but checkParentalControl and
 * getSafetyNetChecker read channel without a check, so channel must be set before they run.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import app.norvator.tv.norvator.details2.viewmodels.BrandingColorsDefaultsImp;
import app.norvator.tv.norvator.ds.SafetyNetChecker;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.listeners.Condition;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.ImageArtHelper;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;

import com.google.android.gms.cast.MediaInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Maybe;

import java.util.Collections;

abstract class AbstractPastProgramPresenter extends AbstractPlayerPresenter {

    protected Channel channel;
    protected Program program;
    IPlayerControls playerControls;

    AbstractPastProgramPresenter(DPi dp,
                                 LifecycleObservableActivity mActivity,
                                 PlayerView playerView,
                                 IPlayerControls playerControls,
                                 PlayerChecks checks) {

        super(dp, mActivity, playerView, checks);
        this.playerControls = playerControls;
    }

    protected abstract Maybe<Long> getPastProgramStopMarker();

    protected abstract Maybe<MediaUrl> getPastProgramStream();

    @Override
    public void downloadStream(boolean shouldPlayImmediately) {
        super.downloadStream(shouldPlayImmediately);
        // The cached marker is reused only when mStopMarkerId names the current media.
        // setStopMarker records that id when a player switch saves progress, so a new controller
        // resumes from the local position instead of fetching the marker again.
        Maybe<Long> stopMarkerObs = Maybe.just(mStopMarker);
        if (mStopMarkerId == null || !mStopMarkerId.equals(playerView.getMediaIdentifier().toString())) {
            stopMarkerObs = getPastProgramStopMarker();
        }
        // A Maybe.zip emits only when both sources emit a value. If either completes empty,
        // nothing is played and neither error handler runs.
        Maybe.zip(stopMarkerObs, getPastProgramStream(), (stopMarker, streamUrl) -> {
                    // The marker is stored before the stream checks, so the checks and the play or
                    // load call use the same value.
                    mStopMarker = stopMarker;
                    playerControls.setStopMarker(stopMarker);
                    return streamUrl;
                }
        ).subscribe(mediaUrl -> checks.streamChecks(mediaUrl, mStopMarker, () -> {
            playerView.blockPlayback();
            throw new RuntimeException("Stream Checks didn't passed.");
        }).subscribe(
                () -> {
                    // With shouldPlayImmediately, playUrl is called; otherwise loadUrl is called.
                    // Both receive mStopMarker.
                    if (shouldPlayImmediately) {
                        player.playUrl(mediaUrl, mStopMarker);
                    } else {
                        player.loadUrl(mediaUrl, mStopMarker);
                    }
                },
                ThrowableExtension::printStackTrace
                ), ThrowableExtension::printStackTrace);

    }

    @Override
    public int getCbType() {
        // Every past-program subclass shares this fixed value unless it overrides the method.
        return 1;
    }

    void setPlayerControls() {
        // Both channel and program are required. The channel's program list is narrowed to the
        // single current program before the controls are built from it.
        if (program == null || channel == null) return;
        channel.setPrograms(Collections.singletonList(program));

        // The cover image is blurred only when shouldBlurImage is true. The hero image is also
        // blurred while the view is mirrored.
        playerControls.setTitle(program.getTitle())
                .setCoverImage(
                        UViewChannel.getUrlToImageForChannel(channel),
                        ImageArtHelper.channelDrawable(activity),
                        false,
                        shouldBlurImage())
                .showHeroImage(
                        dp,
                        program.getCover(),
                        null,
                        playerView.getMediaIdentifier().getType(),
                        shouldBlurImage() || playerView.isMirrored())
                .setSecondTitle(program.getGenres())
                .setPgIcon(program.getMinimumAge(), dp);
    }

    @Override
    void onBlockPlayback() {
        // Playback is blocked even when channel or program is missing. Only the hero image update
        // needs both; it uses the channel's live snap URL as the second image and is never
        // blurred.
        playerView.blockPlayback();
        if (program == null || channel == null) return;
        playerControls.showHeroImage(
                dp,
                program.getCover(),
                UChannel.getLiveSnapUrl(channel, true, dp),
                playerView.getMediaIdentifier().getType(),
                false);
    }

    @Override
    public void checkParentalControl() {
        // channel is dereferenced with no null check. The result is ignored apart from printing
        // errors.
        checks.getDataChecks().checkParentalControl(UChannel.isPinProtected(channel.getFlags())).subscribe(() -> {
        }, ThrowableExtension::printStackTrace);
    }

    @Override
    public SafetyNetChecker getSafetyNetChecker() {
        // The supplier runs the channel safety-net check only when the checker invokes it. It
        // returns null because its callback type needs a return value.
        return checks.getDataChecks().getSafetyNetChecker(() -> {
            checks.getDataChecks().checkChannelSafetyNet(channel.getFlags()).subscribe(() -> {
            }, ThrowableExtension::printStackTrace);
            return null;
        });
    }

    @Override
    public void checkTheConnectionRestrictions() {
        // Unlike the parental check, this one is skipped when channel is null. A failed
        // restriction check blocks playback.
        if (channel != null) {
            checks.getDataChecks().checkChannelConnectionRestrictions(channel)
                    .subscribe(() -> {}, throwable -> playerView.blockPlayback());
        }
    }

    /*  USED FOR MIRRORRING */

    @Override
    public String getSubtitlesLang() {
        return null;
    }

    @Override
    public void removeAllPostDelayedRunnable() {}

    @Override
    public boolean shouldSetStopMarker() {
        // Returning true makes onPlayerStop save the old player's progress as the stop marker when
        // the controller is swapped.
        return true;
    }

    @Override
    public MediaInfo createMediaInfo(MediaUrl playerUrl) {
        return MirrorDataFactory.createMediaInfo(playerView, playerUrl, program, channel);
    }

    protected abstract String getDefNameForMirror();

    @Override
    public VideoMetadata createMetaData() {
        return MirrorDataFactory.createMetaData(
                channel,
                program,
                playerView.getMediaIdentifier().getStatsType(),
                getDefNameForMirror(),
                dp);
    }

    /**
     * When a program is present and recordingChecks fails, the presenter becomes a static image,
     * which makes notifyPlayerHasChanged a no-op. The hero image is shown if the cover is not
     * empty, channel data is broadcast if a channel exists, and the method throws so a surrounding
     * Rx chain errors. Otherwise the flag is cleared and false is returned; the method never
     * returns true.
     */
    boolean checkIfNotStaticImage(Condition<Boolean> recordingChecks) {
        if (program != null && !recordingChecks.check()) {
            isAStaticImage = true;
            if (!program.getCover().isEmpty()) onBlockPlayback();
            if (channel != null) {
                channel.setPrograms(Collections.singletonList(program));
                sendBroadcastData();
            }
            throw new RuntimeException("Recording not in user offer");
        }
        isAStaticImage = false;
        return false;
    }

    protected abstract String getBroadcastName();

    protected abstract void addSpecificModel(Intent intent);

    protected void sendBroadcastData() {
        // The intent carries the channel and a fresh BrandingSettings filled with default colours,
        // plus the subclass model. LocalBroadcastManager delivers it only inside this app process,
        // and the same branding object is then applied to the controls.
        Intent intent = new Intent(getBroadcastName());
        intent.putExtra(CHANNEL_DATA, channel);
        BrandingSettings brandingData = new BrandingSettings();
        new BrandingColorsDefaultsImp().setDefaultsIfEmpty(brandingData, activity);
        intent.putExtra(BRANDING_DATA, brandingData);
        addSpecificModel(intent);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        playerControls.setBranding(brandingData);
    }

    @Override
    public String getOptEpgName() {
        return program == null ? null : program.getTitle();
    }


    @Nullable
    @Override
    public String getMetaDataId() {
        // Null when no program is set; otherwise the id comes from the program alone.
        return program == null ? null :
                MirrorDataFactory.getPastProgramMetaDataId(program);
    }
}
