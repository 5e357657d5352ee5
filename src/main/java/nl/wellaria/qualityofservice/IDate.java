/*
 * Millisecond clock that QoSManager and SessionEventTracker read for all their timing.
 */
package nl.wellaria.qualityofservice;

public interface IDate {

    long getCurrentTimeMillis();
}
