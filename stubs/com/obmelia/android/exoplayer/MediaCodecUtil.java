// Stand-in for the media engine's MediaCodecUtil: looks a decoder up in the device's codec list.
package com.obmelia.android.exoplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class MediaCodecUtil
{
  public static class DecoderQueryException extends Exception
  {
    public DecoderQueryException(Throwable cause)
    {
      super(cause);
    }
  }

  private MediaCodecUtil()
  {
  }

  public static DecoderInfo getDecoderInfo(String mimeType, boolean secure) throws DecoderQueryException
  {
    try
    {
      for (MediaCodecInfo codecInfo : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos())
      {
        if (codecInfo.isEncoder())
        {
          continue;
        }
        for (String type : codecInfo.getSupportedTypes())
        {
          if (type.equalsIgnoreCase(mimeType))
          {
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
            if (secure && !capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback))
            {
              continue;
            }
            return new DecoderInfo(codecInfo.getName(), capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback));
          }
        }
      }
      return null;
    }
    catch (RuntimeException e)
    {
      throw new DecoderQueryException(e);
    }
  }
}
