/*
 * Defines the playback contract: lifecycle calls (prepare, start, pause, seek, stop, reset,
 * release), surface and audio setup, track and quality selection, and listener registration for
 * events reported back to callers. Events arrive at each listener either as raw int codes (the
 * MEDIA_INFO_* and MEDIA_ERROR_* constants) or as the typed OnInfoEventType and OnErrorEventType
 * enums, which carry the same numbers. Adaptive video quality is delegated to a caller-supplied
 * VideoQualityLevelEvaluator. The concrete player object stays behind retrieveMediaPlayer.
 */
package com.obmelia.drmagent.v2.mediaplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.AudioQualityLevel;
import com.obmelia.drmagent.v2.DRMContent.AudioTrack;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.io.IOException;
import java.util.List;

public interface MediaPlayer {

	void setDisplay(SurfaceHolder holder);

	void setSurface(Surface surface);

	void setAuxEffectSendLevel(float level);

	void attachAuxEffect(int effectId);

	int getVideoWidth();

	int getVideoHeight();

	int getAudioSessionId();

	void setWakeMode(Context context, int mode);

	void setScreenOnWhilePlaying(boolean screenOn);

	void setVideoScalingMode(int mode);

	void prepare() throws IOException, IllegalStateException;

	/**
	 * Unlike prepare, this declares no IOException, so I/O problems cannot surface here as a
	 * checked exception.
	 */
	void prepareAsync() throws IllegalStateException;

	void start() throws IllegalStateException;

	void pause() throws IllegalStateException;

	void stop() throws IllegalStateException;

	/**
	 * Position is a long in milliseconds, matching the long returned by getCurrentPosition and
	 * getDuration.
	 */
	void seekTo(long msec) throws IllegalStateException;

	long getCurrentPosition();

	long getDuration();

	boolean isPlaying();

	void reset();

	void setAudioSessionId(int sessionId) throws IllegalArgumentException, IllegalStateException;

	void setLooping(boolean looping);

	boolean isLooping();

	void release();

	void setVolume(float leftVolume, float rightVolume);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnTimedTextListener(OnTimedTextListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	List<VideoQualityLevel> getVideoQualityLevels();

	void setVideoQualityLevelEvaluator(VideoQualityLevelEvaluator videoQualityLevelEvaluator);

	void setNextMediaPlayer(MediaPlayer nextMediaPlayer);

	void enableCloseCaptions();

	List<AudioTrack> getAudioTracks();

	AudioTrack getAudioTrack();

	void setAudioTrack(AudioTrack audioTrack);

	/**
	 * Overload that picks an audio quality level together with the track; the one-argument form
	 * names only the track.
	 */
	void setAudioTrack(final AudioTrack audioTrack, final AudioQualityLevel audioQualityLevel);

	List<SubtitleTrack> getSubtitleTracks();

	SubtitleTrack getSubtitleTrack();

	void setSubtitleTrack(final SubtitleTrack subtitleTrack);

	/**
	 * Sets up the closed caption track.
	 * 
	 * @param trackIndex
	 *            the track index.
	 * @param enable
	 *            whether closed captions are enabled.
	 */
	void setupClosedCaptionTrack(int trackIndex, boolean enable);

	/**
	 * Each constant keeps the same number as the matching MEDIA_INFO_* int constant below, except
	 * MEDIA_INFO_THIRD_PARTY_INFORMATIONAL_MESSAGE (11100), which has no int counterpart. There is
	 * no reverse lookup here; getEventType only maps from enum to number.
	 */
	public static enum OnInfoEventType {
		MEDIA_INFO_UNKNOWN(1), MEDIA_INFO_STARTED_AS_NEXT(2), MEDIA_INFO_VIDEO_RENDERING_START(3), MEDIA_INFO_VIDEO_TRACK_LAGGING(700), MEDIA_INFO_BUFFERING_START(701), MEDIA_INFO_BUFFERING_END(702), MEDIA_INFO_BAD_INTERLEAVING(
				800), MEDIA_INFO_NOT_SEEKABLE(801), MEDIA_INFO_METADATA_UPDATE(802), MEDIA_INFO_TIMED_TEXT_ERROR(900), MEDIA_INFO_UNSUPPORTED_SUBTITLE(901), MEDIA_INFO_SUBTITLE_TIMED_OUT(
				902), MEDIA_INFO_BANDWIDTH(1002), MEDIA_INFO_VIDEO_QUALITY_LEVEL_CHANGE(1003), MEDIA_INFO_THIRD_PARTY_INFORMATIONAL_MESSAGE(11100);

		private int _eventType;

		private OnInfoEventType(int eventType) {
			_eventType = eventType;
		}

		public final int getEventType() {
			return _eventType;
		}
	}

	/**
	 * Two overloads deliver events, one with the raw what/extra ints and one with the typed enum
	 * plus an untyped payload, so implementations receive info through whichever one the player
	 * calls.
	 */
	public static interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);

		boolean onInfo(MediaPlayer mp, OnInfoEventType onInfoEventType, Object eventData);
	}

	/**
	 * Codes mix positive and negative values; MEDIA_ERROR_THIRD_PARTY_ERROR_MESSAGE (-1) has no
	 * int constant below. Unlike OnInfoEventType, there is no getter for the number, only
	 * fromValue.
	 */
	public static enum OnErrorEventType {
		MEDIA_ERROR_UNKNOWN(1), MEDIA_ERROR_SERVER_DIED(100), MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK(200), MEDIA_ERROR_IO(-1004), MEDIA_ERROR_MALFORMED(-1007), MEDIA_ERROR_UNSUPPORTED(
				-1010), MEDIA_ERROR_TIMED_OUT(-110), MEDIA_ERROR_THIRD_PARTY_ERROR_MESSAGE(-1);

		private int _eventType;

		private OnErrorEventType(int eventType) {
			_eventType = eventType;
		}

		/**
		 * Linear scan over values(). For example, fromValue(-1004) returns MEDIA_ERROR_IO, while
		 * an unlisted code such as 42 falls through and returns MEDIA_ERROR_UNKNOWN, the same
		 * result as fromValue(1). It never throws or returns null.
		 */
		public static OnErrorEventType fromValue(int eventType) {
			for (OnErrorEventType type : OnErrorEventType.values()) {
				if (type._eventType == eventType) {
					return type;
				}
			}
			return MEDIA_ERROR_UNKNOWN;
		}
	}

	/**
	 * Same pairing as OnInfoListener: raw what/extra ints, or the typed enum with an untyped
	 * errorData object.
	 */
	public static interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);

		boolean onError(MediaPlayer mp, OnErrorEventType onErrorEventType, Object errorData);
	}

	public static interface OnTimedTextListener {
		void onSubtitle(MediaPlayer mp, Subtitle subtitle);
	}

	public static interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public static interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public static interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public static interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public static interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public static interface VideoQualityLevelEvaluator {
		/**
		 * Value -1 reserved for the estimatedBandwidth argument of evaluateVideoQualityLevel, so
		 * implementations can tell it apart from a measured figure.
		 */
		public static final long NO_ESTIMATE = -1;

		/**
		 * Receives the content, the current and requested levels, the playback position and a
		 * bandwidth estimate (possibly NO_ESTIMATE), and returns the level to use.
		 */
		VideoQualityLevel evaluateVideoQualityLevel(final DRMContent drmContent, final VideoQualityLevel currentQualityLevel, final VideoQualityLevel requestedQualityLevel, final long position,
				final long estimatedBandwidth);
	}

	/**
	 * Values accepted by setVideoScalingMode.
	 */
	public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;

	public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

	/**
	 * Raw what codes for the int-based onInfo overload; each equals the matching OnInfoEventType
	 * number.
	 */
	public static final int MEDIA_INFO_UNKNOWN = 1;
	public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;
	public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
	public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
	public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

	public static final int MEDIA_INFO_BANDWIDTH = 1002;

	public static final int MEDIA_INFO_VIDEO_QUALITY_LEVEL_CHANGE = 1003;

	/**
	 * Raw what codes for the int-based onError overload; fromValue turns these into
	 * OnErrorEventType.
	 */
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_SERVER_DIED = 100;
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	public static final int MEDIA_ERROR_IO = -1004;
	public static final int MEDIA_ERROR_MALFORMED = -1007;
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
	public static final int MEDIA_ERROR_TIMED_OUT = -110;

	/**
	 * Returns the concrete player as a plain Object, so callers must cast it to its real type.
	 */
	Object retrieveMediaPlayer();

	/**
	 * Takes a caller-supplied CodecCounters object whose public fields the implementation fills
	 * in.
	 */
	void updateCodecCounters(final CodecCounters codecCounters);

}
