// Stand-in for the Cast SDK (com.google.android.gms.cast), not served in a fitting version: a cast receiver device.
package com.google.android.gms.cast;

/**
 * A cast receiver; the stand-in CastContext makes one when a test makes a device available.
 */
public class CastDevice {

    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
