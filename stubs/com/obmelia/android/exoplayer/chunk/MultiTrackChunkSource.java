// Stand-in for the media engine's MultiTrackChunkSource: a chunk source switched by message; only its type is used.
package com.obmelia.android.exoplayer.chunk;

import com.obmelia.android.exoplayer.MultiTrackSource;

public final class MultiTrackChunkSource implements MultiTrackSource
{
  @Override
  public void handleMessage(int messageType, Object message)
  {
  }
}
