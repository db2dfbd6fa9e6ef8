// Stand-in for the media engine's DataSpec: the URI and byte range of one read, kept as given.
package com.obmelia.android.exoplayer.upstream;

import android.net.Uri;

public final class DataSpec
{
  public Uri uri;

  public final long absoluteStreamPosition;

  public final long position;

  public final long length;

  public final String key;

  public final int flags;

  public DataSpec(Uri uri, long position, long length, String key)
  {
    this(uri, position, position, length, key, 0);
  }

  public DataSpec(Uri uri, long absoluteStreamPosition, long position, long length, String key, int flags)
  {
    this.uri = uri;
    this.absoluteStreamPosition = absoluteStreamPosition;
    this.position = position;
    this.length = length;
    this.key = key;
    this.flags = flags;
  }
}
