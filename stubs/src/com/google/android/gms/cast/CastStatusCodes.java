// Stand-in for the Cast SDK (com.google.android.gms.cast), not served in a fitting version: status codes the project switches on.
package com.google.android.gms.cast;

/**
 * The Cast status codes the project's error handling names.
 */
public final class CastStatusCodes {

    public static final int CANCELED = 2002;
    public static final int NETWORK_ERROR = 7;
    public static final int TIMEOUT = 15;

    private CastStatusCodes() {
    }
}
