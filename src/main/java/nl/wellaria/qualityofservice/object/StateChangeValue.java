/*
 * One side of a state change inside an Event: connection type, bitrate, player state and average
 * observed bitrate. Numeric fields start at -1, meaning unset, and StateChangeValueSerializer
 * drops them. A null connection type is left out by Gson's default settings. equals and hashCode
 * compare all four fields.
 */
package nl.wellaria.qualityofservice.object;

import com.google.gson.annotations.SerializedName;

public class StateChangeValue {

    @SerializedName("ct")
    private QoSObject.ConnectionType dataConnectionType;

    /**
     * -1 means not set; the serializer removes "br" in that case.
     */
    @SerializedName("br")
    private long bitRate = -1;

    @SerializedName("ps")
    private int playerState = -1;

    @SerializedName("aob")
    private long averageObservedBitrate = -1;

    /**
     * Package-private so that StateChangeValueSerializer in the same package can check for the -1
     * value.
     */
    long getBitRate() {
        return bitRate;
    }

    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public void setDataConnectionType(QoSObject.ConnectionType dataConnectionType) {
        this.dataConnectionType = dataConnectionType;
    }

    long getAverageObservedBitrate() {
        return averageObservedBitrate;
    }

    public void setAverageObservedBitrate(long averageObservedBitrate) {
        this.averageObservedBitrate = averageObservedBitrate;
    }

    public enum StateChangeType {
        BITRATE, PLAYER_STATE, DATA_CONNECTION_TYPE, AVERAGE_OBSERVED_BITRATE
    }

    /**
     * Each constant carries a bit index from 0 to 5 in bitToChange.
     */
    public enum PlayerStateChangeType {
        INIT(0),
        PAUSED(1),
        TIME_SWIFT(2),
        SEEKING(3),
        BUFFERING(4),
        PLAYING(5);

        public final int bitToChange;

        PlayerStateChangeType(int bitToChange) {
            this.bitToChange = bitToChange;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StateChangeValue that = (StateChangeValue) o;

        // Two unset values (both -1) count as equal.
        if (bitRate != that.bitRate) return false;
        if (playerState != that.playerState) return false;
        if (dataConnectionType != that.dataConnectionType) return false;
        return averageObservedBitrate == that.averageObservedBitrate;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XORing its two halves, as done for the long in Event.
        int result = (int) (bitRate ^ (bitRate >>> 32));
        result = 31 * result + playerState;
        result = 31 * result + (dataConnectionType != null ? dataConnectionType.hashCode() : 0);
        result = 31 * result + (int) (averageObservedBitrate ^ (averageObservedBitrate >>> 32));
        return result;
    }

}
