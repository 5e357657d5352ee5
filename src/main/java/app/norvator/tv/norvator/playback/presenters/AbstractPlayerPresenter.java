/*
 * Base presenter for playback screens. It picks and swaps the player controller (a mirror player,
 * a stub for LPVR, or ExoPlayer), gates stream loading behind condition checks, tracks a resume
 * position called the stop marker, and handles pause, resume and cellular blocking. The usual path
 * is initPlayer, then checkAllConditionsAndPlay, which calls the subclass's downloadStream on
 * success and onBlockPlayback on failure. notifyPlayerHasChanged saves progress from the old
 * controller, builds the new one, hands it the marker and restarts that path with immediate play.
 * mStopMarker, mStopMarkerId and isAStaticImage are package-visible state that subclasses read and
 * write.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.SafetyNetChecker;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.mobile_data_usage.MobileDataUsageActivity;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.exo2.ExoPlayer2Factory;
import app.norvator.tv.norvator.playback.players.AbstractMirrorPlayerController;
import app.norvator.tv.norvator.playback.players.ChromecastPlayerController;
import app.norvator.tv.norvator.playback.players.ExoPlayer2Controller;
import app.norvator.tv.norvator.playback.players.IPlayerController;
import app.norvator.tv.norvator.playback.players.StbPlayerController;
import app.norvator.tv.norvator.playback.players.StubPlayerController;

import com.google.android.gms.cast.MediaInfo;

import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;

public abstract class AbstractPlayerPresenter extends LifecyclePresenter {


    /**
     * Intent extra keys. CHANNEL_DATA and BRANDING_DATA are filled by sendBroadcastData in the
     * past-program presenter.
     */
    public static final String CHANNEL_DATA = "ChannelData";
    public static final String BRANDING_DATA = "BrandingData";

    public static final String NPVR_RECORDING = "NpvrRecordingData";
    public static final String SERIES_RECORDING = "SeriesRecordingData";
    public static final String LPVR_DATA = "LpvrData";

    protected final String TAG = "PlayerPresenter";

    protected PlayerView playerView;

    protected IPlayerController player;

    protected LifecycleObservableActivity activity;

    protected BrandingSettings branding;

    protected PlayerChecks checks;
    /**
     * While true, notifyPlayerHasChanged does nothing.
     */
    boolean isAStaticImage;
    /**
     * Resume position in the same unit as the player duration. A value of -1 means it was reset
     * near the end, and 0 is never sent to sendStopMarkers.
     */
    long mStopMarker;
    /**
     * toString of the media identifier for which mStopMarker was saved; null until a stored marker
     * is set.
     */
    String mStopMarkerId;

    //A stop marker this close to the end of the video is reset to -1
    private static final long STOP_MARKER_TIME_RESTRICTION_MS = TimeUnit.SECONDS.toMillis(30);

    AbstractPlayerPresenter(DPi dp, LifecycleObservableActivity mActivity, PlayerView playerView, PlayerChecks checks) {
        // The destroy event passed to the superclass ties lifecycle-bound subscriptions to the
        // activity.
        super(dp, mActivity.getDestroyEvent());
        this.activity = mActivity;
        this.playerView = playerView;
        this.checks = checks;
        dp.dataGenTransaction().downloadDataGen();
    }

    public boolean shouldCheckCellularNetworkBlock() {
        boolean isBlockCellularDataEnabled = false;
        // When the OSD events say cellular data must be blocked, the dialog is shown and playback
        // is blocked before true is returned.
        if (checks.getPlayerOSDEvents().considerCellularBlock(dp)) {
            checks.getPlayerOSDEvents().showBlockedCellularDialog();
            onBlockPlayback();
            isBlockCellularDataEnabled = true;
        }
        return isBlockCellularDataEnabled;
    }

    public void afterPresenterInitialization() {
    }

    public void setStopMarker(long stopMarker, long videoDuration, boolean stopMarkerStored) {
        // Markers within 30 s of the end are reset. For example, a duration of 600000 and a marker
        // of 580000 give a gap of 20000, which is at most 30000, so the marker becomes -1. A
        // duration of 0 or less skips this rule.
        if (videoDuration > 0 && videoDuration - stopMarker <=
                STOP_MARKER_TIME_RESTRICTION_MS) {
            stopMarker = -1;
        }
        // The id is recorded only for stored markers, so downloadStream can tell whether the
        // cached marker belongs to the current media.
        if (stopMarkerStored) {
            mStopMarkerId = playerView.getMediaIdentifier().toString();
        }
        mStopMarker = stopMarker;
        // Trailers never send markers, and a marker of 0 is not sent. A reset value of -1 is still
        // sent.
        if (mStopMarker != 0 && playerView.getMediaIdentifier().getType() != MediaIdentifier.Type.TRAILER) {
            sendStopMarkers(mStopMarker);
        }
    }

    public void initPlayer(MediaIdentifier mediaIdentifier) {
        // Mirroring takes priority over the media type. new Handler() binds to the calling
        // thread's looper, so this must run on a looper thread.
        if (playerView.isMirrored()) {
            //MIRRORING PLAYBACK
            player = playerView.getMirrorHandler().initMirrorPlayer(playerView.getPlayerErrors());
        } else if (mediaIdentifier.getType().equals(MediaIdentifier.Type.LPVR)) {
            //LPVR - stub player
            player = new StubPlayerController(activity, playerView, playerView.getPlayerErrors());
        } else {
            //NORMAL PLAYBACK
            player = new ExoPlayer2Controller(activity, playerView, new ExoPlayer2Factory(
                    this.activity, playerView, new Handler(),
                    dp, playerView.getPlayerErrors()
            ));
        }
    }

    public void notifyPlayerHasChanged() {
        if (isAStaticImage) return;
        if (willPlayerChange()) {
            if (player != null)
                onPlayerStop();
            // This is read before initPlayer replaces the controller, so it describes the old
            // player.
            boolean isSTB = player instanceof StbPlayerController;
            initPlayer(playerView.getMediaIdentifier());
            // The new controller starts from the marker that onPlayerStop may have just saved.
            player.setLastProgress(getStopMarker());
            checkAllConditionsAndPlay(true);
            playerView.getControls().notifyPlayerSetChanged();
            // Mirror controllers are told that media info is ready only after check-and-play has
            // been started.
            if( player instanceof AbstractMirrorPlayerController){
                ((AbstractMirrorPlayerController)player).onMediaInfoReady();
            }
            if (player instanceof ExoPlayer2Controller && isSTB) {
                //Re-check parental control after switching back from the STB player
                checkParentalControl();
            }
            activity.invalidateOptionsMenu();
        }
    }

    private void onPlayerStop() {
        if (shouldSetStopMarker()) {
            // Progress and duration are read before stopPlayback and passed with stored=true,
            // which also records the media id.
            setStopMarker(player.getLastProgress(), player.getDuration(), true);
        }
        player.stopPlayback();
        playerView.getStatsController().onEnd();
    }

    public void togglePause(boolean forceStop) {
        if (player == null) return;
        // This is the resume branch. player.togglePause receives false because this branch
        // requires the player not to be playing. A controller that was never initialized goes
        // through the full check-and-play path.
        if (!player.isPlaying() && !forceStop) {
            boolean playerInit = player.wasPlayerInitialized();
            dp.analytics().eventResume();
            player.togglePause(player.isPlaying());
            playerView.setPlayPauseIcon(true);
            if (!playerInit) {
                checkAllConditionsAndPlay(true);
            }
        } else {
            dp.analytics().eventPause();
            // This is the pause or forced-stop branch. A Chromecast controller that is not yet
            // initialized also restarts check-and-play.
            player.togglePause(forceStop);
            playerView.setPlayPauseIcon(false);
            if ((player instanceof ChromecastPlayerController) && !player.wasPlayerInitialized())
                checkAllConditionsAndPlay(true);
        }
        // Stats receive the playing state as it is after the toggle.
        playerView.getStatsController().onPause(player.isPlaying(), playerView.getMediaIdentifier().getStatsId());
    }

    public boolean shouldQosViewBeVisible() {
        return dp.sharedPrefs().showQoS();
    }

    public abstract void checksOffer();

    protected abstract void checkOffersConditions();

    protected abstract Completable checkAllConditions();

    public abstract void removeAllPostDelayedRunnable();

    public abstract void setCoverImage(boolean shouldShow);

    public long getStopMarker() {
        return mStopMarker;
    }

    public void downloadStream(boolean shouldPlayImmediately) {
        // Overrides call super first so the blocked flag is cleared before a new stream is
        // fetched.
        playerView.setPlaybackBlocked(false);
    }

    public void check403() {
        // Requires a player, so initPlayer must have run first.
        checks.getStreamChecks().check403(getPlayer().getStreamUrl());
    }

    public abstract void downloadNewContent();

    public abstract boolean shouldBlurImage();

    public boolean shouldSetStopMarker() {
        return false;
    }

    public void onRecButtonClicked() {
    }

    public boolean shouldShowRecordingIcon() {
        return false;
    }

    public void onRecordingsChanged() {
    }

    protected boolean tryToHandleByExternalApp() {
        return false;
    }

    public void onFinish() {

    }

    @Nullable
    public String getOptChannelName() {
        return null;
    }

    public String getOptMovieName() {
        return null;
    }

    public String getOptEpgName() {
        return null;
    }

    void checkAllConditionsAndPlay(boolean shouldPlayImmediately) {
        checkAllConditions()
                .subscribe(
                        () -> {
                            // An external app handler takes precedence; when it claims the media,
                            // no stream is downloaded.
                            if (!tryToHandleByExternalApp()) {
                                downloadStream(shouldPlayImmediately);
                            }
                        },
                        throwable -> onBlockPlayback()
                );
    }


    abstract void onBlockPlayback();

    //Check if everything is okay and run downloadStream()
    public void returnToChecksAndPlay() {
        // Runs checks.startChecks instead of checkAllConditions and loads without auto-play.
        checks
                .startChecks()
                .subscribe(
                        () -> downloadStream(false),
                        throwable -> onBlockPlayback()
                );
    }

    public abstract void checkTheConnectionRestrictions();

    protected abstract void sendStopMarkers(long stopMarker);

    public abstract void checkParentalControl();

    public abstract SafetyNetChecker getSafetyNetChecker();

    public abstract MediaInfo createMediaInfo(MediaUrl playerUrl);

    public abstract VideoMetadata createMetaData();

    @Nullable
    public abstract String getMetaDataId();

    /*  USED FOR MIRRORRING */

    public abstract String getSubtitlesLang();

    public abstract Bundle createStbData() throws NullPointerException;

    public abstract int getCbType();

    public void showCellularNetworkLimitationDialog() {
        AlertDialog dialog = DialogsFactory.getCellularNetworkLimitationDialog(
                activity,
                (dialog1, which) -> activity.startActivityForResult(new Intent(activity, MobileDataUsageActivity.class), 12)
        );
        dialog.show();
        // Ties the dialog to the activity lifecycle.
        LifecycleManager.forDialog(activity, dialog);
    }

    private boolean willPlayerChange() {
        Class playerClassType;
        // The expected class is the next mirror player class while mirroring, else
        // ExoPlayer2Controller. Classes are compared exactly, so a subclass counts as different.
        if (playerView.isMirrored()) {
            //MIRRORING PLAYBACK
            playerClassType = playerView.getMirrorHandler().getNextMirrorPlayerClass();
        } else {
            //NORMAL PLAYBACK
            playerClassType = ExoPlayer2Controller.class;
        }
        return player == null || !player.getClass().equals(playerClassType);
    }

    public IPlayerController getPlayer(){
        return player;
    }

    /**
     * Every received intent is forwarded to onRecordingsChanged, which does nothing unless a
     * subclass overrides it.
     */
    public BroadcastReceiver recordingsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRecordingsChanged();
        }
    };
}
