// Stand-in for the media engine's TransferListener: told of the bytes a data source moves.
package com.obmelia.android.exoplayer.upstream;

public interface TransferListener
{
  void onTransferStart();

  void onBytesTransferred(int bytesTransferred);

  void onTransferEnd();
}
