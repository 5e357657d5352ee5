/*
 * Declares what a player-controls view must provide: its root FrameLayout and a block mask,
 * setters for titles, artwork, duration and stream markers, and handlers for playback, orientation
 * and fullscreen events. Several setters return IPlayerControls so calls can be chained, for
 * example setTitle(a).setSecondTitle(b).setDuration(d). setPresenter links the controls to an
 * AbstractPlayerPresenter.
 */
package app.norvator.tv.norvator.playback.controls;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Condition;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;

public interface IPlayerControls {

	FrameLayout getView();
	FrameLayout getBlockMask();

	void setTrickPlayDisabled(boolean disabled);
	void setVideoQuality(int qualityCount, int actualQuality);
	void setVideoQualityStatic();
	void setFastForwardDisabled(boolean disabled);
	void setPresenter(AbstractPlayerPresenter presenter);
	void onFullScreenTransitionEnd();
	void setCastText(String text);
	void showPlaybackControls();
	void hidePlaybackControls();
	boolean isLand();
	void onDeviceOrientation(int orientation, Condition<Boolean> playerTypeUpdatedCond);
	IPlayerControls setTitle(String title);
	IPlayerControls setSecondTitle(String secondLine);
	IPlayerControls setPgIcon(int resId, DPi channelProvider);
	IPlayerControls setStopMarker(long stopMarker);
	IPlayerControls setDuration(long duration);
	IPlayerControls showHeroImage(DPi dataProvider, String url, @Nullable String encoded, MediaIdentifier.Type contentType, boolean buttonEnabled);
	IPlayerControls setCoverImage(String url, Drawable drawable, boolean force, boolean errorPlaceholder);
	void showRawHeroImageUrl(String url);
	void hideHeroImage();
	void notifyPlayerSetChanged();
	IPlayerControls setNextData(String timeFreeDateTimeText, String timeFreeTitleText, String timeFreeSubTitleText);
	IPlayerControls setOnStreamAlmostEndListenerWithEndOverlap(@Nullable Long msBeforeStreamEnd, Runnable onEndOverlapReached);
    void onPlaybackStarted();
    void buttonInFullScreenMode(boolean status);
    void setPauseIcon(boolean status);
	void setBranding(BrandingSettings brandingSettings);
	void onPlaybackStopped();

	void startUiAnimation(boolean prePlayer, boolean mVodContent);
}
