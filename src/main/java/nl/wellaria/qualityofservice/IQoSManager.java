package nl.wellaria.qualityofservice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.wellaria.qualityofservice.object.QoSObject;
import nl.wellaria.qualityofservice.object.StateChangeValue;

public interface IQoSManager {

    /**
     * Set brand name
     *
     * @param brandName string
     */
    void setBrandName(@NonNull String brandName);

    /**
     * Set community name
     * @param communityName string
     */
    void setCommunity(@NonNull String communityName);

    /**
     * Initialize a new QoSObject, discarding the previous session.
     */
    void startNewSession();

    /**
     * Set basic playback properties associated with a gathered data segment.
     *
     * @param streamUrl  The url of the stream.
     * @param assetId    The id (name) of the asset.
     * @param assetType  The asset type used.
     * @param videotype  The video type.
     */
    void setContent(@NonNull String streamUrl, @NonNull String assetId, @NonNull QoSObject.AssetType assetType, @Nullable String channelName,
                    @Nullable String movieTitle, @Nullable String epgName, @NonNull int videotype);

    /**
     * Set the bit rate of the stream.
     *
     * @param bitRate The bit rate of the stream.
     */
    void setBitRate(long bitRate);

    /**
     * Set the connection type.
     *
     * @param connectionType The connection type.
     */
    void setConnectionType(QoSObject.ConnectionType connectionType);

    /**
     * Set the player state changes.
     *
     * @param playerState The player state type of the player state change.
     * @param shouldBeSet TRUE if the state will become active. FALSE if the state became deactive.
     */
    void setPlayerState(StateChangeValue.PlayerStateChangeType playerState, boolean
            shouldBeSet);

    /**
     * Set the observed bit rate of the video that the player is currently playing.
     *
     * @param observedBitRate The observed bit rate.
     */
    void setObservedBitRate(long observedBitRate);

    /**
     * Add the number of dropped frames of the current playing video.
     *
     * @param droppedFrames The number of frames that were dropped since the previous check.
     */
    void addDroppedFrames(int droppedFrames);

    /**
     * Set an error on the player.
     *
     * @param msg The error message.
     */
    void setPlayerError(String msg);

    /**
     * Reset the aggregating data and the event list and increase the sequence number.
     */
    void resetQos();

    /**
     * Stop the QoS reporting and finish the QoS session.
     */
    void endSession();

    QoSObject getQoSObjectForSend();
}
