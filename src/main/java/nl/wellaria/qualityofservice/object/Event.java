/*
 * One entry in the report's event list: either a state change that carries old and new
 * StateChangeValues, or a player error that carries a message. Each entry also has a sequence
 * number and the time passed since the session started. Setters fill the fields, and Gson writes
 * them under short keys. equals and hashCode cover every field.
 */
package nl.wellaria.qualityofservice.object;

import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("et")
    private EventType eventType;

    @SerializedName("seq")
    private int sequenceNumber;

    /**
     * Written through the StateChangeValue serializer when the reporter's Gson is used, so -1
     * fields of this value are left out.
     */
    @SerializedName("old")
    private StateChangeValue oldStateChangeValue;

    @SerializedName("new")
    private StateChangeValue newStateChangeValue;

    @SerializedName("msg")
    private String playerErrorMessage;

    @SerializedName("st")
    private long timePassedSinceSessionStarted;

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setOldStateChangeValue(StateChangeValue oldStateChangeValue) {
        this.oldStateChangeValue = oldStateChangeValue;
    }

    public void setNewStateChangeValue(StateChangeValue newStateChangeValue) {
        this.newStateChangeValue = newStateChangeValue;
    }

    /**
     * Stores the message shown under the "msg" key.
     */
    public void setPlayerErrorMess(String playerErrorMess) {
        playerErrorMessage = playerErrorMess;
    }

    public void setTimePassedSinceSessionStarted(long timePassedSinceSessionStarted) {
        this.timePassedSinceSessionStarted = timePassedSinceSessionStarted;
    }

    /**
     * Written to JSON as "sc" or "pe".
     */
    public enum EventType {
        @SerializedName("sc")
        STATE_CHANGE, @SerializedName("pe")
        PLAYER_ERROR
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (sequenceNumber != event.sequenceNumber) return false;
        if (timePassedSinceSessionStarted != event.timePassedSinceSessionStarted) return false;
        if (eventType != event.eventType) return false;
        // Null-safe comparison: two null values count as equal.
        if (oldStateChangeValue != null ? !oldStateChangeValue.equals(event.oldStateChangeValue) : event.oldStateChangeValue != null)
            return false;
        if (newStateChangeValue != null ? !newStateChangeValue.equals(event.newStateChangeValue) : event.newStateChangeValue != null)
            return false;
        return playerErrorMessage != null ? playerErrorMessage.equals(event.playerErrorMessage) : event.playerErrorMessage == null;
    }

    @Override
    public int hashCode() {
        // eventType must be set before hashing, because this call throws NullPointerException on
        // null, while equals accepts a null type.
        int result = eventType.hashCode();
        result = 31 * result + sequenceNumber;
        result = 31 * result + (oldStateChangeValue != null ? oldStateChangeValue.hashCode() : 0);
        result = 31 * result + (newStateChangeValue != null ? newStateChangeValue.hashCode() : 0);
        result = 31 * result + (playerErrorMessage != null ? playerErrorMessage.hashCode() : 0);
        // Folds the 64-bit long into an int by XORing its upper and lower halves.
        result = 31 * result + (int) (timePassedSinceSessionStarted ^ (timePassedSinceSessionStarted >>> 32));
        return result;
    }
}
