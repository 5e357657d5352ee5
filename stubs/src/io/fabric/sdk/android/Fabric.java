// Stand-in for the Fabric SDK (io.fabric.sdk.android), not served: starting kits, of which none does anything here.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts the given kits. They have nothing to start, so this only hands back the instance.
 */
public class Fabric {

    private static Fabric instance;

    Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        return instance;
    }
}
