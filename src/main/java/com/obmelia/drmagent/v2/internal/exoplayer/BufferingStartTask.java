/*
 * Runnable that tells the info listener buffering has started, once as the buffering-start event
 * type and once with a fixed integer code. Each call passes the delegate's buffered percentage as
 * read when the task runs.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

final class BufferingStartTask implements Runnable {

    final ExoMediaPlayer player;

    BufferingStartTask(final ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player.infoListener != null) {
            this.player.infoListener.onInfo(this.player, MediaPlayer.OnInfoEventType.MEDIA_INFO_BUFFERING_START, this.player.exoPlayer.getBufferedPercentage());
            this.player.infoListener.onInfo(this.player, 701, this.player.exoPlayer.getBufferedPercentage());
        }
    }

}
