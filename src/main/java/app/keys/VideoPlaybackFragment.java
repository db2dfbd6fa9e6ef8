package app.keys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.PlayerFragment;

import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

public class VideoPlaybackFragment extends PlayerFragment implements MediaPlayerListener, SurfaceCallback {

    private static final String ARG_START_POSITION = "startPosition";
    private static final String ARG_URL = "url";
    private static final String ARG_AUTO_PLAY = "autoPlay";

    private SurfaceHolder surfaceHolder;

    public static VideoPlaybackFragment newInstance(int startPosition, String url, boolean autoPlay) {
        VideoPlaybackFragment fragment = new VideoPlaybackFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_START_POSITION, startPosition);
        arguments.putString(ARG_URL, url);
        arguments.putBoolean(ARG_AUTO_PLAY, autoPlay);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            startPlayback(getArguments().getString(ARG_URL), true);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        releasePlayer();
    }

    @Override
    public void onStreamReady(String url) {
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int startPosition = getArguments().getInt(ARG_START_POSITION);
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        if (getArguments().getBoolean(ARG_AUTO_PLAY)) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, MediaPlayer.OnErrorEventType onErrorEventType, Object errorData) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, MediaPlayer.OnInfoEventType onInfoEventType, Object eventData) {
        return false;
    }

    @Override
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        retrievedPlayer = null;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public void refresh() {
        if (mediaPlayer != null && surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
