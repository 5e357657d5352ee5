/*
 * Device and app details that QoSManager reads once, in its constructor.
 */
package nl.wellaria.qualityofservice;

public interface IDeviceInfo {

    String getOperatingSystemVersion();

    String getApplicationVersion();

    String getDeviceModel();

    String getPlayerVersion();

    String getDeviceSerial();
}
