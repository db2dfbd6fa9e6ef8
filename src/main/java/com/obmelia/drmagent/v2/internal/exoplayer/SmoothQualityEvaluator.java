package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.chunk.FormatEvaluator;
import com.obmelia.android.exoplayer.chunk.MediaChunk;
import com.obmelia.android.exoplayer.upstream.BandwidthMeter;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

import java.util.List;

/**
 * A bandwidth based {@link FormatEvaluator}.
 * <p>
 * This class extends the limited information provided by exoplayer format
 * evaluator by also providing these information to the application by means of
 * the quality level evaluator provided by the application.
 */
public final class SmoothQualityEvaluator implements FormatEvaluator {

	/**
	 * Buffered duration at or above which a switch down is not made.
	 */
	private final long switchDownBufferUs;
	/**
	 * Buffered duration at or above which queued lower quality chunks are
	 * discarded when switching up.
	 */
	private final long switchUpBufferUs;

	/**
	 * Buffered duration below which a switch up is not made.
	 */
	private final long lowBufferUs;

	private final BandwidthMeter bandwidthMeter;
	private final float bandwidthFraction;
	private final int initialBitrate;

	private MediaPlayer.VideoQualityLevelEvaluator qualityLevelEvaluator;
	private final DRMContent content;

	/**
	 * Constructor using default tuning parameters.
	 * 
	 * @param bandwidthMeter
	 *            Provides an estimate of the currently available bandwidth.
	 * @param content
	 *            The content being played.
	 */
	public SmoothQualityEvaluator(BandwidthMeter bandwidthMeter, DRMContent content,
			MediaPlayer.VideoQualityLevelEvaluator evaluator) {
		this(bandwidthMeter, content, evaluator, //
				DEFAULT_INITIAL_BITRATE_ESTIMATE, //
				DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,//
				DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS, //
				DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS, //
				DEFAULT_BANDWIDTH_FRACTION);
	}

	/**
	 * Constructor.
	 * 
	 * @param bandwidthMeter
	 *            Provides an estimate of the currently available bandwidth.
	 * @param content
	 *            The content being played.
	 * @param initialBitrateEstimate
	 *            The initial assumed bitrate between the client and the server,
	 *            in bits/sec.
	 * @param minDurationForQualityIncreaseMs
	 *            The minimum duration of buffer we need to have before
	 *            switching up to a higher quality format.
	 * @param maxDurationForQualityDecreaseMs
	 *            The buffered duration from which queued lower quality chunks
	 *            may be discarded when switching up.
	 * @param minDurationToRetainAfterDiscardMs
	 *            The buffered duration from which a switch down to a lower
	 *            quality format is not made.
	 * @param bandwidthFraction
	 *            The fraction of the available bandwidth that the evaluator
	 *            should consider available for use. Setting to a value less
	 *            than 1 is recommended to account for inaccuracies in the
	 *            bandwidth estimator.
	 */
	private SmoothQualityEvaluator(BandwidthMeter bandwidthMeter, 
			DRMContent content,
			MediaPlayer.VideoQualityLevelEvaluator evaluator,
			int initialBitrateEstimate, //
			long minDurationForQualityIncreaseMs, //
			long maxDurationForQualityDecreaseMs, //
			long minDurationToRetainAfterDiscardMs,//
			float bandwidthFraction) {

		this.bandwidthMeter = bandwidthMeter;
		this.initialBitrate = initialBitrateEstimate;
		// Converts ms to µs: the default 10000 ms becomes 10,000,000 µs. lowBufferUs gates
		// switching up, and switchDownBufferUs gates switching down.
		this.lowBufferUs = minDurationForQualityIncreaseMs * 1000L;
		this.switchUpBufferUs = maxDurationForQualityDecreaseMs * 1000L;
		this.switchDownBufferUs = minDurationToRetainAfterDiscardMs * 1000L;
		this.bandwidthFraction = bandwidthFraction;

		this.qualityLevelEvaluator = evaluator;
		this.content = content;
	}


	public void setQualityLevelEvaluator(
			MediaPlayer.VideoQualityLevelEvaluator qualityLevelEvaluator) {
		this.qualityLevelEvaluator = qualityLevelEvaluator;
	}

	@Override
	public void evaluate(List<? extends MediaChunk> queue, long playbackPositionUs,
			Format[] formats, Evaluation evaluation) {
		
		// Estimate the buffer duration optimistically.
		long bufferedDurationUs = queue.isEmpty() ? 0 : (queue.get(queue.size() - 1).endTimeUs - playbackPositionUs);

		// Compute the maximum bitrate we believe we can use.
		Format current = evaluation.format;
		long bitrateEstimate = bandwidthMeter.getBitrateEstimate();
		// Until the meter has an estimate, the 800,000 bit/s initial value is used unscaled.
		// Otherwise the estimate is scaled: 2,000,000 times 0.75 gives 1,500,000.
		long effectiveBitrate = bitrateEstimate == BandwidthMeter.NO_ESTIMATE ? initialBitrate
				: (long) (bitrateEstimate * bandwidthFraction);

		// Choose the first format with bitrate <= effectiveBitrate,
		// or the last format if there is none
		Format ideal = null;
		// Assumes formats are sorted by descending bitrate, so the first fit is the highest usable
		// one. The fallback is the last, lowest one. formats must not be empty.
		for (int i = 0; i < formats.length; i++) {
			Format candidate = formats[i];
			if (candidate.bitrate <= effectiveBitrate) {
				ideal = candidate;
				break;
			}
		}
		if (null == ideal) {
			ideal = formats[formats.length - 1];
		}

		// Abort switching up if the required minimum buffer size to switch is
		// not available.
		boolean switchUp = (ideal != null && current != null && ideal.bitrate > current.bitrate);
		boolean switchDown = (ideal != null && current != null && ideal.bitrate < current.bitrate);

		Format selectedFormat = null;
		if (switchUp) {
			if (bufferedDurationUs < lowBufferUs) {
				selectedFormat = current;
			} else if (bufferedDurationUs >= switchUpBufferUs) {
				// We're switching up.
				selectedFormat = ideal;
				// Index 0 is never discarded. queueSize = i keeps the chunks before the first one
				// that starts at least switchUpBufferUs ahead and is below the new format in
				// bitrate and height and under 1280x720.
				for (int i = 1; i < queue.size(); i++) {
					MediaChunk thisChunk = queue.get(i);
					long durationBeforeThisSegmentUs = thisChunk.startTimeUs
							- playbackPositionUs;
					final Format nextFormat = thisChunk.format;
					if (durationBeforeThisSegmentUs >= switchUpBufferUs
							&& nextFormat.bitrate < selectedFormat.bitrate
							&& nextFormat.height < selectedFormat.height
							&& nextFormat.height < MAX_HEIGHT
							&& nextFormat.width < MAX_WIDTH) {

						evaluation.queueSize = i;
						break;
					}
				}
			} else {
				selectedFormat = ideal;
			}
		} else if (switchDown) {

			selectedFormat = ideal;

			// A down-switch is suppressed while 25 s or more are buffered.
			if (null != current && bufferedDurationUs >= switchDownBufferUs) {
				selectedFormat = current;
			}

		} else {
			// Also reached on the first evaluation, when current is null, so the ideal format is
			// used.
			if (null == selectedFormat) {
				selectedFormat = ideal;
			}
		}

		if (null != qualityLevelEvaluator) {
			// Allow callers to override the choice
			VideoQualityLevel oldQualityLevel = null;
			VideoQualityLevel selectedQualityLevel = null;
			// Levels are matched by bitrate. The loop stops at the selected match, so
			// oldQualityLevel stays null unless the current level comes at or before it in the
			// list.
			if (null != current && null != selectedFormat) {
				// We need to convert exoplayer's format of type Format to
				// DRMAgent Java API DRMContent.VideoQualityLevel
				for (VideoQualityLevel quality : content.getVideoQualityLevels()) {
					if (quality.mBitRate == current.bitrate) {
						oldQualityLevel = quality;
					}
					if (quality.mBitRate == selectedFormat.bitrate) {
						selectedQualityLevel = quality;
						break;
					}
				}
			}

			// Offer quality level evaluation to the application
			VideoQualityLevel evaluated = qualityLevelEvaluator
					.evaluateVideoQualityLevel(
							content,
							oldQualityLevel,
							selectedQualityLevel,
							bitrateEstimate,
							bufferedDurationUs
									/ MILLISECONDS_TO_MICROSECONDS_FACTOR);
			// The application's choice applies only if some format has exactly that bitrate, and
			// the last such format wins. Otherwise the selection stands.
			if (null != evaluated) {
				for (Format candidate : formats) {
					if (candidate.bitrate == evaluated.mBitRate) {
						selectedFormat = candidate;
					}
				}
			}
		}

		// This is a reference comparison, not a bitrate comparison.
		if (current != null && selectedFormat != current) {
			// Adaptive trigger
			evaluation.trigger = 3;
		}
		evaluation.format = selectedFormat;
	}	

	@Override
	public void disable() {
		// Do nothing.
	}

	@Override
	public void enable() {
		// Do nothing.
	}

	private static final int DEFAULT_INITIAL_BITRATE_ESTIMATE = 800000;
	private static final long DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS = 10000L;
	private static final long DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS = 25000L;
	private static final long DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS = 25000L;
	private static final float DEFAULT_BANDWIDTH_FRACTION = 0.75f;

	private static final int MAX_HEIGHT = 720;
	private static final int MAX_WIDTH = 1280;
	private static final long MILLISECONDS_TO_MICROSECONDS_FACTOR = 1000L;

}
