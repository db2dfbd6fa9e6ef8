/*
 * Wraps a SmoothStreamingManifest2 as a MediaManifest, passing the DVR window, duration and live
 * queries straight to it. The start timestamp comes from the first chunk of the video stream. The
 * wrapped manifest comes from the constructor or setManifest, and must be set before any getter
 * runs, because every getter dereferences it.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.MediaManifest;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.Chunk;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2.StreamIndex;

import java.util.List;

/**
 * Smooth Streaming implementation of MediaManifest
 */
 public final class SmoothMediaManifest implements MediaManifest {
	
	/**
	 * Null after the no-argument constructor until setManifest supplies a manifest.
	 */
	SmoothStreamingManifest2 manifest;
	
	public SmoothMediaManifest() {
		// NO-OP
	}

	public SmoothMediaManifest(final SmoothStreamingManifest2 manifest) {
		this.manifest = manifest;
	}

	public final void setManifest(final SmoothStreamingManifest2 manifest) {
		this.manifest = manifest;
	}
	
	@Override
	public final long getDVRWindowSize() {
		return this.manifest.getDvrWindowLength();
	}

	@Override
	public final long getDuration() {
		return this.manifest.getDuration();
	}

	@Override
	public final long getStartTimestamp() {
		StreamIndex compareStream = manifest.getVideoStream();
        List<Chunk> chunks = compareStream.getChunks();
        // Needs a video stream with at least one chunk, or get(0) throws
        // IndexOutOfBoundsException.
        final long firstTime = chunks.get(0).startTime;
		return firstTime;
	}

	/**
	 * Whether the media content is live or on demand.
	 */
	@Override
	public final boolean isLive() {
		return this.manifest.isLive();
	}
}
