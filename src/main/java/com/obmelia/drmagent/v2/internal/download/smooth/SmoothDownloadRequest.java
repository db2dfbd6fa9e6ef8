package com.obmelia.drmagent.v2.internal.download.smooth;

import com.obmelia.drmagent.v2.internal.download.DownloadRequest;
import com.obmelia.drmagent.v2.internal.nativeplayer.smooth.SmoothStreamingManifest2;

/**
 * Extension holding smooth streaming specific download parameters like expected
 * number of chunks.
 */
public final class SmoothDownloadRequest extends DownloadRequest {

	SmoothStreamingManifest2 manifest;
	/**
	 * SmoothStreamingDownloader uses this as the number of chunks per segment. It must be at least
	 * 1.
	 */
	public int retryCount = 3;

	public SmoothDownloadRequest(DownloadRequest request, SmoothStreamingManifest2 manifest) {
		super(request);
		this.manifest = manifest;
	}
}
