// Stand-in for the media engine's DefaultBandwidthMeter: estimates the bitrate from the last completed transfer and reports each sample.
package com.obmelia.android.exoplayer.upstream;

import android.os.Handler;
import android.os.SystemClock;

public final class DefaultBandwidthMeter implements BandwidthMeter
{
  private final Handler eventHandler;

  private final EventListener eventListener;

  private long transferStartMs;

  private long bytesTransferred;

  private volatile long bitrateEstimate = NO_ESTIMATE;

  public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener)
  {
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
  }

  @Override
  public long getBitrateEstimate()
  {
    return this.bitrateEstimate;
  }

  @Override
  public synchronized void onTransferStart()
  {
    this.transferStartMs = SystemClock.elapsedRealtime();
    this.bytesTransferred = 0;
  }

  @Override
  public synchronized void onBytesTransferred(int bytes)
  {
    this.bytesTransferred += bytes;
  }

  @Override
  public synchronized void onTransferEnd()
  {
    final int elapsedMs = (int) (SystemClock.elapsedRealtime() - this.transferStartMs);
    if (elapsedMs <= 0)
    {
      return;
    }
    final long bytes = this.bytesTransferred;
    final long bitrate = bytes * 8000 / elapsedMs;
    this.bitrateEstimate = bitrate;
    if (this.eventHandler != null && this.eventListener != null)
    {
      this.eventHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          eventListener.onBandwidthSample(elapsedMs, bytes, bitrate);
        }
      });
    }
  }
}
