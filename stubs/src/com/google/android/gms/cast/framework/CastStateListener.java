// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: cast state callback.
package com.google.android.gms.cast.framework;

public interface CastStateListener {

    void onCastStateChanged(int newState);
}
