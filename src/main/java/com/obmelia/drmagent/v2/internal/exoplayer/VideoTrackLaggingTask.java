/*
 * Runnable posted for each dropped-frames report. It passes the dropped frame count to the info
 * listener under the track-lagging event type and again with a fixed integer code.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

final class VideoTrackLaggingTask implements Runnable {

    final ExoMediaPlayer player;
    final int droppedFrames;

    VideoTrackLaggingTask(final ExoMediaPlayer player, final int droppedFrames) {
        this.player = player;
        this.droppedFrames = droppedFrames;
    }

    @Override
    public final void run() {
        if (this.player.infoListener != null) {
            this.player.infoListener.onInfo(this.player, MediaPlayer.OnInfoEventType.MEDIA_INFO_VIDEO_TRACK_LAGGING, this.droppedFrames);
            this.player.infoListener.onInfo(this.player, 700, this.droppedFrames);
        }
    }

}
