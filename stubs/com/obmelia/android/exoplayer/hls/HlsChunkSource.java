// Stand-in for the media engine's HlsChunkSource: the chunk source of one HLS playlist; loads nothing.
package com.obmelia.android.exoplayer.hls;

import com.obmelia.android.exoplayer.upstream.BandwidthMeter;
import com.obmelia.android.exoplayer.upstream.DataSource;

public final class HlsChunkSource
{
  public HlsChunkSource(MediaSequenceSynchronizer synchronizer, int synchronizerToken, boolean isMaster, DataSource dataSource, HlsPlaylist playlist, HlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter, PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode, long minBufferUs, long maxBufferUs)
  {
  }
}
