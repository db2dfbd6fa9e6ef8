/*
 * Presents a group of HLS sample sources as one source and reader. Every playback call is
 * forwarded to a single selected source, which the constructor fixes as the first one given and
 * which no shown code changes. An enabled flag, set by enable and cleared by disable, gates
 * handleMessage, so variant enforcement is only accepted while no track is enabled. Release is the
 * one call that reaches every source.
 */
package com.obmelia.android.exoplayer.hls;

import android.annotation.TargetApi;

import com.obmelia.android.exoplayer.ExoPlaybackException;
import com.obmelia.android.exoplayer.MediaFormat;
import com.obmelia.android.exoplayer.MediaFormatHolder;
import com.obmelia.android.exoplayer.MultiTrackSource;
import com.obmelia.android.exoplayer.SampleHolder;
import com.obmelia.android.exoplayer.SampleSource;
import com.obmelia.android.exoplayer.util.Assertions;

import java.io.IOException;
import java.util.List;

/**
 * A {@link MultiTrackSource} that combines one or more {@link HlsSampleSource}s.
 */
public class MultiTrackHlsSampleSource implements MultiTrackSource, SampleSource, SampleSource.SampleSourceReader
{
  /**
   * The type of a message that can be passed to a {@link MultiTrackHlsSampleSource} via
   * {@link ExoPlayer#sendMessage} or {@link ExoPlayer#blockingSendMessage}. The message object
   * should be the variant index to enforce.
   */
  public static final int MSG_SELECT_TRACK = 1;

  private static final int PREPARE_DELAY_MS = 100;

  private final HlsSampleSource[] allSources;

  private HlsSampleSource selectedSource;

  /**
   * A single flag shared by all tracks: disabling any one track clears it even if another track is
   * still enabled, which then lets handleMessage pass its check.
   */
  private boolean enabled;

  public MultiTrackHlsSampleSource(List<HlsSampleSource> hlsSampleSources)
  {
    this(toHlsSampleSourceArray(hlsSampleSources));
  }

  /**
   * @param sources One or more multi-rate HLS audio/video sources
   */
  public MultiTrackHlsSampleSource(HlsSampleSource... sources)
  {
    this.allSources = sources;

    // At least one source is required; an empty list or array fails here with an index error.
    this.selectedSource = this.allSources[0];
  }

  private static HlsSampleSource[] toHlsSampleSourceArray(List<HlsSampleSource> hlsSampleSources)
  {
    HlsSampleSource[] result = new HlsSampleSource[hlsSampleSources.size()];

    // toArray fills the presized array in list order, so the first list element becomes the
    // selected source.
    hlsSampleSources.toArray(result);

    return result;
  }

  @Override
  public boolean continueBuffering(int track, long positionUs)
  {
    return this.selectedSource.continueBuffering(track, positionUs);
  }

  @Override
  public void disable(int track)
  {
    this.selectedSource.disable(track);
    
    this.enabled = false;
  }

  @Override
  public void enable(int track, long positionUs)
  {
    this.selectedSource.enable(track, positionUs);
    
    this.enabled = true;
  }

  @Override
  public long getBufferedPositionUs()
  {
    return this.selectedSource.getBufferedPositionUs();
  }

  @Override
  public MediaFormat getFormat(int track)
  {
    return this.selectedSource.getFormat(track);
  }

  @Override
  public int getTrackCount()
  {
    // This counts the tracks of the selected source.
    return this.selectedSource.getTrackCount();
  }

  /**
   * Applies messages to the currently selected {@link HlsSampleSource}. Must only be called while disabled.
   */
  @TargetApi(5)
  @Override
  public void handleMessage(int what, Object object) throws ExoPlaybackException
  {
    // Throws when called after enable without a matching disable, so a variant is never enforced
    // while tracks are being read.
    Assertions.checkState(!this.enabled);

    switch (what)
    {
      case MultiTrackHlsSampleSource.MSG_SELECT_TRACK:

        // The message object must be an Integer variant index; any other type makes this cast
        // throw a ClassCastException.
        Integer adaptiveVariantIndex = (Integer) object;

        this.selectedSource.enforceVariant(adaptiveVariantIndex);

        // Message types other than MSG_SELECT_TRACK match no case and are ignored.
        break;
    }
  }

  @Override
  public void maybeThrowError() throws IOException
  {
    this.selectedSource.maybeThrowError();
  }

  @Override
  public boolean prepare(long positionUs)
  {
    return this.selectedSource.prepare(positionUs);
  }

  @Override
  public int readData(int track, long positionUs, MediaFormatHolder formatHolder, SampleHolder sampleHolder)
  {
    return this.selectedSource.readData(track, positionUs, formatHolder, sampleHolder);
  }

  @Override
  public long readDiscontinuity(int track)
  {
    return this.selectedSource.readDiscontinuity(track);
  }

  @Override
  public SampleSourceReader register()
  {
    // Returns itself, so the source and its reader share the same selected source and enabled
    // flag.
    return this;
  }

  @Override
  public void release()
  {
    // Every source is released, not only the selected one, since all of them were handed over at
    // construction.
    for (HlsSampleSource source : this.allSources)
    {
      source.release();
    }
  }

  @Override
  public void seekToUs(long positionUs)
  {
    this.selectedSource.seekToUs(positionUs);
  }
}
