package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.internal.nativeplayer.DataChunk;

/**
 * What the native muxer reads to build one TS segment.
 */
public final class MuxSegmentRequest {
	public boolean audioOnly;
	public long videoStartTimeStamp;
	public long audioStartTimeStamp;
	public int index;
	public DataChunk[] videoChunks;
	public byte[] videoPrivateData;
	public DataChunk[] audioChunks;
	public byte[] audioPrivateData;

	public final void setMuxSegmentRequest(boolean audioOnly, long videoStartTimeStamp, long audioStartTimeStamp, int index,
			DataChunk[] videoChunks, byte[] videoPrivateData, DataChunk[] audioChunks, byte[] audioPrivateData) {
		this.audioOnly = audioOnly;
		this.videoStartTimeStamp = videoStartTimeStamp;
		this.audioStartTimeStamp = audioStartTimeStamp;
		this.index = index;
		this.videoChunks = videoChunks;
		this.videoPrivateData = videoPrivateData;
		this.audioChunks = audioChunks;
		this.audioPrivateData = audioPrivateData;
	}
}
