// Stand-in for the media engine's BandwidthMeter: a transfer listener that estimates the bitrate.
package com.obmelia.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener
{
  long NO_ESTIMATE = -1;

  interface EventListener
  {
    void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
  }

  long getBitrateEstimate();
}
