// Stand-in for the media engine's ChunkExtractorWrapper: holds the extractor a chunk would be read through.
package com.obmelia.android.exoplayer.chunk;

import com.obmelia.android.exoplayer.extractor.mp4.FragmentedMp4Extractor;

public final class ChunkExtractorWrapper
{
  public final FragmentedMp4Extractor extractor;

  public ChunkExtractorWrapper(FragmentedMp4Extractor extractor)
  {
    this.extractor = extractor;
  }
}
