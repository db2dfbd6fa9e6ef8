// Stand-in for the media engine's CodecSpecificDataUtil: builds an AAC AudioSpecificConfig.
package com.obmelia.android.exoplayer.util;

public final class CodecSpecificDataUtil
{
  private static final int[] AUDIO_SPECIFIC_CONFIG_SAMPLING_RATE_TABLE = new int[] {
    96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
  };

  private static final int AUDIO_OBJECT_TYPE_AAC_LC = 2;

  private CodecSpecificDataUtil()
  {
  }

  public static byte[] buildAacAudioSpecificConfig(int sampleRate, int numChannels)
  {
    int sampleRateIndex = -1;
    for (int i = 0; i < AUDIO_SPECIFIC_CONFIG_SAMPLING_RATE_TABLE.length; ++i)
    {
      if (sampleRate == AUDIO_SPECIFIC_CONFIG_SAMPLING_RATE_TABLE[i])
      {
        sampleRateIndex = i;
      }
    }
    if (sampleRateIndex == -1)
    {
      throw new IllegalArgumentException("Unsupported sample rate: " + sampleRate);
    }
    byte[] config = new byte[2];
    config[0] = (byte) ((AUDIO_OBJECT_TYPE_AAC_LC << 3) | (sampleRateIndex >> 1));
    config[1] = (byte) (((sampleRateIndex & 0x1) << 7) | ((numChannels & 0xF) << 3));
    return config;
  }
}
