/*
 * Holds the observable state of the default player controls for data binding: text lines,
 * visibility and mode flags, and click callbacks. Each setter stores its value and then calls
 * notifyPropertyChanged, so any view bound to the matching @Bindable getter is told to read it
 * again. If the notify call were left out, the layout would keep showing the old value. The
 * back-seek handler cannot be set from outside; setOnSeekBtnClick wraps a seek client in a
 * Runnable that asks for a fixed 30-second rewind. The constructor is package-private, so
 * instances are created only by code in this package.
 */
package app.norvator.tv.norvator.playback.controls;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import app.norvator.tv.norvator.ds.models.listeners.Client;

import java.util.concurrent.TimeUnit;

public class DefaultPlayerControlsVM extends BaseObservable {

    /**
     * Seek step in seconds for the back-seek button; setOnSeekBtnClick negates it and converts it,
     * so the callback receives -30000 ms.
     */
    private static final int BUTTON_SEEK_VALUE = 30;

    @Bindable
    public String getTitle() { return title; }
    /**
     * The value is assigned before notifyPropertyChanged, so an observer that reads getTitle in
     * response already sees the new title; the same order holds in every setter here.
     */
    public void setTitle(String title) { this.title = title; notifyPropertyChanged(174); }
    private String title;

    @Bindable
    public String getSecondTitle() { return secondTitle; }
    public void setSecondTitle(String secondTitle) { this.secondTitle = secondTitle; notifyPropertyChanged(156); }
    private String secondTitle;

    @Bindable
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; notifyPropertyChanged(128); }
    private String owner;

    @Bindable
    public String getCastString() { return castString; }
    /**
     * An empty cast text is stored as null, so getCastString never returns an empty string; for
     * example "" becomes null, while "Living room" and null are stored as given.
     */
    public void setCastString(String castString) { this.castString = (castString != null && castString.isEmpty()) ? null : castString; notifyPropertyChanged(11); }
    private String castString;

    @Bindable
    public boolean isOwnerChannelIconVisible() { return isOwnerChannelIconVisible; }
    public void setOwnerChannelIconVisible(boolean isOwnerChannelIconVisible) { this.isOwnerChannelIconVisible = isOwnerChannelIconVisible; notifyPropertyChanged(130); }
    private boolean isOwnerChannelIconVisible;

    @Bindable
    public boolean isShouldShowIconBlackBg() { return shouldShowIconBlackBg; }
    public void setShouldShowIconBlackBg(boolean shouldShowIconBlackBg) { this.shouldShowIconBlackBg = shouldShowIconBlackBg; notifyPropertyChanged(160); }
    private boolean shouldShowIconBlackBg;

    @Bindable
    public boolean isQualityButtonAsStaticIcon() { return qualityButtonAsStaticIcon; }
    public void setQualityButtonAsStaticIcon(boolean qualityButtonAsStaticIcon) { this.qualityButtonAsStaticIcon = qualityButtonAsStaticIcon; notifyPropertyChanged(146); }
    private boolean qualityButtonAsStaticIcon;

    /**
     * Starts at 2 rather than the int default of 0, so views bound to getType see 2 until setType
     * is first called.
     */
    private int type = 2;
    @Bindable
    public int getType() { return type; }
    public void setType(int val) { this.type = val; notifyPropertyChanged(177); }

    @Bindable
    public String getTypeString() { return typeString; }
    public void setTypeString(String val) { this.typeString = val; notifyPropertyChanged(178); }
    private String typeString;

    @Bindable
    public String getNextString() { return nextString; }
    public void setNextString(String nextString) { this.nextString = nextString; notifyPropertyChanged(88); }
    private String nextString;

    @Bindable
    public String getNextTitle() { return nextTitle; }
    public void setNextTitle(String nextTitle) { this.nextTitle = nextTitle; notifyPropertyChanged(90); }
    private String nextTitle;

    @Bindable
    public String getNextSubtitle() { return nextSubtitle; }
    public void setNextSubtitle(String nextSubtitle) { this.nextSubtitle = nextSubtitle; notifyPropertyChanged(89); }
    private String nextSubtitle;

    @Bindable
    public boolean isFullScreenEnabled() { return fullScreenEnabled; }
    public void setFullScreenEnabled(boolean fullScreenEnabled) { this.fullScreenEnabled = fullScreenEnabled; notifyPropertyChanged(45); }
    private boolean fullScreenEnabled;

    @Bindable
    public boolean isPlaying() { return isPlaying; }
    public void setPlaying(boolean playing) { isPlaying = playing; notifyPropertyChanged(141); }
    private boolean isPlaying;

    @Bindable
    public boolean isPlaybackControlsEnabled() { return playbackControlsEnabled; }
    public void setPlaybackControlsEnabled(boolean playbackControlsEnabled) { this.playbackControlsEnabled = playbackControlsEnabled; notifyPropertyChanged(139); }
    private boolean playbackControlsEnabled;

    @Bindable
    public boolean isHeroImageEnabled() { return heroImageEnabled; }
    public void setHeroImageEnabled(boolean heroImageEnabled) { this.heroImageEnabled = heroImageEnabled; notifyPropertyChanged(50); }
    private boolean heroImageEnabled;

    @Bindable
    public boolean isRestartEnabled() { return restartEnabled; }
    public void setRestartEnabled(boolean restartEnabled) { this.restartEnabled = restartEnabled; notifyPropertyChanged(154); }
    private boolean restartEnabled;

    @Bindable
    public boolean isInFullscreenView() { return inFullscreenView; }
    public void setInFullscreenView(boolean isFullscreen) { this.inFullscreenView = isFullscreen; notifyPropertyChanged(55); }
    private boolean inFullscreenView;

    @Bindable
    public boolean isChannelListEnabled() { return channelListEnabled; }
    public void setChannelListEnabled(boolean channelListEnabled) { this.channelListEnabled = channelListEnabled; notifyPropertyChanged(14); }
    private boolean channelListEnabled;

    @Bindable
    public Runnable getOnPlayPauseClick() { return onPlayPauseClick; }
    public void setOnPlayPauseClick(Runnable onPlayPauseClick) { this.onPlayPauseClick = onPlayPauseClick; notifyPropertyChanged(113); }
    private Runnable onPlayPauseClick;

    @Bindable
    public Runnable getOnBackSeekBtnClick() { return onBackSeekBtnClick; }
    /**
     * Private: its only caller is setOnSeekBtnClick, which builds the Runnable from a seek client
     * instead of taking one directly.
     */
    private void setOnBackSeekBtnClick(Runnable onBackSeekBtnClick) { this.onBackSeekBtnClick = onBackSeekBtnClick; notifyPropertyChanged(93); }
    private Runnable onBackSeekBtnClick;

    @Bindable
    public Runnable getOnRestartClick() { return onRestartClick; }
    public void setOnRestartClick(Runnable onRestartClick) { this.onRestartClick = onRestartClick; notifyPropertyChanged(120); }
    private Runnable onRestartClick;

    @Bindable
    public Runnable getOnLiveClick() { return onLiveClick; }
    public void setOnLiveClick(Runnable onLiveClick) { this.onLiveClick = onLiveClick; notifyPropertyChanged(103); }
    private Runnable onLiveClick;

    @Bindable
    public boolean isBlockClicks() { return blockClicks; }
    public void setBlockClicks(boolean blockClicks) { this.blockClicks = blockClicks; notifyPropertyChanged(6); }
    private boolean blockClicks;

    /**
     * Package-private entry point for the back-seek button. The lambda captures seekCallback and,
     * each time the Runnable runs, passes TimeUnit.SECONDS.toMillis(-30) = -30000, a negative
     * offset in milliseconds. Nothing is sent to the callback when this method is called; it is
     * only called when the stored Runnable runs.
     */
    void setOnSeekBtnClick(Client<Long> seekCallback) {
         setOnBackSeekBtnClick(() -> seekCallback.give(TimeUnit.SECONDS.toMillis(-BUTTON_SEEK_VALUE)));
    }

    @Bindable
    public boolean isPlaybackStarted() { return playbackStarted; }
    public void setPlaybackStarted(boolean playbackStarted) { this.playbackStarted = playbackStarted; notifyPropertyChanged(140); }
    private boolean playbackStarted;

    @Bindable
    public Runnable getOnRecordClick() { return onRecordClick; }
    public void setOnRecordClick(Runnable onRecordClick) { this.onRecordClick = onRecordClick; notifyPropertyChanged(115); }
    private Runnable onRecordClick;

    @Bindable
    public boolean isRecorded() {
        return recorded;
    }

    /**
     * Same store-then-notify order as the one-line setters above, only spread over several lines.
     */
    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
        notifyPropertyChanged(148);
    }
    private boolean recorded;

    /**
     * Package-private constructor; all fields start at Java defaults (false or null) except type,
     * which starts at 2.
     */
    DefaultPlayerControlsVM() {}
}
