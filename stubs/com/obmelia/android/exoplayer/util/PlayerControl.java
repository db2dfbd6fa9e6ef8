// Stand-in for the media engine's PlayerControl: a control facade over a player; only built.
package com.obmelia.android.exoplayer.util;

import com.obmelia.android.exoplayer.ExoPlayer;

public final class PlayerControl
{
  private final ExoPlayer exoPlayer;

  public PlayerControl(ExoPlayer exoPlayer)
  {
    this.exoPlayer = exoPlayer;
  }
}
