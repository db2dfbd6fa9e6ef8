/*
 * Merges the DRM agent MediaPlayer's error, seek-complete, completion, prepared and info listener
 * interfaces into one type, so one object can receive all five player events.
 */
package app.keys;

import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

public interface MediaPlayerListener
        extends MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener,
MediaPlayer.OnInfoListener {

    @Override
    void onCompletion(MediaPlayer mp);

    @Override
    boolean onError(MediaPlayer mp,
                    int what, int extra);

    @Override
    boolean onInfo(MediaPlayer mp,
                   int what, int extra);

    @Override
    void onPrepared(MediaPlayer mp);

    @Override
    void onSeekComplete(MediaPlayer mp);

}
