/*
 * Runnable posted when the delegate reports a drawn surface. It tells the info listener rendering
 * has started, as the rendering-start event type and then with a fixed integer code, both with
 * value 0.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

final class RenderingStartTask implements Runnable {

    final ExoMediaPlayer player;

    RenderingStartTask(final ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player.infoListener != null) {
            this.player.infoListener.onInfo(this.player, MediaPlayer.OnInfoEventType.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            this.player.infoListener.onInfo(this.player, 3, 0);
        }
    }

}
