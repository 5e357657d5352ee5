/*
 * Clock abstraction for the QoS view manager, so timing can come from a replaceable source.
 */
package app.norvator.tv.norvator.stats.qos;

public interface QoSDate {
    long getCurrentTimeMillis();
}
