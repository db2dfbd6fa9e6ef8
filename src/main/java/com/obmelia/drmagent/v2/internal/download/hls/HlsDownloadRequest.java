package com.obmelia.drmagent.v2.internal.download.hls;

import com.obmelia.drmagent.v2.internal.download.DownloadRequest;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;

public final class HlsDownloadRequest extends DownloadRequest
{
	Playlist playlist;

	public HlsDownloadRequest(DownloadRequest download, Playlist playlist)
	{
		super(download);

		this.playlist = playlist;
	}
}
