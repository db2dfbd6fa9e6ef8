// Stand-in for the media engine's DrmInitData: DRM scheme data keyed by scheme UUID, kept as given.
package com.obmelia.android.exoplayer.drm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public interface DrmInitData
{
  final class Mapped implements DrmInitData
  {
    private final Map<UUID, SchemeInitData> schemeData = new HashMap<UUID, SchemeInitData>();

    public void put(UUID schemeUuid, SchemeInitData schemeInitData)
    {
      this.schemeData.put(schemeUuid, schemeInitData);
    }
  }

  final class SchemeInitData
  {
    public final String mimeType;

    public final byte[] data;

    public SchemeInitData(String mimeType, byte[] data)
    {
      this.mimeType = mimeType;
      this.data = data;
    }
  }
}
