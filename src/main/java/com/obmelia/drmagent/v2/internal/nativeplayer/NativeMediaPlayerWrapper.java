/*
 * Adapts an android.media.MediaPlayer to the BaseMediaPlayer API by forwarding each control and
 * query call straight to the wrapped player. Each listener setter registers a native listener that
 * reposts the event through the inherited handler, so application listeners receive this wrapper,
 * not the native player. The error and info paths also block the native callback thread until the
 * posted runnable reports whether the listener handled the event, or until 10 seconds pass.
 * Passing a null listener registers null on the native player, clearing any earlier bridge.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.mediaplayer.BaseMediaPlayer;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.mediaplayer.CodecCounters;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnBufferingUpdateListener;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnCompletionListener;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnErrorEventType;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnErrorListener;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnInfoEventType;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnInfoListener;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnPreparedListener;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnSeekCompleteListener;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer.OnVideoSizeChangedListener;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A media player wrapper that redirects all attribute calls to the native media player and keeps
 * track of the individual callbacks.
 */
public final class NativeMediaPlayerWrapper extends BaseMediaPlayer {
    /**
     * Set once in the constructor and never reassigned; every forwarded call and
     * retrieveMediaPlayer() use this instance.
     */
    private MediaPlayer mediaPlayer;

    public NativeMediaPlayerWrapper(DRMContentImpl drmContent, PlayerType playerType, Looper callbackLooper,
            MediaPlayer mediaPlayer) {
        // The base constructor takes the looper before the player type, the reverse of this
        // constructor's parameter order.
        super(drmContent, callbackLooper, playerType);

        // Rejects a null player up front, before any forwarding method can be called on it.
        DRMUtilities.checkNotNull("mediaPlayer", mediaPlayer);

        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Leaves the given counters untouched; nothing is read from the native player here.
     */
    @Override
    public void updateCodecCounters(CodecCounters counters) {
    }

    @Override
    public void attachAuxEffect(int effectId) {
        mediaPlayer.attachAuxEffect(effectId);
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        // Returns false whatever was passed to setLooping; the native player's looping flag is not
        // read.
        return false;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        mediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public Object retrieveMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // The native call takes int milliseconds, so the long is narrowed. Values up to
        // 2,147,483,647 ms (about 24.8 days) pass unchanged; larger ones wrap, e.g. 2,147,483,648
        // becomes -2,147,483,648.
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public void setAudioSessionId(int sessionId) throws IllegalArgumentException, IllegalStateException {
        mediaPlayer.setAudioSessionId(sessionId);
    }

    @Override
    public void setAuxEffectSendLevel(float level) {
        mediaPlayer.setAuxEffectSendLevel(level);
    }

    @Override
    public void setDisplay(final SurfaceHolder sh) {
        mediaPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(final Surface surface) {
        // MediaPlayer.setSurface exists only from API 14, so on older releases the surface is
        // silently ignored and only setDisplay can attach output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setNextMediaPlayer(com.obmelia.drmagent.v2.mediaplayer.MediaPlayer next) {
        // NOTE: not supported
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        // percent is captured as final so the posted runnable can deliver it after the native
        // callback has returned.
        mediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, final int percent) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBufferingUpdate(NativeMediaPlayerWrapper.this, percent);
                    }
                });
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompletion(NativeMediaPlayerWrapper.this);
                    }
                });
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, final int what, final int extra) {
                // A latch of one lets the native callback thread wait for the runnable posted to
                // the handler to finish.
                final CountDownLatch cdl = new CountDownLatch(1);

                // Carries the listener's verdict from the handler's thread back to the waiting
                // native thread.
                final AtomicBoolean returnValue = new AtomicBoolean(false);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The third-party form gets the raw what/extra as a Pair; the plain form
                        // is tried only when that returns false, so a listener that handles the
                        // first form never sees the second.
                        boolean handledByListener =
                                listener.onError(NativeMediaPlayerWrapper.this,
                                            OnErrorEventType.MEDIA_ERROR_THIRD_PARTY_ERROR_MESSAGE,
                                            new Pair<Integer, Integer>(what, extra));

                        if (!handledByListener) {
                            handledByListener = listener.onError(NativeMediaPlayerWrapper.this, what, extra);
                        }

                        // Set before countDown so the waiting thread reads the final verdict once
                        // await returns true.
                        returnValue.set(handledByListener);

                        cdl.countDown();
                    }
                });

                // Stays false on interrupt, so the native player treats the error as unhandled.
                boolean toReturn = false;
                
                try {
                    // If the handler runs on the same thread that delivers this callback, the
                    // runnable cannot run until this method returns, so the wait ends by timeout.
                    if (!cdl.await(10000L, TimeUnit.MILLISECONDS)) {
                        DRMUtilities.logError("NativeMediaPlayerWrapper",
                                "Timeout occurred while waiting for error callback to return");
                    }
                    // Read even after a timeout: it holds whatever the runnable has set by then,
                    // false if it has not finished.
                    toReturn = returnValue.get();
                }
                catch (InterruptedException e) {
                    // The interrupt is logged but the thread's interrupt flag is not restored.
                    DRMUtilities.logWarning("NativeMediaPlayerWrapper",
                            "Interrupted while waiting for error callback to return", new Object[0]);
                }
                
                return toReturn;
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
                // Reported to the native player as false unless the runnable finishes within the
                // wait.
                boolean returnValue = false;
                
                final CountDownLatch cdl = new CountDownLatch(1);

                // Shared between the handler's thread, which writes it, and this native thread,
                // which reads it after the latch.
                final AtomicBoolean onInfoValue = new AtomicBoolean(false);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The plain form is tried only when the third-party form returns false,
                        // and the result of the call that ran last is reported to the native player.
                        boolean handledByListener =
                                listener.onInfo(NativeMediaPlayerWrapper.this,
                                        OnInfoEventType.MEDIA_INFO_THIRD_PARTY_INFORMATIONAL_MESSAGE,
                                        new Pair<Integer, Integer>(what, extra));

                        if (!handledByListener) {
                            handledByListener = listener.onInfo(NativeMediaPlayerWrapper.this, what, extra);
                        }

                        onInfoValue.set(handledByListener);

                        cdl.countDown();
                    }
                });

                try {
                    // Uses the same 10-second bound as the error path, so a slow listener can hold
                    // the native callback thread for up to that long.
                    if (!cdl.await(10000L, TimeUnit.MILLISECONDS)) {
                        DRMUtilities.logError("NativeMediaPlayerWrapper",
                                "Timeout occurred while waiting for info callback to return");
                    }
                    // After a timeout this may read false even if the listener later returns true;
                    // the late answer is dropped.
                    returnValue = onInfoValue.get();
                }
                catch (InterruptedException e) {
                    DRMUtilities.logWarning("NativeMediaPlayerWrapper",
                            "Interrupted while waiting for error info to return", new Object[0]);
                }

                return returnValue;
            }
        });
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Only this bridge object is registered with the native player; a later call replaces it,
        // and null removes it.
        mediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrepared(NativeMediaPlayerWrapper.this);
                    }
                });
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSeekComplete(NativeMediaPlayerWrapper.this);
                    }
                });
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        // width and height are captured as final so the posted runnable reports the size from this
        // native event.
        mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                : new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoSizeChanged(NativeMediaPlayerWrapper.this, width, height);
                            }
                        });
                    }
                });
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        // setVideoScalingMode exists only from API 16, so the mode is dropped on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mediaPlayer.setVideoScalingMode(mode);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // The context is passed through to the native player; this wrapper keeps no reference to
        // it.
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void start() throws IllegalStateException {
        mediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mediaPlayer.stop();
    }
}
