// Stand-in for the media engine's RangedUri: a URI relative to a base, with a byte range, kept as given.
package com.obmelia.android.exoplayer.dash.mpd;

import java.net.URI;

public final class RangedUri
{
  public final long start;

  public final long length;

  private final String baseUri;

  private final String referenceUri;

  public RangedUri(String baseUri, String referenceUri, long start, long length)
  {
    this.baseUri = baseUri;
    this.referenceUri = referenceUri;
    this.start = start;
    this.length = length;
  }

  public String getUriString()
  {
    if (this.baseUri == null || this.baseUri.length() == 0)
    {
      return this.referenceUri;
    }
    if (this.referenceUri == null || this.referenceUri.length() == 0)
    {
      return this.baseUri;
    }
    return URI.create(this.baseUri).resolve(this.referenceUri).toString();
  }
}
