// Stand-in for the media engine's player implementation: keeps state and delivers messages, runs no media.
package com.obmelia.android.exoplayer;

import java.util.concurrent.CopyOnWriteArrayList;

final class PlainExoPlayer implements ExoPlayer
{
  private static final int STATE_IDLE = 1;

  private static final int STATE_PREPARING = 2;

  private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

  private final int[] selectedTracks;

  private TrackRenderer[] renderers;

  private int playbackState = STATE_IDLE;

  private boolean playWhenReady;

  private long positionMs;

  PlainExoPlayer(int rendererCount)
  {
    this.selectedTracks = new int[rendererCount];
  }

  @Override
  public void addListener(Listener listener)
  {
    this.listeners.add(listener);
  }

  @Override
  public int getPlaybackState()
  {
    return this.playbackState;
  }

  @Override
  public void prepare(TrackRenderer... renderers)
  {
    this.renderers = renderers;
    setPlaybackState(STATE_PREPARING);
  }

  @Override
  public void setSelectedTrack(int rendererIndex, int trackIndex)
  {
    this.selectedTracks[rendererIndex] = trackIndex;
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady)
  {
    if (this.playWhenReady == playWhenReady)
    {
      return;
    }
    this.playWhenReady = playWhenReady;
    for (Listener listener : this.listeners)
    {
      listener.onPlayerStateChanged(playWhenReady, this.playbackState);
      listener.onPlayWhenReadyCommitted();
    }
  }

  @Override
  public boolean getPlayWhenReady()
  {
    return this.playWhenReady;
  }

  @Override
  public void seekTo(long positionMs)
  {
    this.positionMs = positionMs;
  }

  @Override
  public void stop()
  {
    setPlaybackState(STATE_IDLE);
  }

  @Override
  public void release()
  {
    this.renderers = null;
    setPlaybackState(STATE_IDLE);
  }

  @Override
  public void sendMessage(ExoPlayerComponent target, int messageType, Object message)
  {
    try
    {
      target.handleMessage(messageType, message);
    }
    catch (ExoPlaybackException e)
    {
      for (Listener listener : this.listeners)
      {
        listener.onPlayerError(e);
      }
    }
  }

  @Override
  public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message)
  {
    sendMessage(target, messageType, message);
  }

  @Override
  public long getDuration()
  {
    return -1;
  }

  @Override
  public long getCurrentPosition()
  {
    return this.positionMs;
  }

  @Override
  public int getBufferedPercentage()
  {
    return 0;
  }

  private void setPlaybackState(int playbackState)
  {
    if (this.playbackState == playbackState)
    {
      return;
    }
    this.playbackState = playbackState;
    for (Listener listener : this.listeners)
    {
      listener.onPlayerStateChanged(this.playWhenReady, playbackState);
    }
  }
}
