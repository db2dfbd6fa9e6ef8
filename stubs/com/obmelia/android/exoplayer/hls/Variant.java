// Stand-in for the media engine's HLS Variant: a variant's URL and format, kept as given.
package com.obmelia.android.exoplayer.hls;

import com.obmelia.android.exoplayer.chunk.Format;

public final class Variant
{
  public final String url;

  public final Format format;

  public Variant(String url, Format format)
  {
    this.url = url;
    this.format = format;
  }

  public Format getFormat()
  {
    return this.format;
  }
}
