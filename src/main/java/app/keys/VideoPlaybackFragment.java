package app.keys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import helpers.StringDecoder;

import it.sky.river.broadcast.PlayerBroadcastReceiver;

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
        try {
            int startPosition = getArguments().getInt(ARG_START_POSITION);
            boolean autoPlay = getArguments().getBoolean(ARG_AUTO_PLAY);
            Intent sourceReady = new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0008', '\u0004'), '\u0051', '\u0000'));
            sourceReady.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0052', '\u0000'), '\u009b', '\u0002'), getArguments().getString(ARG_URL));
            sourceReady.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u002d', '\u0005'), '\u0076', '\u0001'), autoPlay);
            send(sourceReady);
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            if (autoPlay) {
                mp.start();
                Intent started = new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u004c', '\u0000'), '\u0095', '\u0002'));
                started.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0071', '\u0003'), '\u00ba', '\u0005'), Math.max(startPosition, 0));
                send(started);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            sendPosition(mp);
            send(new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0030', '\u0002'), '\u0079', '\u0004')));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        try {
            sendPosition(mp);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            sendError(what, String.valueOf(extra));
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, MediaPlayer.OnErrorEventType onErrorEventType, Object errorData) {
        try {
            sendError(onErrorEventType.ordinal(), onErrorEventType.name());
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void sendPosition(MediaPlayer mp) throws Throwable {
        Intent position = new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u00c1', '\u0005'), '\u00a0', '\u0001'));
        position.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u00e6', '\u0000'), '\u002f', '\u0002'), (int) mp.getCurrentPosition());
        send(position);
    }

    private void sendError(int code, String source) throws Throwable {
        Intent error = new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u002a', '\u0002'), '\u0073', '\u0004'));
        error.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0099', '\u0001'), '\u00e2', '\u0003'), code);
        error.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0074', '\u0000'), '\u00bd', '\u0002'), source);
        error.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u004f', '\u0003'), '\u0098', '\u0005'), getArguments().getString(ARG_URL));
        send(error);
    }

    private void send(Intent event) {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(event);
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
