/*
 * Bundles a parsed DASH manifest and its URL with the base download request; DashFetcher reads
 * both through package-private fields.
 */
package com.obmelia.drmagent.v2.internal.download.dash;

import com.obmelia.android.exoplayer.dash.mpd.MediaPresentationDescription;
import com.obmelia.drmagent.v2.internal.download.DownloadRequest;

public final class DashRequest extends DownloadRequest
{
	MediaPresentationDescription manifest;
	String manifestUrl;

	public DashRequest(DownloadRequest download, MediaPresentationDescription manifest, String manifestUrl)
	{
		super(download);

		this.manifest = manifest;
		this.manifestUrl = manifestUrl;
	}
}
