// Stand-in for the media engine's DefaultLoadControl: the buffer policy of sample sources that load nothing; it keeps its allocator.
package com.obmelia.android.exoplayer;

import com.obmelia.android.exoplayer.upstream.DefaultAllocator;

public final class DefaultLoadControl implements LoadControl
{
  private final DefaultAllocator allocator;

  public DefaultLoadControl(DefaultAllocator allocator)
  {
    this.allocator = allocator;
  }
}
