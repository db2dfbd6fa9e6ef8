// Stand-in for the media engine's DefaultAllocator: keeps the size of one buffer segment; nothing is loaded into it.
package com.obmelia.android.exoplayer.upstream;

public final class DefaultAllocator
{
  private final int individualAllocationSize;

  public DefaultAllocator(int individualAllocationSize)
  {
    this.individualAllocationSize = individualAllocationSize;
  }
}
