/*
 * Builds the overlay that sits over a player: it inflates a data-bound layout, keeps UI state in a
 * view model, and hands seek, duration, stop-marker and end-of-stream countdown work to a
 * PlayerSeekBarControl. The presenter is read by the play/pause handler, by onPlaybackStarted on
 * non-STB players and by the quality button, so setPresenter has to run before those paths fire.
 * Touches on the overlay or its block mask toggle an alpha fade of the main container, and
 * playback start schedules a hide. Poster, next-program and hero images load through Picasso, with
 * hero loads falling back to a second URL and then to a bundled snapshot.
 */
package app.norvator.tv.norvator.playback.controls;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintSet;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DefaultPlayerControlsBinding;
import app.norvator.tv.norvator.details2.MinimumAgeViewHandler;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Condition;
import app.norvator.tv.norvator.ds.models.program.UViewProgram;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.no_connection.NetworkReceiver;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerView;
import app.norvator.tv.norvator.playback.players.ExoPlayer2Controller;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.stats.PlayerStatsController;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.BlurTransformation;

/**
 * Abstract; each IPlayerControls setter routes its value into the view model or the seek bar
 * control and returns this so calls can be chained.
 */
public abstract class DefaultPlayerControls extends FrameLayout implements IPlayerControls {

    protected LifecycleObservableActivity activity;
    protected AbstractPlayerPresenter presenter;
    protected PlayerView playerView;

    /**
     * Becomes true when a fade-out starts and false when a fade-in starts; startUiAnimation is the
     * only place that changes it.
     */
    protected boolean isUiHidden = false;

    /**
     * Latched to true by the first user touch and never cleared here; from then on, calls that are
     * not user clicks no longer animate the UI.
     */
    protected boolean userUiEvents = false;
    private static final int ANIMATION_DURATION = 500;
    private static final long DELAY_ANIMATION_AFTER_START = TimeUnit.SECONDS.toMillis(2);
    /**
     * Countdown seconds at or below which the next-program text shows: a value of 15 shows it,
     * while 16 clears it.
     */
    private static long ALMOST_THRESHOLD = 15;

    protected PlayerSeekBarControl mPlayerSeekBarControl;
    /**
     * Reused for every rotation; it is re-cloned from the live layout each time, so earlier edits
     * don't leak into later ones.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    protected DefaultPlayerControlsBinding binding;
    protected DefaultPlayerControlsVM viewModel = new DefaultPlayerControlsVM();

    /**
     * The binding is inflated and attached to this view first, because every later step reads
     * views or the view model through it.
     */
    public DefaultPlayerControls(LifecycleObservableActivity activity, PlayerView playerView, PlayerStatsController statsController) {
        super(activity);
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.default_player_controls, this, true);
        binding.setVm(viewModel);
        this.activity = activity;
        this.playerView = playerView;
        mPlayerSeekBarControl = new PlayerSeekBarControl(activity, statsController.getQoSManager());
        // The view model hands the seek delta over untyped, so it is cast to Long before the seek
        // bar applies it.
        viewModel.setOnSeekBtnClick(deltaTime -> mPlayerSeekBarControl.onDeltaSeek((Long)deltaTime));
        binding.qualityBtn.setOnClickListener(this::openMobileDataUsage);
        binding.qualityIcon.setOnClickListener(this::openMobileDataUsage);
        // STB mirror players start with playback controls disabled.
        viewModel.setPlaybackControlsEnabled(playerView.getMirrorType() != PlayerTypes.STB);
        initToolbars();
        initOnTouchListener();
    }

    /**
     * The back icon and flags are only applied when the activity actually installed an action bar
     * from the toolbar.
     */
    private void initToolbars() {
        activity.setSupportActionBar(binding.topToolbar.toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            binding.topToolbar.toolbar.setNavigationIcon(R.drawable.player_back_accent);
        }
    }

    @Override
    public void setPresenter(AbstractPlayerPresenter presenter) {
        this.presenter = presenter;
        // The handler captures this presenter, so calling setPresenter again installs a new
        // handler that talks to the new presenter.
        viewModel.setOnPlayPauseClick(() -> presenter.togglePause(false));
    }

    @Override
    public void setVideoQuality(int mbps, int videoQuality) {
        // Signal level updates that arrive outside fullscreen view are dropped, not stored for
        // later.
        if (viewModel.isInFullscreenView()) {
            binding.qualityBtn.setSignalLevel(mbps, videoQuality);
        }
    }

    @Override
    public FrameLayout getView() {
        return this;
    }

    @Override
    public IPlayerControls setTitle(String titleText) {
        viewModel.setTitle(titleText);
        return this;
    }

    @Override
    public IPlayerControls setSecondTitle(String titleText) {
        viewModel.setSecondTitle(titleText);
        return this;
    }

    @Override
    public IPlayerControls setDuration(long duration) {
        mPlayerSeekBarControl.setDuration(duration);
        return this;
    }

    @Override
    public IPlayerControls setPgIcon(int pg, final DPi dPi) {
        // The age icon shows only for ratings strictly above the minimum supported age; a rating
        // equal to it clears the icon.
        if (pg > dPi.flavorConstants().getMIN_SUPPORTED_AGE()) {
            int res = MinimumAgeViewHandler.MinimumAgeView.getMinimumAgeViewPlayer(pg).mRes;
            final VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), res, null);
            // Bounds are set to the drawable's intrinsic size before it is attached to the end of
            // the text.
            vectorDrawableCompat.setBounds(0, 0, vectorDrawableCompat.getIntrinsicWidth(),vectorDrawableCompat.getIntrinsicHeight());
            binding.upperText.setCompoundDrawablesWithIntrinsicBounds(null, null, vectorDrawableCompat, null);
        } else {
            binding.upperText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        return this;
    }

    @Override
    public IPlayerControls setStopMarker(long stopMarker) {
        mPlayerSeekBarControl.setStopMarker(stopMarker);
        return this;
    }

    @Override
    public IPlayerControls setCoverImage(String url, Drawable placeholder, boolean shouldBeBlackBg, final boolean withBlur) {
        viewModel.setOwnerChannelIconVisible(true);
        viewModel.setShouldShowIconBlackBg(shouldBeBlackBg);
        RequestCreator rc = Picasso.with(binding.poster.getContext())
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(placeholder);
        if (withBlur)
            rc.transform(new BlurTransformation(getContext()));
        rc.into(binding.poster);
        return this;
    }

    @Override
    public IPlayerControls setOnStreamAlmostEndListenerWithEndOverlap(@Nullable Long endOverlap, @NonNull Runnable onNext) {

        // Shared by the countdown and the poster tap; clearing the next string removes the
        // countdown text once the next item has been started.
        Runnable onNextAction = () -> {
            onNext.run();
            viewModel.setNextString(null);
        };

        mPlayerSeekBarControl.setOnStreamAlmostEndListener(countDownInSec -> {
            // Worked cases: 20 s left clears any text, 10 s shows "next program in 10", and 0 or
            // less runs the next action.
            if (countDownInSec > ALMOST_THRESHOLD) {
                // Remove next button if scrubbed back or the timer was hidden before
                if (viewModel.getNextString() != null)
                    viewModel.setNextString(null);
            } else if (countDownInSec <= 0) {
                onNextAction.run();
            } else {
                viewModel.setNextString(getContext().getString(R.string.next_program_in, countDownInSec));
            }
        });

        // Passing null leaves whatever end overlap the seek bar already holds.
        if (endOverlap != null) {
            mPlayerSeekBarControl.setEndOverlap(endOverlap);
        }

        mPlayerSeekBarControl.resetRestartStreamDuration();
        binding.nextContainer.nextPoster.setOnClickListener(view -> onNextAction.run());
        return this;
    }

    @Override
    public IPlayerControls setNextData(String title, String channelTitle, String imageUrl) {
        viewModel.setNextTitle(title);
        viewModel.setNextSubtitle(channelTitle);
        // Same empty-to-null rule as the cover image, so a missing next image leaves the poster
        // empty instead of failing.
        ExApplication.getPicasso().load(TextUtils.isEmpty(imageUrl) ? null : imageUrl).into(binding.nextContainer.nextPoster);
        return this;
    }

    @Override
    public void onPlaybackStarted() {
        viewModel.setPlaying(true);
        viewModel.setPlaybackStarted(true);
        // On STB mirror players the seek bar is not bound to the player.
        if (playerView.getMirrorType() != PlayerTypes.STB) {
            mPlayerSeekBarControl.onPlaybackStarted(presenter.getPlayer());
        }
        // Only local playback hides the hero image and fades the UI. With the in-player ad flag
        // set, the hide is forced at once and counted as a user click, which also latches
        // userUiEvents; otherwise it is scheduled for 2 s later.
        if (!playerView.isMirrored()) {
            viewModel.setHeroImageEnabled(false);
            if (ExApplication.getFlavorConstants().getAD_IN_PLAYER()) {
                startUiAnimation(true, true);
            } else {
                startDelayedUiAnimation();
            }
        }
        // Below API 23 the label background colour is set in code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            binding.label.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.player_label_color));
        }
    }

    @Override
    public void onPlaybackStopped() {
        viewModel.setPlaybackStarted(false);
    }

    @Override
    public void onDeviceOrientation(int newConfig, Condition<Boolean> onFullscreenBtnLongClick) {
        // Only a phone in portrait moves the poster above the bottom toolbar; tablets and
        // landscape keep the side-by-side layout.
        boolean isPhone = !getResources().getBoolean(R.bool.is_tablet);
        boolean isLand = (newConfig == Configuration.ORIENTATION_LANDSCAPE);
        initFullScreenBtn(onFullscreenBtnLongClick);
        viewModel.setInFullscreenView(isLand);

        changePosterPositionOnRotation(isPhone && !isLand);
    }

    @Override
    public boolean isLand(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void changePosterPositionOnRotation(boolean isPhonePortrait) {
        // Cloning the current constraints keeps every other connection and changes only the poster
        // bottom and the toolbar's left edge.
        constraintSet.clone(binding.mainContainer);
        if (isPhonePortrait) {
            constraintSet.connect(R.id.poster, ConstraintSet.BOTTOM, R.id.bottom_toolbar, ConstraintSet.TOP);
            constraintSet.connect(R.id.bottom_toolbar, ConstraintSet.LEFT, R.id.mainContainer, ConstraintSet.LEFT);
        } else {
            constraintSet.connect(R.id.poster, ConstraintSet.BOTTOM, R.id.mainContainer, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.bottom_toolbar, ConstraintSet.LEFT, R.id.poster, ConstraintSet.RIGHT);
        }
        constraintSet.applyTo(binding.mainContainer);
    }

    /**
     * A click blocks the overlay's clicks until onFullScreenTransitionEnd unblocks them, and the
     * condition's result becomes the new fullscreen state.
     */
    private void initFullScreenBtn(Condition<Boolean> onFullscreenBtnLongClick) {
        binding.fullscreenBtn.setVisibility(View.VISIBLE);
        binding.fullscreenBtn.setOnClickListener(view -> {
            viewModel.setBlockClicks(true);
            buttonInFullScreenMode(onFullscreenBtnLongClick.check());
        });
    }

    @Override
    public void buttonInFullScreenMode(boolean isInFullscreenView) {
        viewModel.setFullScreenEnabled(isInFullscreenView);
        viewModel.setInFullscreenView(isInFullscreenView);
    }

    @Override
    public void onFullScreenTransitionEnd() {
        viewModel.setBlockClicks(false);
    }

    protected void startDelayedUiAnimation() {
        // Runs as a forced, non-click call, so it does nothing if the user has touched the overlay
        // by then or the UI is already hidden.
        postDelayed(()-> startUiAnimation(true, false), DELAY_ANIMATION_AFTER_START);
    }

    @Override
    public void startUiAnimation(boolean forced, boolean userClick) {
        // Latch the first user click so that automatic hides stop competing with the user's own
        // toggling.
        if (!userUiEvents && userClick)
            userUiEvents = true;

        Animation currentAnimation = binding.mainContainer.getAnimation();
        // Skip when an automatic call comes after user interaction, when a forced hide finds the
        // UI already hidden, or while a previous fade is still running.
        if (userUiEvents && !userClick
                || forced && isUiHidden
                || currentAnimation != null && !currentAnimation.hasEnded()) {
            return;
        }

        // Forced calls always hide. Trace: visible UI plus a touch gives shouldShow false, so it
        // fades 1 to 0, isUiHidden becomes true and clicks are blocked; the next touch gives
        // shouldShow true, so it fades back in and clicks are unblocked.
        boolean shouldShow = this.isUiHidden && !forced;
        AlphaAnimation animation;
        if (shouldShow) {
            animation = new AlphaAnimation(0, 1);
        } else {
            animation = new AlphaAnimation(1, 0);
        }
        isUiHidden = !shouldShow;
        viewModel.setBlockClicks(!shouldShow);
        // fillAfter keeps the final alpha after the animation ends; without it the container snaps
        // back to fully visible.
        setAnimationDurationAndFillAfter(animation, ANIMATION_DURATION, true);
        binding.mainContainer.startAnimation(animation);
    }

    private static void setAnimationDurationAndFillAfter(Animation animation, long duration, boolean fillAfter) {
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
    }

    @Override
    public void notifyPlayerSetChanged() {
        // Resets the icon to not playing, then re-checks whether the current player and media
        // allow playback controls.
        setPauseIcon(false);
        if (!canShowPlaybackControls())
            hidePlaybackControls();
        else {
            showPlaybackControls();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initOnTouchListener() {
        // Both listeners return true to consume the touch, so every touch on the overlay toggles
        // the fade.
        setOnTouchListener((view, motionEvent) -> {
            startUiAnimation(false, true);
            return true;
        });
        // The block mask gets the same handler, so taps still reach the toggle while the overlay's
        // clicks are blocked.
        binding.blockMask.setOnTouchListener((view, motionEvent) -> {
            startUiAnimation(false, true);
            return true;
        });
    }

    @Override
    public void setFastForwardDisabled(boolean fastForwardDisabled) {
        mPlayerSeekBarControl.setFastForwardDisabled(fastForwardDisabled);
    }

    @Override
    public void setTrickPlayDisabled(boolean trickPlayDisabled) {
        mPlayerSeekBarControl.setTrickPlayDisabled(trickPlayDisabled);
    }

    @Override
    public FrameLayout getBlockMask() {
        return binding.blockMask;
    }

    @Override
    public void setPauseIcon(boolean isPlaying) {
        viewModel.setPlaying(isPlaying);
    }

    @Override
    public void setVideoQualityStatic() {
        viewModel.setQualityButtonAsStaticIcon(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the seek bar control when the overlay leaves the window.
        mPlayerSeekBarControl.release();
    }

    private boolean canShowPlaybackControls() {
        // Playback controls are allowed unless the player mirrors to an STB or the media is LPVR.
        return playerView.getMirrorType() != PlayerTypes.STB
                && !playerView.getMediaIdentifier().getType().equals(MediaIdentifier.Type.LPVR);
    }

    @Override
    public void showPlaybackControls() {
        // Showing is gated by the same rule, while hiding always applies.
        if (canShowPlaybackControls()) {
            viewModel.setPlaybackControlsEnabled(true);
        }
    }

    @Override
    public void hidePlaybackControls() {
        viewModel.setPlaybackControlsEnabled(false);
    }

    @Override
    public IPlayerControls showHeroImage(DPi dPi, String heroImageUrl, @Nullable String independentFallback, @NonNull MediaIdentifier.Type imageType, boolean withImageBlur) {
        viewModel.setHeroImageEnabled(true);
        // An empty hero URL is passed on as "", which sends loadHeroUrl straight to the fallback.
        if (TextUtils.isEmpty(heroImageUrl)) {
            loadHeroUrl("", independentFallback, withImageBlur, ExApplication.getPicasso());
        } else {
            // Movie URLs are turned into landscape icon URLs, program-like types into program hero
            // covers, and any other type is loaded as given.
            switch (imageType) {
                case MOVIE: {
                    String landscapeUrl = UViewVod.getLandscapeIconUrl(activity, heroImageUrl, null, dPi);
                    loadHeroUrl(landscapeUrl, independentFallback, withImageBlur, ExApplication.getPicasso());
                    break;
                }
                case LPVR:
                case REPLAY:
                case CHANNEL:
                case RECORDINGS: {
                    String programHeroCoverUrl = UViewProgram.getProgramHeroCover(heroImageUrl);
                    loadHeroUrl(programHeroCoverUrl, independentFallback, withImageBlur, ExApplication.getPicasso());
                    break;
                }
                default:
                    loadHeroUrl(heroImageUrl, independentFallback, withImageBlur, ExApplication.getPicasso());
                    break;
            }
        }
        return this;
    }

    /**
     * Loads hero image, with fallbacks
     * @param heroUrl url loaded in the player
     * @param independentFallback url loaded when hero is not available
     * @param hasImageBlur blur the image
     * @param picasso source of the image
     */
    private void loadHeroUrl(@NonNull String heroUrl, @Nullable String independentFallback, final boolean hasImageBlur, @NonNull Picasso picasso) {
        // Cancelling first keeps an earlier, slower request from overwriting this image when it
        // completes.
        picasso.cancelRequest(binding.heroImage);
        if (heroUrl.isEmpty()) { // no hero image url available
            loadFallbackUrl(independentFallback, picasso, hasImageBlur);
        } else {
            // On failure Picasso shows the error snapshot and then calls onError, which starts the
            // fallback load, so the snapshot stays visible until the fallback arrives.
            RequestCreator rc = picasso.load(heroUrl).error(R.drawable.channel_default_snapshot);
            if (hasImageBlur) {
                rc.transform(new BlurTransformation(getContext()));
            }
            rc.into(binding.heroImage, new Callback() {
                @Override
                public void onSuccess() {}

                @Override
                public void onError() {
                    loadFallbackUrl(independentFallback, picasso, hasImageBlur);
                }
            });
        }
    }

    private void loadFallbackUrl(@Nullable String independentFallback, @NonNull Picasso picasso, boolean hasImageBlur) {
        // With no fallback URL the snapshot is set directly, without a network request.
        if (TextUtils.isEmpty(independentFallback)) {
            binding.heroImage.setImageResource(R.drawable.channel_default_snapshot);
        } else {
            RequestCreator rc = picasso.load(independentFallback).error(R.drawable.channel_default_snapshot);
            if (hasImageBlur) {
                rc.transform(new BlurTransformation(getContext()));
            }
            rc.into(binding.heroImage);
        }
    }

    @Override
    public void hideHeroImage() {
        viewModel.setHeroImageEnabled(false);
    }

    /**
     * Loads the URL as given, with no type-based rewrite, no blur and no fallback URL; the
     * snapshot covers both the empty and the failed case.
     */
    @Override
    public void showRawHeroImageUrl(String url) {
        viewModel.setHeroImageEnabled(true);
        ExApplication.getPicasso().cancelRequest(binding.heroImage);
        if (TextUtils.isEmpty(url)) {
            binding.heroImage.setImageResource(R.drawable.channel_default_snapshot);
        } else {
            ExApplication.getPicasso().load(url).error(R.drawable.channel_default_snapshot).into(binding.heroImage);
        }
    }

    @Override
    public void setCastText(String castText) {
        viewModel.setCastString(castText);
    }

    @Override
    public void setBranding(BrandingSettings settings) {
        // All branding colours and assets are applied by PlayerControlsBranding on this binding.
        PlayerControlsBranding.brand(binding, settings);
    }

    public void openMobileDataUsage(View view) {
        // On Wi-Fi the quality popup opens; this assumes the presenter's player is an
        // ExoPlayer2Controller, and any other connection type shows the cellular limitation dialog
        // instead.
        if (NetworkReceiver.isConnectionTypeWifi(activity)) {
            ((ExoPlayer2Controller) presenter.getPlayer()).showQualityPopup(view);
        } else presenter.showCellularNetworkLimitationDialog();
    }

}
