/*
 * Runnable that calls the player's completion listener, and does nothing if that listener is null
 * when it runs.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

final class CompletionTask implements Runnable {

    final ExoMediaPlayer player;

    CompletionTask(final ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player.completionListener != null) {
            this.player.completionListener.onCompletion(this.player);
        }
    }
}
