// Stand-in for Firebase Crash Reporting (com.google.firebase.crash), not served in a fitting version: no crash reports are collected.
package com.google.firebase.crash;

/**
 * There is no crash reporting service here: the switch is accepted and nothing is collected.
 */
public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void setCrashCollectionEnabled(boolean enabled) {
    }
}
