// Stand-in for the Cast SDK (com.google.android.gms.cast), not served in a fitting version: a cast receiver device.
package com.google.android.gms.cast;

/**
 * A cast receiver. None is ever found here, so nothing outside this package makes one.
 */
public class CastDevice {

    private final String friendlyName;

    CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
