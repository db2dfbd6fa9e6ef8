// Stand-in for the media engine's TrackEncryptionBox: a track's encryption parameters, kept as given.
package com.obmelia.android.exoplayer.extractor.mp4;

public final class TrackEncryptionBox
{
  public final boolean isEncrypted;

  public final int initializationVectorSize;

  public final byte[] keyId;

  public TrackEncryptionBox(boolean isEncrypted, int initializationVectorSize, byte[] keyId)
  {
    this.isEncrypted = isEncrypted;
    this.initializationVectorSize = initializationVectorSize;
    this.keyId = keyId;
  }
}
