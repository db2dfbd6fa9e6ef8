// Stand-in for the media engine's MediaCodecSelector: the choice of decoder handed to a renderer.
package com.obmelia.android.exoplayer;

public interface MediaCodecSelector
{
  MediaCodecSelector DEFAULT = new MediaCodecSelector()
  {
  };
}
