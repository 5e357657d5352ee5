/*
 * Lists what PlayerStatsController reads from the player: whether to send stats, the current
 * progress, the media identity, optional display names for QoS content, QoS player controls and
 * the connectivity manager. The getters marked nullable may return null.
 */
package app.norvator.tv.norvator.stats;

import android.net.ConnectivityManager;
import android.support.annotation.Nullable;

import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.controls.QoSPlayerControls;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;

public interface PlayerStatsModel {
    @Nullable
    QoSPlayerControls getQoSPlayerControls();

    boolean shouldSendStats();

    /**
     * A value of zero or less is sent as no start position.
     */
    long getProgress();

    @Nullable
    String getOptEpgName();

    @Nullable
    String getOptChannelName();

    @Nullable
    String getOptMovieName();

    MediaIdentifier getMediaIdentifier();

    ConnectivityManager getConnectivityManager();

    void setPresenter(AbstractPlayerPresenter presenter);
}
