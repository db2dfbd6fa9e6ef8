package com.obmelia.drmagent.v2.internal.download.mp4;

import com.obmelia.drmagent.v2.internal.download.DownloadRequest;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4Manifest;

public final class Mp4DownloadRequest extends DownloadRequest
{
	MP4Manifest manifest;

	public Mp4DownloadRequest(DownloadRequest download, MP4Manifest manifest)
	{
		super(download);

		this.manifest = manifest;
	}
}
