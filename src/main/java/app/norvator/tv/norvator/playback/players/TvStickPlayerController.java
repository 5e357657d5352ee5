/*
 * Casts media to an IP dongle by sending actions through DongleVideoService, and follows the
 * dongle's state from local broadcasts. playUrl records an optional stop marker, then
 * playUrlInternal registers the receiver, sets the loading flag and calls startCasting.
 * startCasting either keeps the media already playing and only refreshes its metadata, or checks
 * the callback settings, builds a stats URL, looks up subtitles if needed and starts play. The
 * receiver compares each state with the previous one to clear loading, show errors, flip the
 * play/pause icon and send the deferred seek to the stop marker. Progress, duration, pause and
 * seek all act on the service's last reported state.
 */
package app.norvator.tv.norvator.playback.players;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.transactions.SubtitlesTransaction;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.playback.PlayerErrors;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.tvstick.DongleVideoService;

import io.reactivex.Observable;

import java.util.UUID;

import tv.norvator.bettercast.BettercastIPDongle;

public class TvStickPlayerController extends AbstractMirrorPlayerController {
    private final static String TAG = "TvStickPlayer";

    private final BettercastIPDongle mDongle;
    /**
     * Media last sent to the dongle; startCasting compares it to avoid restarting the same media,
     * and isPlaying requires it to be non-null.
     */
    private MediaIdentifier mCurrentMediaId;

    /**
     * True from a play request until state 4 or 5 is seen, an error arrives, a 1-to-0 drop occurs
     * or startCasting fails; while it is set, state changes are judged as load progress.
     */
    private boolean mLoading = false;
    /**
     * Previous broadcast state, so real transitions can be told apart from repeated reports.
     */
    private int mPrevState = 0;
    /**
     * Position to seek to once playback starts, or null for none.
     */
    private Long mStopMarker;
    /**
     * Set when the seek must wait until the dongle reports state 2.
     */
    private boolean mShouldSendStopMarker;

    private final BroadcastReceiver mDongleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("nl.wellaria.android.cavmctl.extra.State", 0);
            // The deferred seek fires once; clearing the flag stops later state-2 broadcasts from
            // seeking again.
            if (state == 2 && mShouldSendStopMarker && mStopMarker != null) {
                DongleVideoService.startActionSeek(activity, mStopMarker);
                mShouldSendStopMarker = false;
            }
            int oldState = mPrevState;
            mPrevState = state;

            String error = intent.getStringExtra("nl.wellaria.android.cavmctl.extra.PlaybackError");
            // An error overrides all state-based handling below and also suppresses the icon
            // update.
            if (error != null) {
                Log.w(TAG, "Dongle playback error: " + error);
                mLoading = false;
                playerErrors.show();
            } else if (mLoading) {
                if (state == 4
                        || state == 5) {
                    mLoading = false;
                    playerView.showLoading(false);
                } else {
                    // While loading, going from 1 straight to 0 counts as a failure; any other
                    // intermediate state just keeps waiting.
                    if (oldState == 1 && state == 0) {
                        Log.w(TAG, "Dongle unexpectedly left opening state");
                        mLoading = false;
                        playerErrors.show();
                    }
                }
            } else if (oldState == 4
                    || oldState == 5) {
                // Leaving 4 or 5 for any state except 3 is logged as playback stopped or finished.
                if (state != 4
                        && state != 5
                        && state != 3) {
                    Log.d(TAG, "Dongle playback stopped or finished");
                    mLoading = false;
                }
            }

            // The icon changes only on an actual transition: entering 4 passes false, entering 5
            // passes true.
            if (error == null && oldState != state) {
                if (state == 4) {
                    playerView.setPlayPauseIcon(false);
                } else if (state == 5) {
                    playerView.setPlayPauseIcon(true);
                }
            }
        }
    };

    public TvStickPlayerController(LifecycleObservableActivity activity, PlayerView playerView, BettercastIPDongle dongle, PlayerErrors playerErrors) {
        super(activity, playerView, playerErrors);
        mDongle = dongle;
    }

    private void preparePlayer() {

        setCastingDeviceName(mDongle.getFriendlyName());

        // Registered on every play request and unregistered in stopPlayback.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mDongleReceiver,
                new IntentFilter("nl.wellaria.android.cavmctl.broadcast.STATE_CHANGED"));


    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void release() {

    }

    @Override
    public void playUrl(MediaUrl media, long streamStartTime) {
        // playUrl(media) clears mStopMarker, so this value applies only to this call.
        mStopMarker = streamStartTime;
        playUrlInternal(media);
    }

    @Override
    public void playUrl(MediaUrl mediaUrl) {
        mStopMarker = null;
        playUrlInternal(mediaUrl);
    }

    private void playUrlInternal(MediaUrl mediaUrl) {
        // With a last state of 0 nothing is cast and the loading flag stays untouched.
        if (DongleVideoService.getLastIntState() == 0) {
            return;
        }

        preparePlayer();
        // Set before startCasting because startCasting clears it again on callback or subtitle
        // errors.
        mLoading = true;
        startCasting(
                mediaUrl.getUrl(),
                playerView.getPresenter().createMetaData(),
                playerView.getMediaIdentifier().getId(),
                playerView.getPresenter().getSubtitlesLang(),
                preparePendingIntent(),
                mediaUrl.getDrm().getCustomData(),
                playerView.getPresenter().getCbType(),
                mediaUrl.getCbUrl()
        );
    }

    private PendingIntent preparePendingIntent() {
        Intent returnIntent = activity.getIntent();
        if (returnIntent != null) {
            // Copied so the added flags do not change the activity's own intent.
            returnIntent = new Intent(returnIntent);
        } else {
            Log.w(TAG, activity.getClass() + " does not provide an intent; guessing PlayerActivity without parameters");
            returnIntent = new Intent(activity, PlayerDetailsActivity.class);
        }
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Opens the main activity with the player screen stacked on top; with request code 0 and
        // FLAG_UPDATE_CURRENT, a later call replaces the extras of an earlier matching pending
        // intent.
        return PendingIntent.getActivities(activity,
                0,
                new Intent[]{DongleVideoService.createMainActivityIntent(activity), returnIntent},
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void startCasting(String url, VideoMetadata md, String subsId, String subsLang, PendingIntent contentIntent,
                              String drmData, int cbType, final String cbUrl) {
        MediaIdentifier mediaIdentifier = playerView.getMediaIdentifier();
        int lastState = DongleVideoService.getLastIntState();
        // If the dongle is already in state 4 or 5 with the same media, only the metadata is
        // refreshed; the service's media id fills in when this controller has not cast anything
        // yet.
        if (lastState == 4 || lastState == 5) {
            if (mCurrentMediaId == null) {
                mCurrentMediaId = DongleVideoService.getCurrentMediaId();
            }
            if (mCurrentMediaId != null && mCurrentMediaId.equals(mediaIdentifier)) {
                playerView.onPlaybackStarted();
                DongleVideoService.startActionUpdateMetadata(activity, md, mediaIdentifier);
                return;
            }
        }

        // Example: cbType 3 with an empty cbUrl clears bit 1, leaving 2, so the error is shown and
        // play is aborted; cbType 1 becomes 0 and play goes ahead without callbacks.
        if (cbUrl.isEmpty() && cbType != 0) {
            // bit 1 marks the stop marker callback
            if ((cbType & 1) != 0) {
                cbType &= ~1;
                Log.w(TAG, "disabling stopmarkers for " + md.mTitle + " -- no idea where to send them to");
            }
            if (cbType != 0) {
                Log.e(TAG, "cannot play " + md.mTitle + " -- required callback URL missing");
                mLoading = false;
                playerErrors.show();
                return;
            }
        }

        final String cbStatsUrl;
        if (!cbUrl.isEmpty()) {
            String statsType = mediaIdentifier.getStatsType();
            // Appends with '&', so cbUrl is expected to already carry a query string; each play
            // gets a fresh random session id.
            cbStatsUrl = cbUrl + "&z=stats&s=" + UUID.randomUUID()
                    + (statsType != null ? "&t=" + statsType : "");
        } else {
            cbStatsUrl = null;
        }

        // Recorded before play starts, so calls made during the subtitle lookup already see this
        // media as current.
        mCurrentMediaId = mediaIdentifier;

        final int cbTypeFinal = cbType;
        // Without a subtitle language play starts at once with no subtitle URL; otherwise it waits
        // for the lookup, and a null result is sent as an empty string.
        if (subsLang == null || subsLang.isEmpty()) {
            DongleVideoService.startActionPlay(this.activity, url, md, null, contentIntent, drmData, cbTypeFinal, cbUrl, cbStatsUrl, mediaIdentifier);
            playerView.onPlaybackStarted();
            setupStopMarker();
        } else {
            Observable<String> subsCall = SubtitlesTransaction.getSubtitles(subsId, subsLang, ExApplication.getDataProvider());
            subsCall.compose(activity::bindToActivity)
                    .subscribe(subsUrl -> {
                                DongleVideoService.startActionPlay(this.activity, url, md, subsUrl == null ? "" : subsUrl,
                                        contentIntent, drmData, cbTypeFinal, cbUrl, cbStatsUrl, mediaIdentifier);
                                playerView.onPlaybackStarted();
                                setupStopMarker();
                            }, throwable -> {
                                // On a lookup failure nothing is sent to the dongle and the
                                // loading state ends with an error.
                                Log.e(TAG, "Subtitle lookup failed", throwable);
                                mLoading = false;
                                playerErrors.show();
                            }
                    );
        }
    }

    private void setupStopMarker() {
        if (mStopMarker != null) {
            Intent i = DongleVideoService.getLastState();
            // A missing state intent counts as state 0, so the seek is deferred.
            int dongleState = i != null ? i.getIntExtra("nl.wellaria.android.cavmctl.extra.State", 0) : 0;
            // the seek is deferred until the dongle reports state 2
            if (dongleState == 0 || dongleState == 1) {
                mShouldSendStopMarker = true;
            } else {
                DongleVideoService.startActionSeek(activity, mStopMarker);
            }
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // The dongle is paused rather than stopped; unregistering means later state broadcasts are
        // ignored.
        DongleVideoService.startActionPause(activity);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mDongleReceiver);
    }

    @Override
    public void onSetSubtitle(String languageCode) {
    }

    @Override
    public void togglePause(boolean play) {
        // The play argument is ignored; the action depends only on the last state: 4 unpauses, 5
        // pauses, anything else does nothing.
        switch (DongleVideoService.getLastIntState()) {
            case 4:
                DongleVideoService.startActionUnpause(activity);
                break;
            case 5:
                DongleVideoService.startActionPause(activity);
                break;
            default:
                //no op
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        // Seeking is only sent in states 4 and 5.
        switch (DongleVideoService.getLastIntState()) {
            case 4:
            case 5:
                DongleVideoService.startActionSeek(activity, progress);
                Log.d(TAG, "onProgressChanged");
                break;
            default:
                Log.d(TAG, "Trying to change progress, but mService is not available or not playing!");
        }
    }

    @Override
    public boolean isPlaying() {
        // Only state 5 counts as playing, and only after this controller has cast or adopted a
        // media id.
        return mCurrentMediaId != null && DongleVideoService.getLastIntState() == 5;
    }

    @Override
    public String getStreamUrl() {
        return "";
    }

    @Override
    public long getProgress() {
        long result = 0;
        Intent i = DongleVideoService.getLastState();
        if (i != null) {
            result = i.getLongExtra("nl.wellaria.android.cavmctl.extra.Position", 0);
        } else {
            Log.v(TAG, "Reporting 0 player time -- no DongleVideoService");
        }
        // Keeps the last nonzero position in lastProgress; a reading of 0 does not overwrite it.
        lastProgress = result != 0 ? result : lastProgress;
        return result;
    }

    @Override
    public long getDuration() {
        Intent i = DongleVideoService.getLastState();
        if (i != null) {
            return i.getLongExtra("nl.wellaria.android.cavmctl.extra.Duration", 0);
        }
        // Duration reads 0 when the service has no state intent.
        return 0;
    }

    @Override
    public void onMediaInfoReady() {
        // Metadata is pushed only when the service state is nonzero and the presenter returns
        // metadata.
        if (DongleVideoService.getLastIntState() != 0) {
            VideoMetadata metadata = playerView.getPresenter().createMetaData();
            if (metadata != null) {
                DongleVideoService.startActionUpdateMetadata(activity, metadata, playerView.getMediaIdentifier());
            }
        }
    }

    @Override
    public boolean wasPlayerInitialized() {
        return false;
    }
}
