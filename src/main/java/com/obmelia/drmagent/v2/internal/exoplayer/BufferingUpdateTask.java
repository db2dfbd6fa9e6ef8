/*
 * Runnable that passes the delegate's buffered percentage, read when it runs rather than when
 * posted, to the player's buffering-update listener.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

final class BufferingUpdateTask implements Runnable {

    final ExoMediaPlayer player;

    BufferingUpdateTask(final ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player.bufferingUpdateListener != null) {
            this.player.bufferingUpdateListener.onBufferingUpdate(this.player, this.player.exoPlayer.getBufferedPercentage());
        }
    }

}
