// Stand-in for the Cast SDK (com.google.android.gms.cast), not served in a fitting version: a receiver's player status.
package com.google.android.gms.cast;

/**
 * A receiver's player status, as the stand-in receiver's media client reports it.
 */
public class MediaStatus {

    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    private final int playerState;

    public MediaStatus(int playerState) {
        this.playerState = playerState;
    }

    public int getPlayerState() {
        return playerState;
    }
}
