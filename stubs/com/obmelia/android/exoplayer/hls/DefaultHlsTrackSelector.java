// Stand-in for the media engine's DefaultHlsTrackSelector: plain, as the chunk source it selects for plays nothing.
package com.obmelia.android.exoplayer.hls;

import android.content.Context;

public final class DefaultHlsTrackSelector implements HlsTrackSelector
{
  private DefaultHlsTrackSelector()
  {
  }

  public static DefaultHlsTrackSelector newDefaultInstance(Context context)
  {
    return new DefaultHlsTrackSelector();
  }

  @Override
  public void selectTracks(HlsMasterPlaylist playlist, HlsChunkSource chunkSource)
  {
  }
}
