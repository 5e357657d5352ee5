package nl.wellaria.qualityofservice;

public interface IQoSBackoffStorage {
    /**
     * @return The stored QoS backoff time, used by {@link QoSManager} when it starts reporting.
     */
    long getBackoff();

    /**
     * Stores the QoS backoff time. {@link QoSManager} calls this when a QoS session ends.
     * @param backoffTimeMilliseconds The new backoff time in milliseconds.
     */
    void setBackoff(long backoffTimeMilliseconds);
}
