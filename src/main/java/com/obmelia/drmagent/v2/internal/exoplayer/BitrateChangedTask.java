/*
 * Runnable posted when the delegate reports a new bitrate. It passes the format's bitrate to the
 * info listener twice, under the quality-level-change event type and under a fixed integer code,
 * and skips both calls if the listener was cleared before it ran.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

final class BitrateChangedTask implements Runnable {

    final ExoMediaPlayer player;
    final Format format;

    BitrateChangedTask(final ExoMediaPlayer player, final Format format) {
        this.player = player;
        this.format = format;
    }

    @Override
    public final void run() {
        if (this.player.infoListener != null) {
            this.player.infoListener.onInfo(this.player, MediaPlayer.OnInfoEventType.MEDIA_INFO_VIDEO_QUALITY_LEVEL_CHANGE, this.format.bitrate);
            this.player.infoListener.onInfo(this.player, 1003, this.format.bitrate);
        }
    }

}
