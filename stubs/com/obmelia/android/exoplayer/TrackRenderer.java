// Stand-in for the media engine's TrackRenderer: a renderer the player holds; renders nothing.
package com.obmelia.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent
{
  @Override
  public void handleMessage(int messageType, Object message) throws ExoPlaybackException
  {
  }
}
