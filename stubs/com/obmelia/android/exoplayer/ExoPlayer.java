// Stand-in for the media engine's ExoPlayer: the player interface, its listener and factory; the player runs no media.
package com.obmelia.android.exoplayer;

public interface ExoPlayer
{
  final class Factory
  {
    private Factory()
    {
    }

    public static ExoPlayer newInstance(int rendererCount, int trackBufferSegmentCount, int trackBufferSegmentSize)
    {
      return new PlainExoPlayer(rendererCount);
    }
  }

  interface Listener
  {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayWhenReadyCommitted();

    void onPlayerError(ExoPlaybackException error);
  }

  interface ExoPlayerComponent
  {
    void handleMessage(int messageType, Object message) throws ExoPlaybackException;
  }

  void addListener(Listener listener);

  int getPlaybackState();

  void prepare(TrackRenderer... renderers);

  void setSelectedTrack(int rendererIndex, int trackIndex);

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void seekTo(long positionMs);

  void stop();

  void release();

  void sendMessage(ExoPlayerComponent target, int messageType, Object message);

  void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

  long getDuration();

  long getCurrentPosition();

  int getBufferedPercentage();
}
