/*
 * Runnable that carries an error code and an extra value to the player's error listener. When it
 * runs, it turns the integer code into an error event type with OnErrorEventType.fromValue.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

final class ErrorTask implements Runnable {

    final ExoMediaPlayer player;
    final int errorCode;
    final int extra;

    ErrorTask(final ExoMediaPlayer player, final int errorCode, final int extra) {
        this.player = player;
        this.errorCode = errorCode;
        this.extra = extra;
    }

    @Override
    public final void run() {
        if (this.player.errorListener != null) {
            this.player.errorListener.onError(this.player, MediaPlayer.OnErrorEventType.fromValue(this.errorCode), this.extra);
        }
    }

}
