/*
 * Runnable that forwards one bandwidth sample to the player's info listener. It sends the sample
 * first as the bandwidth event type and then again with a fixed integer code.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

final class BandwidthTask implements Runnable {

    final ExoMediaPlayer player;
    final long bandwidth;

    BandwidthTask(final ExoMediaPlayer player, final long bandwidth) {
        this.player = player;
        this.bandwidth = bandwidth;
    }

    @Override
    public final void run() {
        if (this.player.infoListener != null) {
            // The long sample is cast to int, so values above Integer.MAX_VALUE wrap around.
            this.player.infoListener.onInfo(this.player, MediaPlayer.OnInfoEventType.MEDIA_INFO_BANDWIDTH, (int) this.bandwidth);
            this.player.infoListener.onInfo(this.player, 1002, (int) this.bandwidth);
        }
    }

}
