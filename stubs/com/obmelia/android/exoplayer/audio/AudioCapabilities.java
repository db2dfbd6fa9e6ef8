// Stand-in for the media engine's AudioCapabilities: the device's audio output; plain, as for a device.
package com.obmelia.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities
{
  private AudioCapabilities()
  {
  }

  public static AudioCapabilities getCapabilities(Context context)
  {
    return new AudioCapabilities();
  }
}
