// Stand-in for the media engine's Representation: one MPD representation, kept as the parser gives it.
package com.obmelia.android.exoplayer.dash.mpd;

import android.net.Uri;

import com.obmelia.android.exoplayer.chunk.Format;
import com.obmelia.android.exoplayer.dash.DashSegmentIndex;

public class Representation
{
  public static class SingleSegmentRepresentation extends Representation
  {
    public final Uri uri;

    public SingleSegmentRepresentation(Format format, String uri, RangedUri initializationUri)
    {
      super(format, initializationUri, null);
      this.uri = Uri.parse(uri);
    }
  }

  public final Format format;

  private final RangedUri initializationUri;

  private final DashSegmentIndex index;

  public Representation(Format format, RangedUri initializationUri, DashSegmentIndex index)
  {
    this.format = format;
    this.initializationUri = initializationUri;
    this.index = index;
  }

  public RangedUri getInitializationUri()
  {
    return this.initializationUri;
  }

  public DashSegmentIndex getIndex()
  {
    return this.index;
  }
}
