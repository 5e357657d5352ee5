// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), not served in a fitting version: no config server, so nothing is ever fetched.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Remote config with no server to ask: a fetch fails at once, so there is never anything to
 * activate and no successful fetch time.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** False: nothing was ever fetched, so nothing is activated. */
    public boolean activateFetched() {
        return false;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return () -> -1L;
    }

    /** A task already failed: there is no config server to fetch from. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("no remote config server"));
    }
}
