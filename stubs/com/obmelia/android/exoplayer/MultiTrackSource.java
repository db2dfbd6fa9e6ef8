// Stand-in for the media engine's MultiTrackSource: a source whose track the player switches by message.
package com.obmelia.android.exoplayer;

public interface MultiTrackSource extends ExoPlayer.ExoPlayerComponent
{
}
