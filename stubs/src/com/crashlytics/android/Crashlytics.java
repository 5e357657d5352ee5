// Stand-in for Crashlytics (com.crashlytics.android), not served: crash reporting with no service, so nothing is collected or sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit. There is no crash reporting service here: every call is accepted and
 * nothing is kept.
 */
public class Crashlytics extends Kit {

    public Crashlytics() {
    }

    public static void setUserName(String name) {
    }

    public static void setUserIdentifier(String identifier) {
    }
}
