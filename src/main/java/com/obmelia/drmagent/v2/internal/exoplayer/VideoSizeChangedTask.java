/*
 * Runnable that hands the width and height captured when it was posted to the player's video-size
 * listener. It skips the call if that listener has been cleared by the time it runs.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

final class VideoSizeChangedTask implements Runnable {

    final ExoMediaPlayer player;
    final int width;
    final int height;

    VideoSizeChangedTask(final ExoMediaPlayer player, final int width, final int height) {
        this.player = player;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        if (this.player.videoSizeChangedListener != null) {
            this.player.videoSizeChangedListener.onVideoSizeChanged(this.player, this.width, this.height);
        }
    }


}
