/*
 * Adapts an ExoplayerDelegate to the MediaPlayer API, keeping its own PlayerState in a
 * StateTracker alongside the delegate's numeric playback states. The constructor registers error,
 * playback and metrics listeners on the delegate, and their callbacks update the tracker and post
 * small Runnable tasks on the inherited handler. Those tasks read the listener fields and the
 * delegate when they run. Control calls such as start, pause, seekTo and prepare set the tracked
 * state before calling the delegate, so the next delegate callback can tell what was asked for and
 * finish it with prepared, seek-complete or buffering-end events. prepare and release block the
 * caller until the tracker reaches a target state.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obmelia.android.exoplayer.MediaCodecTrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioTrack;
import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.upstream.HttpDataSource;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.PlayerType;
import com.obmelia.drmagent.v2.internal.exoplayer.StateTracker.PlayerState;
import com.obmelia.drmagent.v2.internal.mediaplayer.BaseMediaPlayer;
import com.obmelia.drmagent.v2.internal.nativeplayer.MediaPlayerFactory;
import com.obmelia.drmagent.v2.mediaplayer.CodecCounters;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.qos.QOSInfo;
import com.obmelia.drmagent.v2.subtitles.Subtitle;
import com.obmelia.drmagent.v2.utils.SubtitleTrackHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public final class ExoMediaPlayer extends BaseMediaPlayer {

	/**
	 * HandlerThread subclass whose only addition is its fixed thread name.
	 */
	static final class PlaybackThread extends HandlerThread {

		PlaybackThread() {
			super("ExoplayerMediaPlayer");
		}
	}

	/**
	 * Holds the last size from the delegate's size callback, and stays 0 until the first callback
	 * arrives.
	 */
	private int videoWidth;
	private int videoHeight;

	/**
	 * These listener fields are package-private so the task classes can read them at run time.
	 * Each setter just replaces its field, and null turns that event off.
	 */
	MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

	/**
	 * Delegate that does the playback; the buffering tasks also read it directly for the buffered
	 * percentage.
	 */
	ExoplayerDelegate exoPlayer;

	/**
	 * Holds the current and previous PlayerState, which the delegate callbacks and the control
	 * methods both read and write.
	 */
	private StateTracker stateTracker = new StateTracker();

	/**
	 * Bitrate of the last format reported by onFormatChanged. It starts at 0, so the first format
	 * with a nonzero bitrate counts as a switch from 0.
	 */
	int lastBitrate = 0;

	public ExoMediaPlayer(final DRMContentImpl content, final Looper handlerLooper, final ExoplayerDelegate exoPlayer) {
		super(content, handlerLooper, PlayerType.EXOPLAYER);
		this.exoPlayer = exoPlayer;
		// Of these error callbacks, only onIoError with an HTTP invalid-response-code exception
		// goes on to notifyError; the rest only log.
		this.exoPlayer.setErrorListener(new ExoplayerDelegate.ErrorListener() {

            @Override
            public final void onCryptoError2(final MediaCodec.CryptoException exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "[INTERNAL ERROR] Error occurred: " + exception.getMessage(), exception);
            }

            @Override
            public final void onDecoderError(final MediaCodecTrackRenderer.DecoderInitializationException exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "Error occurred: " + exception.getMessage(), exception);
            }

            @Override
            public final void onAudioInitError(final AudioTrack.InitializationException exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "[INTERNAL ERROR] Error occurred: " + exception.getMessage(), exception);
            }

            @Override
            public final void onAudioWriteError(final AudioTrack.WriteException exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "[INTERNAL ERROR] Error occurred: " + exception.getMessage(), exception);
            }

            @Override
            public final void onIoError(final IOException exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "[INTERNAL ERROR] Error occurred: " + exception.getMessage(), exception);

                if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                    // Code -1004 keeps the player state as it is and passes the HTTP response
                    // code, for example 404, as the extra value.
                    notifyError(exception, -1004, ((HttpDataSource.InvalidResponseCodeException) exception).responseCode);
                }
            }

            @Override
            public final void onError(final Exception exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "[INTERNAL ERROR] Error occurred: " + exception.getMessage(), exception);
            }

            @Override
            public final void onDrmError(final Exception exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "[INTERNAL ERROR] Error occurred: " + exception.getMessage(), exception);
            }

        });
		// Maps the delegate's numeric playback states onto StateTracker transitions and listener
		// events. The log lines name them idle (1), preparing (2), buffering (3), ready (4) and
		// completed (5).
		this.exoPlayer.addListener(new ExoplayerDelegate.PlaybackListener() {

            @Override
            public final void onVideoSizeChanged2(final int width, final int height) {
                DRMUtilities.logDebug("ExoplayerMediaPlayer", "Video size change: " + width + "/" + height);

                // The size is stored even without a listener, so getVideoWidth and getVideoHeight
                // stay current.
                ExoMediaPlayer.this.videoWidth = width;
                ExoMediaPlayer.this.videoHeight = height;

                if (videoSizeChangedListener != null) {
                    ExoMediaPlayer.this.handler.post(new VideoSizeChangedTask(ExoMediaPlayer.this, width, height));
                }
            }

            @Override
            public final void onPlayerError2(final Exception exception) {
                DRMUtilities.logError("ExoplayerMediaPlayer", "Error: " + exception.getMessage(), exception);

                // Passes 0 for both code and extra, so the state becomes ERROR and any waiting
                // prepare call throws.
                notifyError(exception, 0, 0);
            }

            @Override
            public final void onPlaybackStateChanged(final boolean playWhenReady, final int playbackState) {
                switch (playbackState) {
                    case 3:
                        DRMUtilities.logDebug("ExoplayerMediaPlayer", "Media playback entered buffering state: %b/%d", playWhenReady, playbackState);
                        final PlayerState bufferingState = stateTracker.getState();
                        // Buffering reports that arrive after release has started are ignored.
                        // Only the first report of a run sets BUFFERING and posts the start event,
                        // while every report posts a buffering update.
                        if (bufferingState != PlayerState.RELEASING && bufferingState != PlayerState.END) {
                            if (bufferingState != PlayerState.BUFFERING) {
                                stateTracker.setState(PlayerState.BUFFERING);
                                if (infoListener != null) {
                                    handler.post(new BufferingStartTask(ExoMediaPlayer.this));
                                }
                            }

                            if (bufferingUpdateListener != null) {
                                handler.post(new BufferingUpdateTask(ExoMediaPlayer.this));
                            }
                        }

                        break;
                    case 5:
                        DRMUtilities.logDebug("ExoplayerMediaPlayer", "Media playback entered completed state: %b/%d", playWhenReady, playbackState);

                        // finish any pending buffering or seek before reporting completion
                        boolean resolving = true;
                        // dispatchBufferingEnd and onSeekFinished both set LAST_PUSHED_STATE, so
                        // the state is read again and the loop repeats until it is neither
                        // BUFFERING nor SEEKING.
                        while (resolving) {
                            switch (stateTracker.getState()) {
                                case BUFFERING:
                                    dispatchBufferingEnd();
                                    break;
                                case SEEKING:
                                    onSeekFinished();
                                    break;
                                default:
                                    resolving = false;
                            }
                        }

                        // COMPLETE is set only after any pending buffering-end and seek-complete
                        // events are posted, so those are queued before the completion task.
                        stateTracker.setState(PlayerState.COMPLETE);

                        if (completionListener != null) {
                            handler.post(new CompletionTask(ExoMediaPlayer.this));
                        }

                        break;
                    case 1:
                        DRMUtilities.logDebug("ExoplayerMediaPlayer", "Media playback entered idle state: %b/%d", playWhenReady, playbackState);
                        // An idle report during release means release has finished. ERROR and END
                        // are kept, so a later idle report does not hide an error or a finished
                        // release.
                        switch (stateTracker.getState()) {
                            case RELEASING:
                                stateTracker.setState(PlayerState.END);
                                break;
                            case ERROR:
                                break;
                            case END:
                                // just ignore
                                break;
                            default:
                                stateTracker.setState(PlayerState.IDLE);
                        }
                        break;
                    case 2:
                        DRMUtilities.logDebug("ExoplayerMediaPlayer", "Media playback entered preparing state: %b/%d", playWhenReady, playbackState);
                        break;
                    case 4:
                        DRMUtilities.logDebug("ExoplayerMediaPlayer", "Media playback entered ready state: %b/%d", playWhenReady, playbackState);
                        // A ready report ends whatever was pending: a release, a buffering run, a
                        // prepare or a seek. Other states, such as PLAYING or PAUSED, need nothing
                        // here.
                        switch (stateTracker.getState()) {
                            case RELEASING:
                                stateTracker.setState(PlayerState.END);
                                break;
                            case BUFFERING:
                                dispatchBufferingEnd();
                                // After buffering ends, the tracker is read again to finish
                                // whatever was in progress before the buffering started.
                                switch (stateTracker.getState()) {
                                    case PREPARING:
                                        dispatchPrepared();
                                        break;
                                    case SEEKING:
                                        onSeekFinished();
                                        break;
                                    case PLAYING: {
                                        // back to playing after seeking or pausing
                                        final PlayerState previousState = stateTracker.getPreviousState();
                                        // Resuming PLAYING from SEEKING or PAUSED also reports a
                                        // seek complete.
                                        if (previousState == PlayerState.SEEKING || previousState == PlayerState.PAUSED) {
                                            dispatchSeekComplete();
                                        }
                                        break;
                                    }
                                }
                                break;
                            case PREPARING:
                                dispatchPrepared();
                                break;
                            case SEEKING:
                                onSeekFinished();
                                break;
                        }
                        break;
                    default:
                        DRMUtilities.logDebug("ExoplayerMediaPlayer", "Media playback enterered unknown state: %b/%d", playWhenReady, playbackState);
                        break;
                }
            }
        });
		// Metrics callbacks post info tasks only when an info listener is set. Bitrate switches
		// are the exception: they are always reported to the content for QOS.
		this.exoPlayer.setMetricsListener(new ExoplayerDelegate.MetricsListener() {

            @Override
            public final void onSurfaceDrawn() {
                if (infoListener != null) {
                    handler.post(new RenderingStartTask(ExoMediaPlayer.this));
                }
            }

            @Override
            public final void onFramesDropped(final int droppedFrames) {
                if (infoListener != null) {
                    handler.post(new VideoTrackLaggingTask(ExoMediaPlayer.this, droppedFrames));
                }
            }

            @Override
            public final void onBandwidthSample2(final long bps) {
                if (infoListener != null) {
                    handler.post(new BandwidthTask(ExoMediaPlayer.this, bps));
                }
            }

            @Override
            public final void onFormatChanged(final Format format, final int trackCount, final long playbackPositionMs) {
                final StringBuilder stringBuilder = new StringBuilder("Bitrate switch detected: ");
                stringBuilder.append(lastBitrate);
                stringBuilder.append(" => ");
                stringBuilder.append(format.bitrate);
                stringBuilder.append("(");
                stringBuilder.append(trackCount);
                stringBuilder.append(") - Frame-rate for this variant: ");
                stringBuilder.append(format.frameRate);
                // Equal bitrates are skipped. For example, with lastBitrate 0 and a new format at
                // 800000, a switch from 0 to 800000 is reported and lastBitrate becomes 800000; a
                // later 800000 format then adds nothing.
                if (lastBitrate != format.bitrate) {
                    drmContent.reportBitrateSwitch(new QOSInfo.BitrateSwitch(lastBitrate, format.bitrate, playbackPositionMs, System.currentTimeMillis(), format.width, format.height, format.frameRate));

                    if (infoListener != null) {
                        handler.post(new BitrateChangedTask(ExoMediaPlayer.this, format));
                    }

                    lastBitrate = format.bitrate;
                }
            }
        });
		// The tracker starts in IDLE once every delegate listener is in place.
		this.stateTracker.setState(PlayerState.IDLE);
	}

	/**
	 * Sets INITIALIZED on the tracker. Like IDLE and PAUSED, release leaves this state until the
	 * delegate's next idle or ready callback.
	 */
	public final void markInitialized() {
		stateTracker.setState(PlayerState.INITIALIZED);
	}

	/**
	 * For any code except -1004, forwards a DRMAgentException found in the exception, if there is
	 * one, to the native layer with the content URL, then sets ERROR. For every code, it posts an
	 * ErrorTask when an error listener is set.
	 */
	private void notifyError(final Exception exception, final int what, final int extra) {
		final Throwable drmException = DRMUtilities.findDRMAgentException(exception);
		// HTTP errors (-1004) leave the player state as it is
		if (what != -1004) {
			if (drmException != null) {
				try {
					// The cast relies on findDRMAgentException returning a DRMAgentException. A
					// URI that cannot become a URL skips only the native callback, not the ERROR
					// state.
					DRMAgentNativeBridge.nativeErrorCallback(((DRMAgentException) drmException).getDRMError(), drmContent.getOriginalContentURI().toURL());
				}
				catch (final MalformedURLException e) {
					// ignored
				}
			}
			stateTracker.setState(PlayerState.ERROR);
		}

		if (errorListener != null) {
			handler.post(new ErrorTask(this, what, extra));
		}
	}

	/**
	 * Sets LAST_PUSHED_STATE to leave BUFFERING, then posts a buffering update and a buffering-end
	 * info event, each reading the buffered percentage when it runs.
	 */
	private void dispatchBufferingEnd() {
		stateTracker.setState(PlayerState.LAST_PUSHED_STATE);

		if (bufferingUpdateListener != null) {
			handler.post(new Runnable() {

                @Override
                public final void run() {
                    // Each Runnable checks its listener again because a setter may clear it
                    // between posting and running.
                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(ExoMediaPlayer.this, exoPlayer.getBufferedPercentage());
                    }
                }
            });
		}

		if (infoListener != null) {
			handler.post(new Runnable() {

                @Override
                public final void run() {
                    if (infoListener != null) {
                        infoListener.onInfo(ExoMediaPlayer.this, MediaPlayer.OnInfoEventType.MEDIA_INFO_BUFFERING_END, exoPlayer.getBufferedPercentage());
                        infoListener.onInfo(ExoMediaPlayer.this, 702, exoPlayer.getBufferedPercentage());
                    }
                }
            });
		}
	}

	/**
	 * Sets PREPARED, which also ends the wait in prepare. It then posts onPrepared and, for live
	 * content, a not-seekable info event with value 0.
	 */
	private void dispatchPrepared() {
		stateTracker.setState(PlayerState.PREPARED);

		if (preparedListener != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (preparedListener != null) {
						preparedListener.onPrepared(ExoMediaPlayer.this);
					}
				}
			});
		}
		if (infoListener != null && drmContent.isLive()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (infoListener != null) {
						infoListener.onInfo(ExoMediaPlayer.this, MediaPlayer.OnInfoEventType.MEDIA_INFO_NOT_SEEKABLE, 0);
						infoListener.onInfo(ExoMediaPlayer.this, 801, 0);
					}
				}
			});
		}
	}

	/**
	 * Posts onSeekComplete without touching the tracked state; its callers set the state
	 * themselves.
	 */
	private void dispatchSeekComplete() {
		if (seekCompleteListener != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (seekCompleteListener != null) {
						seekCompleteListener.onSeekComplete(ExoMediaPlayer.this);
					}
				}
			});
		}
	}

	/**
	 * Leaves SEEKING through LAST_PUSHED_STATE and then reports the seek as complete. The log line
	 * records the delegate's own state at that point.
	 */
	private void onSeekFinished() {
		DRMUtilities.logDebug("ExoplayerMediaPlayer", "Playback state after seek is: " + exoPlayer.getPlaybackState());
		stateTracker.setState(PlayerState.LAST_PUSHED_STATE);
		dispatchSeekComplete();
	}

	@Override
	public final void attachAuxEffect(final int effectId) {
		exoPlayer.setAudioQuality(effectId);
	}

	@Override
	public final int getAudioSessionId() {
		return exoPlayer.getVideoQuality();
	}

	@Override
	public final long getCurrentPosition() {
		// Returns 0 when no delegate is set, rather than throwing.
		return exoPlayer == null ? 0 : exoPlayer.getPosition();
	}

	@Override
	public final long getDuration() {
		return exoPlayer.getDuration();
	}

	@Override
	public final int getVideoHeight() {
		return videoHeight;
	}

	@Override
	public final int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public final boolean isLooping() {
		// Looping is not offered by this player, and setLooping throws the same way.
		throw new UnsupportedOperationException("Not Supported");
	}

	@Override
	public final boolean isPlaying() {
		// BUFFERING and SEEKING count as playing only while playWhenReady is true. After pause or
		// stop, playWhenReady is false, so this returns false whatever the state.
		if (exoPlayer != null && exoPlayer.isPlayWhenReady()) {
			switch (stateTracker.getState()) {
				case BUFFERING:
				case SEEKING:
				case PLAYING:
					return true;
				default:
					return false;
			}
		}

		return false;
	}

	@Override
	public final void pause() throws IllegalStateException {
		// The state is set before the delegate call so any callback it triggers sees PAUSED. The
		// ready handler relies on this to report a seek complete on resume.
		stateTracker.setState(PlayerState.PAUSED);
		exoPlayer.setPlayWhenReady(false);
	}

	@Override
	public final void prepare() throws IOException, IllegalStateException {
		// PREPARED comes from dispatchPrepared when the delegate reaches ready, and ERROR comes
		// from notifyError. An HTTP error (-1004) sets neither, so it does not end the wait.
		stateTracker.setState(PlayerState.PREPARING);
		exoPlayer.startSession();
		// Blocks the caller, polling every 50 ms until PREPARED or ERROR. An interrupt or an
		// error surfaces as IOException.
		while (stateTracker.getState() != PlayerState.PREPARED) {
			if (stateTracker.getState() == PlayerState.ERROR) {
				throw new IOException("Error while waiting for preparation");
			}
			try {
				Thread.sleep(50);
			}
			catch (final InterruptedException e) {
				throw new IOException("Interrupted while waiting for preparation");
			}
		}
	}

	@Override
	public final void prepareAsync() throws IllegalStateException {
		// Returns at once, because startSession runs on a new thread. The result arrives through
		// the prepared or error listener.
		stateTracker.setState(PlayerState.PREPARING);
		new Thread(new Runnable() {

            @Override
            public void run() {
                exoPlayer.startSession();
            }
        }).start();
	}

	@Override
	public final void release() {
		// The starting state decides how the delegate is shut down and whether release waits.
		final PlayerState startState = stateTracker.getState();
		new StringBuilder("Releasing media player (in state ").append(startState).append(")");
		// RELEASING makes the idle and ready handlers move the tracker to END once the delegate
		// settles.
		stateTracker.setState(PlayerState.RELEASING);
		try {
			// A playing, buffering or seeking delegate is stopped first. IDLE, INITIALIZED and
			// PAUSED are not listed, so they stay in RELEASING until a delegate callback sets END.
			switch (startState) {
				case PREPARED:
				case PREPARING:
				case COMPLETE:
				case ERROR:
				case STOPPED:
					stateTracker.setState(PlayerState.END);
					break;
				case PLAYING:
				case BUFFERING:
                case SEEKING:
					exoPlayer.stop();
					break;
			}

			exoPlayer.release();

			boolean releaseComplete = false;
			if (startState != PlayerState.ERROR) {
				final long startTime = System.currentTimeMillis();
				// wait up to two seconds for the player to reach a final state
				while (!releaseComplete && System.currentTimeMillis() - startTime < 2000) {
					// Any state other than STOPPED, END or ERROR keeps the loop going, and after
					// 2000 ms the method returns regardless.
					switch (stateTracker.getState()) {
						case STOPPED:
						case END:
							releaseComplete = true;
							break;
						case ERROR:
							DRMUtilities.logWarning("ExoplayerMediaPlayer", "Suddenly entered error state, will bail");
							releaseComplete = true;
							break;
						default:
							break;
					}
				}
			}
			else {
				// From ERROR, no callback is awaited and END is set directly.
				stateTracker.setState(PlayerState.END);
			}
		}
		catch (final Exception e) {
			// Any exception while shutting down is logged and not rethrown, so release never
			// throws.
			DRMUtilities.logError("ExoplayerMediaPlayer", "Error while releasing player: " + e.getMessage(), e);
		}
	}

	@Override
	public final void reset() {
		// not applicable
	}

	@Override
	public final Object retrieveMediaPlayer() {
		// Exposes no underlying player object and always returns null.
		return null;
	}

	@Override
	public final void seekTo(final long milliseconds) throws IllegalStateException {
		// SEEKING is set first so the next ready callback calls onSeekFinished. The target is
		// clamped to 0..duration; for example, -500 becomes 0, and 90000 with a 60000 ms duration
		// becomes 60000.
		stateTracker.setState(PlayerState.SEEKING);
		exoPlayer.seekTo(Math.min(Math.max(0, milliseconds), getDuration()));
	}

	@Override
	public final void setAudioSessionId(final int sessionId) throws IllegalArgumentException, IllegalStateException {
		exoPlayer.setVideoQualityLevel(sessionId);
	}

	@Override
	public final void setAudioTrack(final DRMContent.AudioTrack audioTrack) {
		// The track's position in the content's audio list is used as the track index on the audio
		// renderer.
		final List<DRMContent.AudioTrack> audioTracks = drmContent.getAudioTracks();
		// renderer 1 is audio
		exoPlayer.setSelectedTrack(1, MediaPlayerFactory.indexOfAudioTrack(audioTracks, audioTrack));
	}

	@Override
	public final void setAudioTrack(final DRMContent.AudioTrack audioTrack, final DRMContent.AudioQualityLevel qualityLevel) {
		// Selects the track the same way as the one-argument form.
		setAudioTrack(audioTrack);
	}

	@Override
	public final void setAuxEffectSendLevel(final float level) {
		exoPlayer.setEffectLevel(level);
	}

	@Override
	public final void setDisplay(final SurfaceHolder sh) {
		// A null holder clears the delegate's surface, and setSurface follows the same rule.
		if (sh != null) {
			exoPlayer.setSurface(sh.getSurface());
		}
		else {
			exoPlayer.clearSurface();
		}
	}

	@Override
	public final void setLooping(final boolean looping) {
		throw new UnsupportedOperationException("Not Supported");
	}

	@Override
	public final void setNextMediaPlayer(final MediaPlayer next) {
		throw new UnsupportedOperationException("Not Supported");
	}

	@Override
	public final void setOnBufferingUpdateListener(final MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	@Override
	public final void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public final void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	@Override
	public final void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	@Override
	public final void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public final void setOnSeekCompleteListener(final MediaPlayer.OnSeekCompleteListener listener) {
		seekCompleteListener = listener;

	}

	@Override
	public final void setOnTimedTextListener(final MediaPlayer.OnTimedTextListener listener) {
		// Stores the listener in the base class and routes each delegate subtitle through
		// notifySubtitle.
		super.setOnTimedTextListener(listener);
		exoPlayer.setSubtitleListener(new ExoplayerDelegate.SubtitleListener() {

			@Override
			public void onSubtitle(final Subtitle subtitle) {
				notifySubtitle(subtitle);
			}

		});
	}

	@Override
	public final void setOnVideoSizeChangedListener(final MediaPlayer.OnVideoSizeChangedListener listener) {
		videoSizeChangedListener = listener;
	}

	@Override
	public final void setScreenOnWhilePlaying(final boolean screenOn) {
	}

	@Override
	public final void setSubtitleTrack(final DRMContent.SubtitleTrack subtitleTrack) {
		// Nothing changes when the track is already the selected one or when sideloaded subtitle
		// tracks are present.
		if (!SubtitleTrackHelper.isSame(subtitleTrack, drmContent.getSubtitleTrack()) && !drmContent.getSideloadedSubtitleManager().hasSideloadedSubtitleTracks()) {
			final List<DRMContent.SubtitleTrack> subtitleTracks = drmContent.getSubtitleTracks();
			if (SubtitleTrackHelper.isSame(subtitleTrack, DRMContent.NO_SUBTITLE_TRACK)) {
				// Turning subtitles off deselects the index of the currently selected track, not
				// the index of the argument.
				exoPlayer.deselectTrack(MediaPlayerFactory.indexOfSubtitleTrack(subtitleTracks, drmContent.getSubtitleTrack()));
			}
			else {
				// renderer 2 is text
				exoPlayer.setSelectedTrack(2, MediaPlayerFactory.indexOfSubtitleTrack(subtitleTracks, subtitleTrack));
			}
		}
	}

	@Override
	public final void setSurface(final Surface surface) {
		if (surface != null) {
			exoPlayer.setSurface(surface);
		}
		else {
			exoPlayer.clearSurface();
		}
	}

	@Override
	public final void setVideoQualityLevelEvaluator(final MediaPlayer.VideoQualityLevelEvaluator evaluator) {
		exoPlayer.setQualityEvaluator(evaluator);
	}

	@Override
	public final void setVideoScalingMode(final int mode) {
		throw new UnsupportedOperationException("Not Supported");
	}

	@Override
	public final void setVolume(final float leftVolume, final float rightVolume) {
		// The delegate takes a single volume, so unequal channel levels are rejected with
		// IllegalArgumentException.
		if (leftVolume != rightVolume) {
			throw new IllegalArgumentException("Different volumes left/rigth is not supported");
		}

		exoPlayer.setVolume(leftVolume);
	}

	@Override
	public final void setWakeMode(final Context context, final int mode) {
		throw new UnsupportedOperationException("Not Supported");
	}

	@Override
	public final void setupClosedCaptionTrack(final int index, final boolean enabled) {
		// Enabling selects the index on the text renderer, and disabling deselects that same
		// index.
		if (enabled) {
			exoPlayer.setSelectedTrack(2, index);
		}
		else {
			exoPlayer.deselectTrack(index);
		}
	}

	@Override
	public final void start() throws IllegalStateException {
		// PLAYING is set before playWhenReady so the ready handler can compare it with the
		// previous state.
		stateTracker.setState(PlayerState.PLAYING);
		exoPlayer.setPlayWhenReady(true);
	}

	@Override
	public final void stop() throws IllegalStateException {
		// STOPPED is one of the states that release treats as already finished and that ends its
		// wait.
		stateTracker.setState(PlayerState.STOPPED);
		exoPlayer.setPlayWhenReady(false);
	}

	@Override
	public final void updateCodecCounters(final CodecCounters codecCounters) {
		exoPlayer.copyCounters(codecCounters);
	}

}
