/*
 * Wall-clock QoSDate backed by System.currentTimeMillis, so measured delays shift if the device
 * clock changes.
 */
package app.norvator.tv.norvator.stats.qos;

public class QosDateImpl implements QoSDate {

    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

}
