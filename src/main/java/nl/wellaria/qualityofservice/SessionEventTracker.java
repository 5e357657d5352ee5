/*
 * Turns the QoS changes of one session into a list of numbered, time-stamped events. Bitrate,
 * connection type, player state and average observed bitrate go through recordStateChange, which
 * keeps the last value of each kind. It adds an event holding the old and new values only when the
 * new value differs. Player errors are always added. drainEvents first flushes the
 * observed-bitrate average, then returns the live list, which the caller copies before clearEvents
 * empties it.
 */
package nl.wellaria.qualityofservice;

import java.util.ArrayList;
import java.util.HashMap;

import nl.wellaria.qualityofservice.object.Event;
import nl.wellaria.qualityofservice.object.QoSObject;
import nl.wellaria.qualityofservice.object.StateChangeValue;

class SessionEventTracker {

    private final IDate date;
    /**
     * Numbers every event of the session in creation order; clearEvents does not reset it.
     */
    private int sequenceNumber = 0;
    private final ArrayList<Event> events = new ArrayList<>();
    /**
     * Last recorded value of each kind, kept across drains so that comparisons span reports.
     */
    private final HashMap<StateChangeValue.StateChangeType, StateChangeValue> stateValues = new HashMap<>();
    private final long sessionStartTime;
    private int observedBitrateCount = 0;
    private long observedBitrateSum = 0;

    SessionEventTracker(long sessionStartTime, IDate date) {
        this.sessionStartTime = sessionStartTime;
        this.date = date;
    }

    void recordBitRate(long bitRate) {

        StateChangeValue bitRateValue = new StateChangeValue();
        bitRateValue.setBitRate(bitRate);
        recordStateChange(StateChangeValue.StateChangeType.BITRATE, bitRateValue);
    }

    void recordConnectionType(QoSObject.ConnectionType connectionType) {

        StateChangeValue connectionTypeValue = new StateChangeValue();
        connectionTypeValue.setDataConnectionType(connectionType);
        recordStateChange(StateChangeValue.StateChangeType.DATA_CONNECTION_TYPE, connectionTypeValue);
    }

    void recordObservedBitRate(long observedBitRate) {

        observedBitrateCount++;
        observedBitrateSum += observedBitRate;
    }

    void recordPlayerState(StateChangeValue.PlayerStateChangeType playerStateChange, boolean isActive) {

        StateChangeValue stateChangeValue;

        int playerStateValue;

        // Player state is a bit set in which each PlayerStateChangeType owns one bit. The new
        // value starts from the last recorded bits, or 0 for the first change.
        StateChangeValue v = stateValues.get(StateChangeValue.StateChangeType.PLAYER_STATE);
        int playerStateBits = v != null ? v.getPlayerState() : 0;
        playerStateValue = computePlayerStateBits(playerStateBits, playerStateChange, isActive);
        stateChangeValue = new StateChangeValue();
        stateChangeValue.setPlayerState(playerStateValue);

        recordStateChange(StateChangeValue.StateChangeType.PLAYER_STATE, stateChangeValue);
    }

    private int computePlayerStateBits(int initialBits, StateChangeValue.PlayerStateChangeType playerStateChange,
                                       boolean isActive) {
        int newBits = applyBit(initialBits, playerStateChange.bitToChange, isActive);
        // PLAYING turning off also clears the INIT bit. PAUSED on clears both INIT and PLAYING,
        // and PAUSED off sets both again.
        if (playerStateChange == StateChangeValue.PlayerStateChangeType.PLAYING && !isActive) {
            newBits = applyBit(newBits, StateChangeValue.PlayerStateChangeType.INIT.bitToChange, false);
        }
        if (playerStateChange == StateChangeValue.PlayerStateChangeType.PAUSED) {
            newBits = applyBit(newBits, StateChangeValue.PlayerStateChangeType.INIT.bitToChange, !isActive);
            newBits = applyBit(newBits, StateChangeValue.PlayerStateChangeType.PLAYING.bitToChange, !isActive);
        }
        return newBits;
    }

    /**
     * Example: for bitToChange 2, on ORs in 4 (binary 100) and off ANDs with ~4; other bits are
     * left unchanged.
     */
    private int applyBit(int initialBits, int bitToChange, boolean shouldBeOn) {
        int updatedBits;
        if (shouldBeOn) {
            updatedBits = initialBits | (1 << bitToChange);
        } else {
            updatedBits = initialBits & ~(1 << bitToChange);
        }

        return updatedBits;
    }


    void recordPlayerError(String msg) {

        Event playerErrorEvent = createEvent(Event.EventType.PLAYER_ERROR);
        playerErrorEvent.setPlayerErrorMess(msg);

        events.add(playerErrorEvent);
    }

    ArrayList<Event> drainEvents() {
        flushAverageBitrate();

        return events;
    }

    private void flushAverageBitrate() {
        // Skipped when there are no samples, which also avoids dividing by zero. Example: samples
        // 1000 and 2001 average to 1500 by integer division.
        if (observedBitrateCount != 0) {

            StateChangeValue averageObservedBitrateValue = new StateChangeValue();
            averageObservedBitrateValue.setAverageObservedBitrate(observedBitrateSum / observedBitrateCount);
            recordStateChange(StateChangeValue.StateChangeType.AVERAGE_OBSERVED_BITRATE, averageObservedBitrateValue);

            observedBitrateSum = 0;
            observedBitrateCount = 0;
        }
    }

    void clearEvents() {

        events.clear();
    }

    private void recordStateChange(StateChangeValue.StateChangeType changeType, StateChangeValue value) {

        // equals on a missing previous value is false, so the first value of each kind always
        // produces an event.
        if (!value.equals(stateValues.get(changeType))) {

            Event stateChangeEvent = createEvent(Event.EventType.STATE_CHANGE);
            stateChangeEvent.setNewStateChangeValue(value);
            // Read before the put, so the event holds the value being replaced, or null the first
            // time.
            stateChangeEvent.setOldStateChangeValue(stateValues.get(changeType));

            stateValues.put(changeType, value);
            events.add(stateChangeEvent);
        }
    }

    private Event createEvent(Event.EventType eventType) {

        Event event = new Event();
        event.setEventType(eventType);
        event.setSequenceNumber(sequenceNumber);
        sequenceNumber++;
        // Offset in milliseconds from the start of the tracker's session.
        event.setTimePassedSinceSessionStarted(date.getCurrentTimeMillis() - sessionStartTime);

        return event;
    }
}
