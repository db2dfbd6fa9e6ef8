// Stand-in for the cast framework's MediaStatus: a receiver's player state (none on this machine).
package com.google.android.gms.cast;

public final class MediaStatus {

    private final int playerState;

    private MediaStatus(int playerState) {
        this.playerState = playerState;
    }

    public int getPlayerState() {
        return playerState;
    }
}
