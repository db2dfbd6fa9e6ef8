// Stand-in for the media engine's HlsTrackSelector: selects the variants an HLS chunk source plays.
package com.obmelia.android.exoplayer.hls;

import java.io.IOException;

public interface HlsTrackSelector
{
  void selectTracks(HlsMasterPlaylist playlist, HlsChunkSource chunkSource) throws IOException;
}
