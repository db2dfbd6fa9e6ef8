// Stand-in for the media engine's Assertions: state checks that throw when they fail.
package com.obmelia.android.exoplayer.util;

public final class Assertions
{
  private Assertions()
  {
  }

  public static void checkState(boolean expression)
  {
    if (!expression)
    {
      throw new IllegalStateException();
    }
  }
}
