/*
 * A FrameLayout that runs the player screen inside a lifecycle-aware activity. The constructor
 * inflates the layout and resolves a MediaIdentifier asynchronously. Only once it resolves are
 * collaborators injected through a PlayerModule, the controls added, and the activity's
 * start-to-destroy states subscribed. Those states drive the presenter's player and the
 * registration of network, offer and recordings receivers, guarded by wasRecreationCalled and
 * shouldUnregisterReceivers. A shared blockPlayback flag stops resume and connection checks until
 * new content or media arrives. The class also handles the options menu, and dispatches activity
 * results using the PlayerView request codes.
 */
package app.norvator.tv.norvator.playback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.PlayServicesChecker;
import app.norvator.tv.norvator.databinding.PlayerLayoutBinding;
import app.norvator.tv.norvator.ds.SafetyNetChecker;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.listeners.Condition;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.no_connection.NetworkReceiver;
import app.norvator.tv.norvator.no_connection.NoConnectionActivity;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.controls.QoSPlayerControls;
import app.norvator.tv.norvator.playback.players.IPlayerController;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.playback.subtitles.SubtitleView;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.stats.PlayerStatsController;
import app.norvator.tv.norvator.stats.PlayerStatsModel;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import javax.inject.Inject;

import nl.wellaria.qualityofservice.object.QoSObject;

public class PlayerViewImp extends FrameLayout implements PlayerView  {

    private static final String TAG = "PlayerActivity";

    /**
     * The injected fields stay null until inject runs in initControlsAndPresenter, after the media
     * identifier resolves; this is why the network callback null-checks them.
     */
    @Inject PlayerErrors playerErrors;
    @Inject IPlayerControls controls;
    @Inject AbstractPlayerPresenter mPresenter;
    @Inject PlayerStatsController mStatsController;
    @Inject MirrorHandler mMirrorHandler;
    @Inject PlayerStatsModel playerStatsModel;
    /**
     * Created only when the presenter asks for the QoS view, so the getter may return null.
     */
    private QoSPlayerControls mQoSPlayerControls;
    private LifecycleObservableActivity activity;
    private MediaIdentifier mMediaIdentifier;
    /**
     * Assigned in onCreateOptionsMenu and null before it; initializeMenuItems checks three of them
     * before use.
     */
    private MenuItem mSubsItem, mVolumeItem, mWatchOnTvItem, mRecordItem;
    private boolean mIsRecorded = false;
    private boolean mShowRecordIcon = false;
    // When set, resume and pause handling of the player and receivers is skipped
    private boolean wasRecreationCalled = false;
    /**
     * True only while onResume's three receivers are registered. onPause and onDestroy check and
     * clear it, so the receivers are unregistered at most once; Context.unregisterReceiver throws
     * on a receiver that is not registered.
     */
    private boolean shouldUnregisterReceivers = false;
    /**
     * Set by showSubtitles and cleared by disableSubtitles; the subtitle menu item can be visible
     * only while it is true.
     */
    private boolean subtitlesEnabled = false;
    /**
     * Set by blockPlayback() or setPlaybackBlocked, and cleared by onNewContent and
     * onMediaChanged. While set, onResume does not resume the player and connection-type changes
     * do not recheck restrictions.
     */
    private boolean blockPlayback;
    private SafetyNetChecker mSafetyNetChecker;
    private PlayerLayoutBinding binding;
    private DPi dp;
    private PlayServicesChecker playServicesChecker;

    // BroadcastReceivers
    private BroadcastReceiver mOffersObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.checksOffer();
        }
    };

    /**
     * Registered in onResume for CONNECTIVITY_ACTION; losing the network opens the no-connection
     * screen.
     */
    private final NetworkReceiver mNetworkReceiver = new NetworkReceiver(new NetworkReceiver.NetworkStateCallback() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onNetworkStateChanged(boolean isNetworkConnected) {
            if (!isNetworkConnected)
               NoConnectionActivity.start(activity);
        }

        @Override
        public void onConnectionTypeChanged(boolean isWifiConnected) {
            // Reports the new link as WIFI or MOBILE to the QoS manager when one exists.
            if (mStatsController != null && mStatsController.getQoSManager() != null)
                mStatsController.getQoSManager().setConnectionType(isWifiConnected ? QoSObject.ConnectionType.WIFI : QoSObject.ConnectionType.MOBILE);
            // Restrictions are rechecked only with a presenter, with playback not blocked, and
            // when the presenter says no cellular-block check is needed.
            if (mPresenter != null && !blockPlayback && !mPresenter.shouldCheckCellularNetworkBlock()) {
                mPresenter.checkTheConnectionRestrictions();
                Log.d(TAG, "is wifi connected " + isWifiConnected);
            }
        }
    });



    /**
     * Inflates the player layout and attaches it to parent, not to this view, then starts the
     * async identifier lookup; every other setup step waits for that lookup.
     */
    public PlayerViewImp(@NonNull LifecycleObservableActivity activity, ViewGroup parent, Bundle savedInstanceState){
        super(activity);
        this.activity = activity;

        dp = ExApplication.getDataProvider();
        playServicesChecker = new PlayServicesChecker(dp, activity);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.player_layout, parent, true);

        // On failure a new PlayerErrors is built from the activity, because the injected one does
        // not exist before injection.
        UMediaIdentifier
                .getMediaIdentifier(savedInstanceState, activity, dp.flavorConstants())
                .subscribe(this::afterMediaIdentifierInitialization,
                        throwable -> new PlayerErrors(activity, this, dp).show(R.string.chromecast_mediaId_error));

    }



    /**
     * The identifier must be stored first, since PlayerModule reads its type. Lifecycle
     * subscriptions come last, so every callback finds the presenter and collaborators in place.
     */
    private void afterMediaIdentifierInitialization(MediaIdentifier mediaIdentifier) {
        mMediaIdentifier = mediaIdentifier;

        initControlsAndPresenter();

        if(mPresenter.shouldQosViewBeVisible()){
            mQoSPlayerControls = new QoSPlayerControls(getContext());
            // addView appends, so the QoS controls sit after (on top of) the regular controls in
            // the container.
            binding.controlsContainer.addView(mQoSPlayerControls);
        }

        // The root check runs only for flavors with the safety-net feature; onStart and onStop
        // also check that the checker exists.
        if (dp.flavorConstants().getFEATURE_SAFETY_NET()) {
            mSafetyNetChecker = mPresenter.getSafetyNetChecker();
            mSafetyNetChecker.checkRoot();
        }

        initActivityCallbacks();
    }

    private void initControlsAndPresenter(){
        // inject fills the @Inject fields, using the module built from this activity, this view
        // and the media type.
        ExApplication.getComponent()
                .plus(new PlayerModule(activity, this, mMediaIdentifier.getType()))
                .inject(this);
        // The presenter is initialised and handed to the stats model and the controls before the
        // controls' view is added.
        mPresenter.afterPresenterInitialization();
        playerStatsModel.setPresenter(mPresenter);
        controls.setPresenter(mPresenter);
        binding.controlsContainer.addView(controls.getView());
    }

    /**
     * init Activity callbacks: start, resume, pause, stop and destroy states
     */
    private void initActivityCallbacks(){
        // Each activity state is routed to the matching private handler below.
        activity.registerOnState(1).subscribe(this::onStart);
        activity.registerOnState(2).subscribe(this::onResume);
        activity.registerOnState(3).subscribe(this::onPause);
        activity.registerOnState(4).subscribe(this::onStop);
        activity.registerOnState(5).subscribe(this::onDestroy);
    }

    /**
     * Notifies mirroring, and the safety-net checker when the feature is on and the checker was
     * created.
     */
    private void onStart(Activity activity) {
        mMirrorHandler.onActivityStart();
        if (dp.flavorConstants().getFEATURE_SAFETY_NET() && mSafetyNetChecker != null) mSafetyNetChecker.onActivityStart();
    }

    private void onResume(Activity activity) {
        // If activity was recreated do not starting playback
        if (!wasRecreationCalled) {
            // The player is created lazily on the first resume and kept for later resumes.
            if (mPresenter.getPlayer() == null) {
                mPresenter.initPlayer(mMediaIdentifier);
            }
            // Do not start playback if it was blocked
            if (!blockPlayback) {
                // A blocked player stays paused even though it exists.
                mPresenter.getPlayer().onActivityResume();
            }
            // Set before registering, so any pause or destroy after this point unregisters all
            // three receivers.
            shouldUnregisterReceivers = true;
            activity.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            LocalBroadcastManager.getInstance(activity).registerReceiver(mOffersObserver, new IntentFilter("offerChanged"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(mPresenter.recordingsUpdateReceiver, UPvr.getPvrFilter());
            mMirrorHandler.onActivityResume();
        }
    }

    /**
     * The stop marker is saved even when recreation was flagged, because that check comes after
     * it. The marker is taken from the player's last progress and duration, only when the activity
     * is finishing and the presenter wants a marker.
     */
    private void onPause(Activity activity) {
        // Save the watched progress when the activity is finishing
        if (activity.isFinishing()) {
            if(mPresenter.shouldSetStopMarker()) {
                mPresenter.setStopMarker(mPresenter.getPlayer().getLastProgress(), mPresenter.getPlayer().getDuration(), false);
            }
        }
        // If activity was recreated keep the player, receivers and stats running
        if (!wasRecreationCalled) {
            mPresenter.getPlayer().onActivityPause();
            if (shouldUnregisterReceivers) {
                activity.unregisterReceiver(mNetworkReceiver);
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mOffersObserver);
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mPresenter.recordingsUpdateReceiver);
                shouldUnregisterReceivers = false;
            }

            // Stats end on every pause not caused by recreation; onPlaybackStarted starts them
            // again.
            mStatsController.onEnd();
            mMirrorHandler.onActivityPause();
        }
    }

    /**
     * Runs whatever wasRecreationCalled is: mirroring is notified, the presenter's delayed
     * runnables are removed, and the icon shows paused.
     */
    private void onStop(Activity activity) {
        mMirrorHandler.onActivityStop();
        if(mPresenter!=null) mPresenter.removeAllPostDelayedRunnable();
        setPlayPauseIcon(false);
        if (dp.flavorConstants().getFEATURE_SAFETY_NET() && mSafetyNetChecker != null) mSafetyNetChecker.onActivityStop();
    }

    /**
     * Analytics stop is sent first. Receivers are unregistered here only if no pause already did
     * it, and the player is released only if onResume created it.
     */
    private void onDestroy(Activity activity) {
        dp.analytics().eventStop();
        if (shouldUnregisterReceivers) {
            activity.unregisterReceiver(mNetworkReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mOffersObserver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mPresenter.recordingsUpdateReceiver);
            shouldUnregisterReceivers = false;
        }
        mMirrorHandler.onActivityDestroy();
        if (mPresenter.getPlayer() != null) {
            mPresenter.getPlayer().release();
        }
    }

    /**
     * Saves the media identifier so the player can be restored after the activity is recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved while the async lookup has not yet produced an identifier.
        if (mMediaIdentifier != null) {
            outState.putSerializable("tv.norvator.app.tvstick.extra.MediaIdentifier", mMediaIdentifier);
        }
    }

    /**
     * Inflate menu for player: subtitles, record, watch on TV and volume icons
     *
     * @param menu menu container
     * @return always true
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_player, menu);

        mSubsItem = menu.findItem(R.id.menu_subtitles);
        mRecordItem = menu.findItem(R.id.menu_record);
        mWatchOnTvItem = menu.findItem(R.id.menu_watch_on_tv);
        mVolumeItem = menu.findItem(R.id.menu_volume);
        // Lets the mirror handler look up or set up its own items in the same menu.
        mMirrorHandler.onCreateOptionsMenu(menu);

        // Visibility is set before recoloring. The recolor then covers every top-level item, and
        // the playback group starts hidden.
        initializeMenuItems();
        recolorMenuIcons(menu);
        menu.setGroupVisible(R.id.playback, false);

        return true;
    }

    private void recolorMenuIcons(Menu menu) {
        // Menu.size and getItem cover top-level items only; submenu items are not tinted.
        for (int index = 0; index < menu.size(); index++) {
            recolorIcon(menu.getItem(index), R.color.player_icons_color);
        }
    }

    private void recolorIcon(MenuItem item, @ColorRes int colorRes) {
        Drawable drawable = item.getIcon();
        if (drawable != null) {
            // MULTIPLY tints the icon by the colour, e.g. white pixels take the colour fully;
            // items without an icon are skipped.
            drawable.setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.MULTIPLY);
            item.setIcon(drawable);
        }
    }

    public void initializeMenuItems() {
        // The record item is not required; without all three items nothing is updated.
        if (mWatchOnTvItem != null && mVolumeItem != null && mSubsItem != null) {
            mMirrorHandler.initializeWatchOnTv(mWatchOnTvItem);
            if (mMirrorHandler.isWatchOnTvEnabled()) setWatchOnTvItemColor();


            // getPlayer comes from the presenter, so the player must already exist when this runs.
            updateMenuItemVisibility(getPlayer().isPlaying());
        }
    }

    private void updateMenuItemVisibility(boolean isPlaying) {
        // The volume item shows only while playing in landscape. The subtitle item needs subtitles
        // enabled, no mirroring, loaded subtitles and playback all at once.
        mVolumeItem.setVisible(isPlaying && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        mSubsItem.setVisible(subtitlesEnabled && !isMirrored() && getSubtitleView().getSubtitles() != null && isPlaying);
    }

    private void setWatchOnTvItemColor() {
        // The active colour marks a connected set-top box; otherwise the normal icon colour is
        // restored.
        if (mMirrorHandler.isStbConnected())
            recolorIcon(mWatchOnTvItem, R.color.player_icons_color_active);
        else
            recolorIcon(mWatchOnTvItem, R.color.player_icons_color);
    }

    /**
     * Handling of the player menu items. SubtitleIcon enables or disables
     * subtitles; tvStick icon activates the TvStick
     *
     * @param item selected menu item
     * @return true if the item was handled, false otherwise
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up arrow closes the whole activity, not just this view.
                activity.finish();
                return true;
            case R.id.menu_volume:
                dp.analytics().eventVolume();
                // Analytics are sent before the system volume panel opens.
                showVolume();
                return true;
            case R.id.menu_subtitles:
                // Android does not toggle a checkable menu item on click, and each new menu makes
                // the item unchecked, so the shown subtitles' state is what is flipped here.
                item.setChecked(binding.subtitleView.getVisibility() != VISIBLE);
                dp.analytics().eventSubtitles(mMediaIdentifier.getId(), item.isChecked() ? true : false);
                showSubtitles(item.isChecked());
                return true;
            case R.id.menu_tvstick:
                mMirrorHandler.activateTvStick();
                return true;
            case R.id.menu_watch_on_tv:
                // The connection is toggled first, so the recolor that follows reflects the new
                // state.
                mMirrorHandler.switchStbConnection();
                setWatchOnTvItemColor();
                return true;
            case R.id.menu_record:
                mPresenter.onRecButtonClicked();
                return true;
            default:
                return false;
        }
    }

    public void setPlayPauseIcon(boolean isPlaying) {
        controls.setPauseIcon(isPlaying);
    }


    @Override
    public void blockPlayback() {
        // The UI is reset and any existing player stopped before the flag is set; the flag then
        // keeps onResume from restarting it.
        setPlayPauseIcon(false);
        showLoading(false);
        controls.onPlaybackStopped();
        if (mPresenter.getPlayer() != null)
            mPresenter.getPlayer().stopPlayback();
        blockPlayback = true;
    }


    public void showSubtitles(boolean toggleSubtitles) {
        // Any call marks subtitles as available, even with false, so the menu item can still
        // appear while the view is hidden. The icon follows the shown state.
        subtitlesEnabled = true;
        binding.subtitleView.setVisibility(toggleSubtitles ? VISIBLE : GONE);
        mSubsItem.setIcon(toggleSubtitles ? R.drawable.player_subt_on : R.drawable.player_subt_off);
    }


    public void disableSubtitles() {
        // Hides the view and keeps the menu item hidden on the next visibility update; the item's
        // icon is left as it was.
        subtitlesEnabled = false;
        binding.subtitleView.setVisibility(GONE);
    }

    private void showVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            Log.e(TAG, "showVolume: audioManager is null", new RuntimeException());
        } else {
            // ADJUST_SAME with FLAG_SHOW_UI opens the system volume panel without changing the
            // level. A missing AudioManager is only logged, with an exception for its stack trace.
            audio.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Calls the start and resume handlers directly, in lifecycle order, without waiting for
     * activity state events.
     */
    public void afterNewPlayerView(Activity activity){
        onStart(activity);
        onResume(activity);
    }

    /**
     * Runs pause, stop and destroy in lifecycle order against the given activity.
     */
    public void closePlayerView(Activity activity){
        onPause(activity);
        onStop(activity);
        onDestroy(activity);
    }

    @Override
    public void onStreamEnd() {
        // Stats end before the presenter is told, so they close on the finished stream.
        mStatsController.onEnd();
        mPresenter.onFinish();
    }

    @Override
    public void onPlaybackStarted() {
        // Stats start with the current identifier; the volume item is shown before the menu is
        // rebuilt.
        mStatsController.onStart(mMediaIdentifier);
        controls.onPlaybackStarted();
        showVolumeIcon();
        activity.invalidateOptionsMenu(); // call onPrepareOptionsMenu()

        // Channels report their normalized station id and other content its id, together with the
        // type name and the mirroring state.
        dp.analytics().eventPlay(mMediaIdentifier.getType() == MediaIdentifier.Type.CHANNEL ? mMediaIdentifier.getNormalizedStationId() : mMediaIdentifier.getId(), mMediaIdentifier.getType().toString(), isMirrored());
    }

    private void showVolumeIcon() {
        // Shown whatever the orientation; a later updateMenuItemVisibility hides it again in
        // portrait.
        mVolumeItem.setVisible(true);
    }


    @Override
    public void onNewContent(Intent intent) {
        // The block is lifted and current playback, UI and stats are stopped before the lookup.
        // Only a successful lookup swaps the identifier and downloads; on failure the old
        // identifier stays and playback remains stopped.
        blockPlayback = false;
        mPresenter.getPlayer().stopPlayback();
        setPlayPauseIcon(false);
        showLoading(false);
        controls.onPlaybackStopped();
        mStatsController.onEnd();
        Bundle newContentExtras = intent.getExtras();

        UMediaIdentifier.getMediaIdentifier(newContentExtras, activity, dp.flavorConstants()).subscribe(mediaIdentifier -> {
                    mMediaIdentifier = mediaIdentifier;
                    mPresenter.downloadNewContent();
                },
                throwable -> playerErrors.show(R.string.chromecast_mediaId_error));
    }

    /**
     * Handles results of the PIN check, the cellular network block and the STB selection.
     * When PIN is checked the stream is downloaded; otherwise a toast is shown for channels
     * and the activity is closed for other content.
     *
     * @param resultCode RESULT_CANCELED or RESULT_OK code
     */
    public void onActivityResult(int requestCode,  int resultCode) {
        // Three independent checks; since the request codes differ, at most one acts per result.
        if (requestCode == REQUEST_PIN_CHECKED) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.downloadStream(true);
            } else if (mMediaIdentifier.getType().equals(MediaIdentifier.Type.CHANNEL)){ // PIN not entered for a channel
                Toast.makeText(activity, R.string.pin_required, Toast.LENGTH_LONG).show();
            } else { // PIN not entered for other content
                activity.finish();
            }
        }

        // Only an OK result resumes the checks; a cancelled result does nothing here.
        if (requestCode == REQUEST_BLOCKED_ON_CELLURAL_CHANGED && resultCode == Activity.RESULT_OK) {
            mPresenter.returnToChecksAndPlay();
        }

        if (requestCode == STB_SELECTION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // An OK from the box selection toggles the mirror connection.
            mMirrorHandler.switchStbConnection();
        }
    }


    @Override
    public void showLoading(boolean isLoading) {
        // GONE rather than INVISIBLE, so the progress indicator takes no layout space while
        // hidden.
        binding.playerProgress.setVisibility(isLoading ? VISIBLE : GONE);
    }

    @Override
    public void onMediaChanged(MediaIdentifier mediaIdentifier) {
        // Unlike onNewContent, this does not stop the player; it lifts the block, ends stats and
        // swaps the identifier.
        blockPlayback = false;
        mStatsController.onEnd();
        mMediaIdentifier = mediaIdentifier;
    }


    /**
     * Toast to inform users that no boxes are available
     */
    public void showNoBoxesAvailable() {
        // Shown with the view's own context for the long toast duration.
        Toast.makeText(getContext(), getContext().getString(R.string.no_stb_available), Toast.LENGTH_LONG).show();
    }

    public boolean isMirrored() {
        // Delegates to the mirror handler, which also drives subtitle visibility and analytics
        // here.
        return mMirrorHandler.isMirrored();
    }

    public PlayerTypes getMirrorType() {
        return mMirrorHandler.getMirrorType();
    }

    public QoSPlayerControls getQoSPlayerControls() {
        // Null unless the presenter asked for the QoS view.
        return mQoSPlayerControls;
    }

    public boolean playServicesSupported() {
        return playServicesChecker.checkPlayServicesSupported();
    }

    public void setWasRecreationCalled(boolean wasRecreationCalled) {
        // While true, later onResume and onPause skip player, receiver, stats and mirroring
        // handling; onStart, onStop and onDestroy are unaffected.
        this.wasRecreationCalled = wasRecreationCalled;
    }

    @Override
    public void onDeviceOrientation(int orientation, Condition<Boolean> onFullscreenBtnClick) {
        // Passed straight to the controls, which handle fullscreen for the given orientation.
        controls.onDeviceOrientation(orientation, onFullscreenBtnClick);
    }

    @Override
    public void notifyPlayerHasChanged() {
        mPresenter.notifyPlayerHasChanged();
    }

    @Override
    public MediaIdentifier getMediaIdentifier() {
        // Null until the async lookup succeeds.
        return mMediaIdentifier;
    }

    @Override
    public MirrorHandler getMirrorHandler() {
        return mMirrorHandler;
    }

    @Override
    public PlayerErrors getPlayerErrors() {
        return playerErrors;
    }

    @Override
    public PlayerStatsController getStatsController() {
        return mStatsController;
    }

    @Override
    public IPlayerController getPlayer() {
        // Null until onResume (or afterNewPlayerView) has made the presenter create the player.
        return mPresenter.getPlayer();
    }

    @Override
    public AbstractPlayerPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public IPlayerControls getControls() {
        return controls;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return binding.surfaceView;
    }

    @Override
    public SubtitleView getSubtitleView() {
        return binding.subtitleView;
    }

    @Override
    public AspectRatioFrameLayout getRatioFrameLayout() {
        return binding.videoFrame;
    }

    @Override
    public void setPlaybackBlocked(boolean blocked){
        // Changes only the flag, without stopping the player; see blockPlayback for the full stop.
        blockPlayback = blocked;
    }

    @Override
    public void sendEnagementQuality() {
        dp.analytics().eventQuality();
    }

    @Override
    public boolean viewIsFinishing() {
        // True when no activity is held or it is finishing.
        return this.activity == null || activity.isFinishing();
    }

    @Override
    public void exitView() {
        // Finishing the activity triggers the pause, stop and destroy handlers through the
        // subscribed states.
        activity.finish();
    }

}
