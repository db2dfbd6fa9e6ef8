// Stand-in for the media engine's ContainerMediaChunk: a media chunk read through an extractor, kept as given.
package com.obmelia.android.exoplayer.chunk;

import com.obmelia.android.exoplayer.MediaFormat;
import com.obmelia.android.exoplayer.drm.DrmInitData;
import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.DataSpec;

public final class ContainerMediaChunk extends MediaChunk
{
  public final long sampleOffsetUs;

  public final ChunkExtractorWrapper extractorWrapper;

  public final MediaFormat mediaFormat;

  public final int adaptiveMaxWidth;

  public final int adaptiveMaxHeight;

  public final DrmInitData drmInitData;

  public final boolean isMediaFormatFinal;

  public ContainerMediaChunk(DataSource dataSource, DataSpec dataSpec, int trigger, Format format, long startTimeUs, long endTimeUs, int chunkIndex, long sampleOffsetUs, ChunkExtractorWrapper extractorWrapper, MediaFormat mediaFormat, int adaptiveMaxWidth, int adaptiveMaxHeight, DrmInitData drmInitData, boolean isMediaFormatFinal, int parentId)
  {
    super(dataSource, dataSpec, trigger, format, startTimeUs, endTimeUs, chunkIndex, parentId);
    this.sampleOffsetUs = sampleOffsetUs;
    this.extractorWrapper = extractorWrapper;
    this.mediaFormat = mediaFormat;
    this.adaptiveMaxWidth = adaptiveMaxWidth;
    this.adaptiveMaxHeight = adaptiveMaxHeight;
    this.drmInitData = drmInitData;
    this.isMediaFormatFinal = isMediaFormatFinal;
  }
}
