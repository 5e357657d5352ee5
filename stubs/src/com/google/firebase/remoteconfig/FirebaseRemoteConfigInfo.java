// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), not served in a fitting version: facts about the last fetch.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {

    /** When the last successful fetch was, in ms since the epoch, or -1 when none was. */
    long getFetchTimeMillis();
}
