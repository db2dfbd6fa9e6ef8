/*
 * Wraps one ExoPlayer with three renderer slots and relays its events to separate playback,
 * metrics, error and subtitle listeners. A session runs in order: startSession puts the delegate
 * in state 2 and hands a fresh CancellableCallback to the SessionListener. When that callback
 * delivers sources and renderers, prepareRenderers moves to state 3, sends the surface and track
 * selections, and prepares the player. The delegate's own state (1 idle, 2 building, 3 prepared)
 * gates every surface and track message and changes what getPlaybackState reports. Track choices
 * live in selectedTracks and are re-sent whenever the surface or a selection changes.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Surface;

import com.obmelia.android.exoplayer.CodecCounters;
import com.obmelia.android.exoplayer.DummyTrackRenderer;
import com.obmelia.android.exoplayer.ExoPlaybackException;
import com.obmelia.android.exoplayer.ExoPlayer;
import com.obmelia.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.obmelia.android.exoplayer.MediaCodecTrackRenderer;
import com.obmelia.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.obmelia.android.exoplayer.MultiTrackSource;
import com.obmelia.android.exoplayer.TimeRange;
import com.obmelia.android.exoplayer.TrackRenderer;
import com.obmelia.android.exoplayer.audio.AudioTrack;
import com.obmelia.android.exoplayer.chunk.ChunkSampleSource;
import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.chunk.MultiTrackChunkSource;
import com.obmelia.android.exoplayer.dash.DashChunkSource;
import com.obmelia.android.exoplayer.drm.StreamingDrmSessionManager;
import com.obmelia.android.exoplayer.text.Cue;
import com.obmelia.android.exoplayer.text.TextRenderer;
import com.obmelia.android.exoplayer.upstream.BandwidthMeter;
import com.obmelia.android.exoplayer.util.PlayerControl;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;
import com.obmelia.drmagent.v2.subtitles.Interval;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoplayerDelegate implements ExoPlayer.Listener, MediaCodecAudioTrackRenderer.EventListener, MediaCodecVideoTrackRenderer.EventListener, ChunkSampleSource.EventListener, DashChunkSource.EventListener, StreamingDrmSessionManager.EventListener, TextRenderer, BandwidthMeter.EventListener
{
	/**
	 * startSession calls onSessionReady with this delegate and a new callback, and sources or
	 * errors reach the delegate only through that callback.
	 */
	public interface SessionListener
	{
		void onSessionReady(ExoplayerDelegate delegate, SourceCallback callback);

		void onQualityEvaluator(MediaPlayer.VideoQualityLevelEvaluator evaluator);
	}

	public interface SourceCallback
	{
		void onError(Exception error);

		void onSourcesReady(MultiTrackSource[] sources, TrackRenderer[] renderers);
	}

	public interface PlaybackListener
	{
		void onPlayerError2(Exception error);

		void onPlaybackStateChanged(boolean playWhenReady, int playbackState);

		void onVideoSizeChanged2(int width, int height);
	}

	public interface MetricsListener
	{
		void onSurfaceDrawn();

		void onFramesDropped(int count);

		void onBandwidthSample2(long bitrate);

		void onFormatChanged(Format format, int trackSelectionReason, long mediaTimeMs);
	}

	public interface ErrorListener
	{
		void onDecoderError(MediaCodecTrackRenderer.DecoderInitializationException error);

		void onCryptoError2(MediaCodec.CryptoException error);

		void onAudioInitError(AudioTrack.InitializationException error);

		void onAudioWriteError(AudioTrack.WriteException error);

		void onIoError(IOException error);

		void onError(Exception error);

		void onDrmError(Exception error);
	}

	public interface SubtitleListener
	{
		void onSubtitle(Subtitle subtitle);
	}

	/**
	 * Lets startSession and release cut off a session that is still being built: once cancel has
	 * run, a late onError or onSourcesReady from that session is dropped instead of reaching
	 * handleError or prepareRenderers.
	 */
	private final class CancellableCallback implements SourceCallback
	{
		private boolean cancelled;

		@Override
		public final void onError(Exception error)
		{
			if ( !cancelled )
				handleError(error);
		}

		@Override
		public final void onSourcesReady(MultiTrackSource[] sources, TrackRenderer[] renderers)
		{
			if ( !this.cancelled )
				prepareRenderers(sources, renderers);
		}

		public final void cancel()
		{
			this.cancelled = true;
		}

		private CancellableCallback()
		{
			super();
		}
	}

	private int audioQuality;
	private CodecCounters codecCounters;
	/**
	 * Holds one track index per renderer slot 0 to 2, where -1 means deselected. The constructor
	 * leaves slots 0 and 1 at 0 and slot 2 at -1, so slot 2 starts switched off.
	 */
	private int[] selectedTracks;
	private final ExoPlayer player;
	private final PlayerControl playerControl;
	private TrackRenderer[] renderers;
	private MultiTrackSource[] sources;
	private final SessionListener sessionListener;
	private CancellableCallback sessionCallback;
	/**
	 * Holds 1 when idle, failed or released, 2 while a session is being built, and 3 once
	 * renderers were handed over. Only state 3 lets applySurface and applySelectedTrack send
	 * anything.
	 */
	private int state;
	private ExoMediaPlayer.PlaybackThread playbackThread;
	private final Handler handler;
	private final CopyOnWriteArrayList<PlaybackListener> listeners;
	private boolean lastPlayWhenReady;
	private Surface surface;
	private MetricsListener metricsListener;
	private ErrorListener errorListener;
	private int videoQuality;
	private TrackRenderer primaryRenderer;
	private DRMContentImpl content;
	private SubtitleListener subtitleListener;
	/**
	 * Together with lastPlayWhenReady, holds the last pair pushed to listeners, so reportState can
	 * tell whether anything changed.
	 */
	private int lastReportedState;

	public ExoplayerDelegate(DRMContentImpl content, Looper mainLooper, SessionListener sessionListener, int trackBufferSegmentCount, int trackBufferSegmentSize, ExoMediaPlayer.PlaybackThread playbackThread)
	{
		super();

		this.content = content;
		this.sessionListener = sessionListener;
		this.playbackThread = playbackThread;
		// The 3 matches the three selectedTracks slots and the three slots that prepareRenderers
		// fills.
		this.player = ExoPlayer.Factory.newInstance(3, trackBufferSegmentCount, trackBufferSegmentSize);
		this.player.addListener(this);
		this.playerControl = new PlayerControl(this.player);
		this.handler = new Handler(mainLooper);
		this.listeners = new CopyOnWriteArrayList<PlaybackListener>();
		// Starting at 1 alongside a false lastPlayWhenReady means an idle, paused player reports
		// nothing until something changes.
		this.lastReportedState = 1;
		this.state = 1;
		this.selectedTracks = new int[3];
		this.selectedTracks[2] = -1;
	}

	/**
	 * When slot 0 has a source, passing force as true re-enables the renderer after the source has
	 * switched; passing false leaves it disabled. Worked example: slot 1 has a source, trackIndex
	 * is 2 and force is true. The player pauses, disables renderer 1, sends 2 to the source as
	 * message 1, selects track 0, and restores play-when-ready.
	 */
	private void applySelectedTrack(int rendererIndex, boolean force)
	{
		if ( this.state != 3 )
			return;
		int trackIndex = this.selectedTracks[rendererIndex];
		if ( trackIndex == -1 )
		{
			this.player.setSelectedTrack(rendererIndex, -1);
		}
		else if ( this.sources[rendererIndex] == null )
		{
			this.player.setSelectedTrack(rendererIndex, trackIndex);
		}
		else
		{
			// Deselect while the source switches track, then restore playback state
			boolean playWhenReady = this.player.getPlayWhenReady();
			this.player.setPlayWhenReady(false);
			this.player.setSelectedTrack(rendererIndex, -1);
			this.player.sendMessage(this.sources[rendererIndex], 1, trackIndex);
			// Once the source has switched, the renderer picks up the source's chosen track as its
			// track 0.
			this.player.setSelectedTrack(rendererIndex, force ? 0 : -1);
			this.player.setPlayWhenReady(playWhenReady);
		}
	}

	/**
	 * Sends the surface to the primary renderer as message 1, then re-applies slot 0. When slot 0
	 * has a source, the video track is forced on only for a non-null, valid surface. A blocked
	 * send waits for delivery, so clearSurface returns only after the renderer has dropped the old
	 * surface.
	 */
	private void applySurface(boolean blocked)
	{
		if ( this.state != 3 )
			return;
		if ( blocked )
			this.player.blockingSendMessage(this.primaryRenderer, 1, this.surface);
		else
			this.player.sendMessage(this.primaryRenderer, 1, this.surface);
		applySelectedTrack(0, this.surface == null ? false : this.surface.isValid());
	}

	/**
	 * Notifies listeners only when play-when-ready or the derived playback state differs from the
	 * last pair reported. Example: last (false, 1), now (true, 1) gives one report. The new pair
	 * is stored after every listener has been called.
	 */
	private void reportState()
	{
		boolean playWhenReady = this.player.getPlayWhenReady();
		int playbackState = getPlaybackState();
		DRMUtilities.logDebug("ExoplayerDelegate", "States: lastReported: %d playbackState: %d", this.lastReportedState, playbackState);
		if ( ( this.lastPlayWhenReady == playWhenReady ) && ( this.lastReportedState == playbackState ) )
			return;
		// The CopyOnWriteArrayList iterator walks a snapshot, so a listener added during this loop
		// is not called this round.
		final Iterator listenerIterator = this.listeners.iterator();
		while ( true )
		{
			if ( listenerIterator.hasNext() )
			{
				PlaybackListener listener = (PlaybackListener) listenerIterator.next();
				listener.onPlaybackStateChanged(playWhenReady, playbackState);
				continue;
			}
			this.lastPlayWhenReady = playWhenReady;
			this.lastReportedState = playbackState;
			break;
		}
	}

	public final int getVideoQuality()
	{
		return this.videoQuality;
	}

	public final long getPosition()
	{
		return this.player.getCurrentPosition();
	}

	public final Handler getHandler()
	{
		return this.handler;
	}

	public final void stop()
	{
		this.player.stop();
	}

	/**
	 * Needs prepareRenderers to have set renderers first; message 4 goes to slot 1 with the level
	 * boxed as a Float.
	 */
	public final void setEffectLevel(float effectLevel)
	{
		this.player.sendMessage(this.renderers[1], 4, Float.valueOf(effectLevel));
	}

	public final void setVideoQuality(int quality)
	{
		this.videoQuality = quality;
	}

	/**
	 * An unchanged index is ignored. Slot 0 goes through applySurface, so the surface's validity
	 * decides whether video is forced on, while any other slot is forced on.
	 */
	public final void setSelectedTrack(int rendererIndex, int trackIndex)
	{
		if ( this.selectedTracks[rendererIndex] == trackIndex )
			return;
		this.selectedTracks[rendererIndex] = trackIndex;
		if ( rendererIndex == 0 )
			applySurface(false);
		else
			applySelectedTrack(rendererIndex, true);
	}

	public final void seekTo(long timeMs)
	{
		this.player.seekTo(timeMs);
	}

	public final void setSurface(Surface surface)
	{
		this.surface = surface;
		applySurface(false);
	}

	public final void setMetricsListener(MetricsListener metricsListener)
	{
		this.metricsListener = metricsListener;
	}

	public final void setErrorListener(ErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	public final void addListener(PlaybackListener listener)
	{
		this.listeners.add(listener);
	}

	public final void setSubtitleListener(SubtitleListener subtitleListener)
	{
		this.subtitleListener = subtitleListener;
	}

	/**
	 * Needs prepareRenderers to have found a MediaCodecTrackRenderer in slot 0 or 1, because
	 * codecCounters stays null otherwise. ensureUpdated runs before the fields are read.
	 */
	public final void copyCounters(com.obmelia.drmagent.v2.mediaplayer.CodecCounters countersCopy)
	{
		this.codecCounters.ensureUpdated();
		countersCopy.mCodecInitCount = this.codecCounters.codecInitCount;
		countersCopy.mCodecReleaseCount = this.codecCounters.codecReleaseCount;
		countersCopy.mInputBufferCount = this.codecCounters.inputBufferCount;
		countersCopy.mOutputFormatChangedCount = this.codecCounters.outputFormatChangedCount;
		countersCopy.mOutputBuffersChangedCount = this.codecCounters.outputBuffersChangedCount;
		countersCopy.mRenderedOutputBufferCount = this.codecCounters.renderedOutputBufferCount;
		countersCopy.mSkippedOutputBufferCount = this.codecCounters.skippedOutputBufferCount;
		countersCopy.mDroppedOutputBufferCount = this.codecCounters.droppedOutputBufferCount;
		countersCopy.mMaxConsecutiveDroppedOutputBufferCount = this.codecCounters.maxConsecutiveDroppedOutputBufferCount;
	}

	public final void setQualityEvaluator(MediaPlayer.VideoQualityLevelEvaluator qualityEvaluator)
	{
		if ( this.sessionListener != null )
			this.sessionListener.onQualityEvaluator(qualityEvaluator);
	}

	/**
	 * Clearing sessionCallback first stops a later startSession or release from cancelling a
	 * session that has already ended. Setting state 1 before reportState lets listeners see the
	 * player's own state instead of preparing.
	 */
	final void handleError(Exception error)
	{
		this.sessionCallback = null;
		if ( this.errorListener != null )
			this.errorListener.onError(error);
		final Iterator listenerIterator = this.listeners.iterator();
		while ( listenerIterator.hasNext() )
		{
			PlaybackListener listener = (PlaybackListener) listenerIterator.next();
			listener.onPlayerError2(error);
		}
		this.state = 1;
		reportState();
	}

	public final void setPlayWhenReady(boolean playWhenReady)
	{
		this.player.setPlayWhenReady(playWhenReady);
	}

	/**
	 * Requires a renderers array of at least three entries. A null sources array becomes three
	 * empty slots, so each slot takes the direct setSelectedTrack path. State 3 is set before
	 * reportState and the apply calls because they check it, and prepare comes after the surface
	 * and track messages.
	 */
	final void prepareRenderers(MultiTrackSource[] sources, TrackRenderer[] renderers)
	{
		this.sessionCallback = null;
		if ( sources == null )
			sources = new MultiTrackChunkSource[3];
		for (int i = 0; i < 3; ++i)
		{
			if ( renderers[i] == null )
				renderers[i] = new DummyTrackRenderer();
		}
		this.renderers = renderers;
		this.primaryRenderer = renderers[0];
		CodecCounters counters = null;
		// Slot 0 is preferred for counters; slot 1 is used only when slot 0 is not a
		// MediaCodecTrackRenderer.
		if ( this.primaryRenderer instanceof MediaCodecTrackRenderer )
			counters = ( (MediaCodecTrackRenderer) this.primaryRenderer ).codecCounters;
		else if ( renderers[1] instanceof MediaCodecTrackRenderer )
			counters = ( (MediaCodecTrackRenderer) renderers[1] ).codecCounters;
		this.codecCounters = counters;
		this.sources = sources;
		this.state = 3;
		reportState();
		applySurface(false);
		applySelectedTrack(1, true);
		applySelectedTrack(2, true);
		this.player.prepare(renderers);
	}

	public final boolean isPlayWhenReady()
	{
		return this.player.getPlayWhenReady();
	}

	public final int getAudioQuality()
	{
		return this.audioQuality;
	}

	public final long getDuration()
	{
		return this.player.getDuration();
	}

	public final void clearSurface()
	{
		this.surface = null;
		applySurface(true);
	}

	/**
	 * Like setEffectLevel, needs renderers to be set and sends to slot 1, here as message 1.
	 */
	public final void setVolume(float volume)
	{
		this.player.sendMessage(this.renderers[1], 1, volume);
	}

	public final void setVideoQualityLevel(int quality)
	{
		this.videoQuality = quality;
	}

	public final int getPlaybackState()
	{
		// While a session is being built, or the player is still idle after it, report preparing
		if ( this.state != 2 )
		{
			int playbackState = this.player.getPlaybackState();
			// Example: with state 3 and the player idle at 1, this returns 2; with state 1, the
			// player's value passes through unchanged.
			return ( this.state == 3 ) && ( playbackState == 1 ) ? 2 : playbackState;
		}
		return 2;
	}

	/**
	 * A prepared player is stopped and any pending callback cancelled, so results from an older
	 * session are dropped. reportState after setting state 2 lets listeners see preparing before
	 * the session listener is asked, and that listener must be non-null here.
	 */
	public final void startSession()
	{
		if ( this.state == 3 )
			this.player.stop();
		if ( this.sessionCallback != null )
			this.sessionCallback.cancel();
		this.state = 2;
		reportState();
		this.sessionCallback = new CancellableCallback();
		this.sessionListener.onSessionReady(this, sessionCallback);
	}

	public final void setAudioQuality(int quality)
	{
		this.audioQuality = quality;
	}

	public final int getBufferedPercentage()
	{
		return this.player.getBufferedPercentage();
	}

	/**
	 * quitSafely, on API 18 and later, lets messages already due on the playback thread finish,
	 * while quit drops pending ones. Because playbackThread is nulled, release must run at most
	 * once.
	 */
	public final void release()
	{
		if ( this.sessionCallback != null )
		{
			this.sessionCallback.cancel();
			this.sessionCallback = null;
		}
		this.state = 1;
		this.surface = null;
		this.player.release();
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
			this.playbackThread.quitSafely();
		else
			this.playbackThread.quit();
		this.playbackThread = null;
	}

	/**
	 * Acts only when trackIndex is the current slot-2 selection, so deselecting any other index
	 * does nothing.
	 */
	public final void deselectTrack(int trackIndex)
	{
		if ( this.selectedTracks[2] == trackIndex )
		{
			this.selectedTracks[2] = -1;
			applySelectedTrack(2, true);
		}
	}

	@Override
	public final void onAudioTrackInitializationError(AudioTrack.InitializationException error)
	{
		if ( this.errorListener != null )
			this.errorListener.onAudioInitError(error);
	}

	@Override
	public final void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs)
	{
	}

	@Override
	public final void onAudioTrackWriteError(AudioTrack.WriteException error)
	{
		if ( this.errorListener != null )
			this.errorListener.onAudioWriteError(error);
	}

	@Override
	public final void onAvailableRangeChanged(int rendererIndex, TimeRange range)
	{
	}

	@Override
	public final void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrate)
	{
		if ( this.metricsListener != null )
			this.metricsListener.onBandwidthSample2(bitrate);
	}

	@Override
	public final void onCryptoError(MediaCodec.CryptoException error)
	{
		if ( this.errorListener != null )
			this.errorListener.onCryptoError2(error);
	}

	/**
	 * An empty list sends one Subtitle with null text to clear the display. Otherwise each cue
	 * becomes its own Subtitle: spanned text keeps its styling, other text becomes a plain string,
	 * and null text becomes NO_SUBTITLE.
	 */
	@Override
	public final void onCues(List<Cue> cues)
	{
		if ( cues.isEmpty() )
		{
			Subtitle subtitle = new Subtitle(Interval.NO_INTERVAL, (String) null);
			if ( this.subtitleListener != null )
				this.subtitleListener.onSubtitle(subtitle);
		}
		else
		{
			final Iterator cueIterator = cues.iterator();
			while ( true )
			{
				if ( cueIterator.hasNext() )
				{
					Cue cue = (Cue) cueIterator.next();
					if ( subtitleListener != null )
					{
						Subtitle subtitle = Subtitle.NO_SUBTITLE;
						if ( cue.text != null && cue.text instanceof SpannableStringBuilder )
						{
							subtitle = new Subtitle(Interval.NO_INTERVAL, (SpannableStringBuilder) cue.text);
						}
						else if ( cue.text != null )
						{
							subtitle = new Subtitle(Interval.NO_INTERVAL, cue.text.toString());
						}
						this.subtitleListener.onSubtitle(subtitle);
					}
				}
				else
				{
					break;
				}
			}
		}
	}

	@Override
	public final void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException error)
	{
		if ( this.errorListener != null )
			this.errorListener.onDecoderError(error);
	}

	@Override
	public final void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs)
	{
	}

	@Override
	public final void onDownstreamFormatChanged(int rendererIndex, Format format, int trackSelectionReason, long mediaTimeMs)
	{
		DRMUtilities.logDebug("ExoplayerDelegate", "Downstream format changed: %d (%s)", rendererIndex, format.id);
		if ( this.metricsListener == null )
			return;
		// Only slot 0 format changes reach the metrics listener.
		if ( rendererIndex == 0 )
			metricsListener.onFormatChanged(format, trackSelectionReason, mediaTimeMs);
		else if ( rendererIndex == 1 )
		{
			MetricsListener metricsListener = this.metricsListener;
		}
	}

	@Override
	public final void onDrawnToSurface(Surface surface)
	{
		if ( this.metricsListener != null )
			this.metricsListener.onSurfaceDrawn();
	}

	@Override
	public final void onDrmKeysLoaded()
	{
	}

	@Override
	public final void onDrmSessionManagerError(Exception error)
	{
		if ( this.errorListener != null )
			this.errorListener.onDrmError(error);
	}

	@Override
	public final void onDroppedFrames(int count, long elapsedMs)
	{
		if ( this.metricsListener != null )
			this.metricsListener.onFramesDropped(count);
	}

	@Override
	public final void onLoadCanceled(int rendererIndex, long mediaEndTimeMs)
	{
	}

	@Override
	public final void onLoadCompleted(int rendererIndex, long mediaStartTimeMs, int trackSelectionReason, int type, Format format, long mediaStartTimeMs2, long mediaEndTimeMs, long elapsedMs, long loadDurationMs)
	{
	}

	@Override
	public final void onLoadError(int rendererIndex, IOException exception)
	{
		if ( this.errorListener != null )
			this.errorListener.onIoError(exception);
	}

	@Override
	public final void onLoadStarted(int rendererIndex, long mediaStartTimeMs, int trackSelectionReason, int type, Format format, long mediaStartTimeMs2, long mediaEndTimeMs)
	{
		if ( this.metricsListener == null )
			return;
		MetricsListener metricsListener = this.metricsListener;
		if ( format != null )
		{
			String str = format.id;
		}
	}

	@Override
	public final void onPlayWhenReadyCommitted()
	{
	}

	/**
	 * Marks the delegate idle and tells each playback listener, without calling errorListener or
	 * reportState as handleError does.
	 */
	@Override
	public final void onPlayerError(ExoPlaybackException error)
	{
		this.state = 1;
		final Iterator listenerIterator = this.listeners.iterator();
		while ( listenerIterator.hasNext() )
		{
			PlaybackListener listener = (PlaybackListener) listenerIterator.next();
			listener.onPlayerError2(error);
		}
	}

	@Override
	public final void onPlayerStateChanged(boolean playWhenReady, int playbackState)
	{
		// The arguments are ignored because reportState recomputes the state through
		// getPlaybackState, which reports an idle player as preparing while state is 3.
		reportState();
	}

	@Override
	public final void onUpstreamDiscarded(int rendererIndex, long mediaStartTimeMs, long mediaEndTimeMs)
	{
	}

	@Override
	public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
	{
		// Only width and height are passed on; rotation and pixel ratio are dropped.
		final Iterator listenerIterator = this.listeners.iterator();
		while ( listenerIterator.hasNext() )
		{
			PlaybackListener listener = (PlaybackListener) listenerIterator.next();
			listener.onVideoSizeChanged2(width, height);
		}
	}
}
