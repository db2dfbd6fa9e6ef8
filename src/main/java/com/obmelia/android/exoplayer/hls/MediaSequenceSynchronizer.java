package com.obmelia.android.exoplayer.hls;

import android.annotation.TargetApi;
import android.util.Pair;

import com.obmelia.android.exoplayer.extractor.ts.PtsTimestampAdjuster;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Class used to synchronize all the streams needed, in the case where the renditions are separated (video, audio and cc
 * in different variant streams)
 */
@TargetApi(9)
public class MediaSequenceSynchronizer
{
  // Indexes representing both generators used in the synchronization
  public static final int AUDIO_TOKEN = 0;

  /**
   * Tokens index two-element arrays in ChunkRequestInfo, so only 0 and 1 are valid.
   */
  public static final int VIDEO_TOKEN = 1;

  /** 
   * Class representing the information needed for each chunk request and also used to extract the relevant
   * timing information for synchronization purposes.
   */
  public static class ChunkRequestInfo implements Comparable<ChunkRequestInfo>
  {
    // Sequence number assigned to this chunk
    int mediaSequenceNumber;

    // Contains both min and max timestamp for this chunk, used for skip synchronization
    Pair<Long, Long>[] timingInfo;

    // Flag that indicates if this chunk is still pending for access unit generation
    boolean[] chunkPending;

    // PTS timestamp adjuster shared by all tokens for this chunk, created on first request
    PtsTimestampAdjuster ptsTimestampAdjuster;

    /**
     * Creates a new {@link ChunkRequestInfo} with the given sequence number
     * 
     * @param mediaSequenceNumber The sequence number for this chunk
     */
    @SuppressWarnings("unchecked")
    public ChunkRequestInfo(int mediaSequenceNumber)
    {
      this.mediaSequenceNumber = mediaSequenceNumber;
      // (-1, -1) marks a token with no timing recorded yet. It never matches
      // retriveChunkRequestInfoByTime, because second > positionUs fails for any non-negative
      // position.
      this.timingInfo = (Pair<Long, Long>[])new Pair[] { new Pair<Long, Long>(-1L, -1L), new Pair<Long, Long>(-1L, -1L) };
      // Both tokens start as not pending. Only markChunkPending sets a flag, and nothing shown
      // clears it.
      this.chunkPending = new boolean[2];
    }

    /**
     * Adds timing information for the chunk for the given token, using initPositionUs and curPositionUs
     * as min and max timestamps, respectively
     * 
     * @param token The token used to access the timing information
     * @param initPositionUs The minimum/starting timestamp for the chunk
     * @param curPositionUs The maximum/finishing timestamp for the chunk
     */
    public void addTimingInfo(int token, long initPositionUs, long curPositionUs)
    {
      this.timingInfo[token] = new Pair<Long, Long>(initPositionUs, curPositionUs);
    }

    /**
     * Compares this object with the specified object for order.
     * 
     * @param another The object this object will be compared with.
     * @return zero if this object is identical with the other, an integer smaller than zero if this object is smaller
     *         or an integer larger than zero if this object is larger.
     */
    @Override
    public int compareTo(ChunkRequestInfo another)
    {
      // This orders by ascending sequence number, so Collections.sort keeps the queue oldest first
      // and the last element is always the highest sequence number.
      return this.mediaSequenceNumber - another.mediaSequenceNumber;
    }

    /**
     * Obtain the PTS timestamp adjuster for this chunk
     * NOTE: the first obtained value will be the right one, discarding subsequent requests.
     *
     * @param randomAccessTimeUs The timestamp used to create the adjuster if it doesn't exist yet
     * @return The PTS timestamp adjuster for this chunk
     */
    public PtsTimestampAdjuster getPtsTimestampAdjuster(long randomAccessTimeUs)
    {
      // The lock makes the audio and video tokens share one adjuster for the chunk. The first
      // caller's randomAccessTimeUs wins and later values are ignored.
      synchronized (this)
      {
        if (this.ptsTimestampAdjuster == null)
        {
          this.ptsTimestampAdjuster = new PtsTimestampAdjuster(randomAccessTimeUs);
        }

        return this.ptsTimestampAdjuster;
      }
    }

    /**
     * Obtain the timing information for the given token
     * 
     * @param token The token used to access the timing information
     * @return The timing information for this chunk
     */
    public Pair<Long, Long> getTimingInfo(int token)
    {
      return this.timingInfo[token];
    }

    /**
     * Checks if the given chunk is pending (should have access units generated from it)
     * 
     * @param token The token used to access this information
     * @return True if the chunk is pending generation of access units, false otherwise
     */
    public boolean isChunkPending(int token)
    {
      return this.chunkPending[token];
    }

    /**
     * Marks the given track as pending generation of access units
     * 
     * @param token The token used to mark this information
     */
    public void markChunkPending(int token)
    {
      this.chunkPending[token] = true;
    }
  }

  // Size of the queue
  private static final int CHUNK_REQUEST_INFO_LENGTH = 5;

  // Internal queue used to store all request information
  private List<ChunkRequestInfo> chunkRequestInfoQueue;

  // Counter used to control when all the audio/video generators report that the first requested chunk was used
  private int numPartiesFirstSequenceNumber;

  /**
   * This keeps the constructor's party count. numPartiesFirstSequenceNumber counts down from the
   * same value.
   */
  private int numPartiesOriginal;

  /**
   * This holds the tokens that already reported a first sequence number, so each distinct token
   * decrements the counter once.
   */
  private Set<Integer> firstSequenceNumberTokensCollected = new HashSet<Integer>(2);
  
  // The first sequence number actually used by all tokens
  private int firstRequestedMediaSequenceNumber = -1;

  /**
   * Creates a new {@link MediaSequenceSynchronizer}
   * 
   * @param targetCount The number of parties involved in the synchronization (2 for audio and video), used to
   *          update the synchronization status
   */
  public MediaSequenceSynchronizer(int targetCount)
  {
    this.numPartiesOriginal = targetCount;
    this.numPartiesFirstSequenceNumber = targetCount;
    this.chunkRequestInfoQueue = new LinkedList<ChunkRequestInfo>();
  }

  /**
   * This method will calculate the number of chunks for the given token that are ahead from the other token.
   * 
   * @param token The token which this function will use to calculate the difference
   * @return The number of chunks ahead that this token is from the other one
   */
  public synchronized int calculateNumChunksAhead(int token)
  {
    int otherToken;

    int numChunksAhead = 0;

    // navigate backwards until a chunk pending for the other token is found
    if (numPartiesOriginal >= 2)
    {
      otherToken = (token == VIDEO_TOKEN) ? AUDIO_TOKEN : VIDEO_TOKEN;

      if (!this.chunkRequestInfoQueue.isEmpty())
      {
        // This walks from the newest chunk back, counting chunks until one pending for the other
        // token is found. Example: queue 10, 11, 12, 13 with 11 pending for the other token
        // returns 2. If nothing is pending it returns the queue size, and with fewer than two
        // parties it returns 0.
        for (ListIterator<ChunkRequestInfo> iterator = this.chunkRequestInfoQueue.listIterator(this.chunkRequestInfoQueue.size()); iterator.hasPrevious();)
        {
          ChunkRequestInfo chunkRequestInfo = iterator.previous();
    
          if (chunkRequestInfo.isChunkPending(otherToken))
          {
            break;
          }
    
          numChunksAhead++;
        }
      }
    }

 
    return numChunksAhead;
  }

  /**
   * Created or retrieves the request information for the given media sequence number.
   * 
   * @param mediaSequenceNumber Sequence number that is being assigned to his requested chunk
   * @return Requested metadata that will allow synchronization of the chunk
   */
  public ChunkRequestInfo createOrRetrieveChunkRequestInfo(int mediaSequenceNumber)
  {
    ChunkRequestInfo chunkRequestInfo = null;

    synchronized (this)
    {
      if ((chunkRequestInfo = this.retriveChunkRequestInfoByMediaSequenceNumber(mediaSequenceNumber)) == null)
      {
        chunkRequestInfo = new ChunkRequestInfo(mediaSequenceNumber);
        // This adds, sorts, then trims, so the lowest sequence number is dropped once the size
        // reaches 5, leaving at most 4 entries. If the new entry is the lowest, it is the one
        // removed, but it is still returned.
        this.chunkRequestInfoQueue.add(chunkRequestInfo);

        Collections.sort(this.chunkRequestInfoQueue);

        if (this.chunkRequestInfoQueue.size() == CHUNK_REQUEST_INFO_LENGTH)
        {
          this.chunkRequestInfoQueue.remove(0);
        }
      }
    }

    return chunkRequestInfo;
  }

  /**
   * Retrieves the last requested media sequence number of the other generator when two parties are
   * synchronized (so that it allows tracks to catch up)
   * 
   * @param token The specific token that this method will use to retrieve the last chunk requested
   * @return The last pending media sequence number, or -1 if there is none
   */
  public int getLastRequestedMediaSequenceNumber(int token)
  {
    int lastRequestedMediaSequenceNumber = -1;

    synchronized (this)
    {
      if (numPartiesOriginal == 2)
      {
        // With exactly two parties this looks at the other token's chunks. With any other count it
        // looks at the caller's own token.
        token = (token == VIDEO_TOKEN) ? AUDIO_TOKEN : VIDEO_TOKEN;
      }

      if (!this.chunkRequestInfoQueue.isEmpty())
      {
        for (ListIterator<ChunkRequestInfo> iterator = this.chunkRequestInfoQueue.listIterator(this.chunkRequestInfoQueue.size()); iterator.hasPrevious();)
        {
          ChunkRequestInfo chunkRequestInfo = iterator.previous();

          if (chunkRequestInfo.isChunkPending(token))
          {
            lastRequestedMediaSequenceNumber = chunkRequestInfo.mediaSequenceNumber;
            break;
          }
        }
      }
    }

    return lastRequestedMediaSequenceNumber;
  }

  /**
   * Retrieves the last requested position in time
   * 
   * @param token The token that we want to detect the last requested position from
   * @return The last requested timestamp
   */
  public long getLastRequestedPositionUs(int token)
  {
    long lastRequestedPositionUs = -1;

    synchronized (this)
    {
      if (!this.chunkRequestInfoQueue.isEmpty())
      {
        // This is the highest sequence number in the queue. It yields -1 if no timing was recorded
        // for the token.
        ChunkRequestInfo chunkRequestInfo = this.chunkRequestInfoQueue.get(this.chunkRequestInfoQueue.size() - 1);

        if (chunkRequestInfo != null)
        {
          lastRequestedPositionUs = chunkRequestInfo.getTimingInfo(token).second;
        }
      }
    }

    return lastRequestedPositionUs;
  }

  /**
   * Retrieves a proper value for the chunk media sequence, after a skip.
   * The chunk sequence will be the given chunk sequence, or allow a gap of one in the case where we are a multiple variant
   * streaming scenario.
   * 
   * @param token The given token (for audio/video)
   * @param chunkMediaSequence The chunk media sequence already calculated
   * @return A resetted chunk media sequence (if needed)
   */
  public int getResetChunkMediaSequence(int token, int chunkMediaSequence)
  {
    // Example: if the other token's last pending chunk is 7 and chunkMediaSequence is 10, this
    // yields 8. If nothing is pending the lookup gives -1, so the result is min(0,
    // chunkMediaSequence).
    return (this.numPartiesOriginal >= 2) ? Math.min(this.getLastRequestedMediaSequenceNumber(token) + 1, chunkMediaSequence) : chunkMediaSequence;
  }

  /**
   * Retrieves the total skipped duration for the given generator, from/toMediaSequenceNumber, using the playlist.
   *
   * @param token The token that we want to detect the last requested position for
   * @param fromMediaSequenceNumber The media sequence number that this synchronizer will use to go to the other generator
   * @param toMediaSequenceNumber The final media sequence number that this synchronizer will stop looking for
   * @param playlist Playlist that allows this synchronizer to detect durations for media sequence
   * @return The total skipped time that the generator has done, given the parameters
   */
  public double getSkippedDuration(int token, int fromMediaSequenceNumber, int toMediaSequenceNumber, HlsMediaPlaylist playlist)
  {
    synchronized (this)
    {
      double durationSecs = 0.0;
      // Playlist segment i has sequence number playlist.mediaSequence + i. Adding starts at
      // fromMediaSequenceNumber and includes toMediaSequenceNumber. Example: mediaSequence 100
      // with five segments, from 103 and to 101 sums segments 103, 102 and 101.
      int i = playlist.segments.size() - 1;
      // Decremented once per visited playlist segment
      int sequenceNumber = fromMediaSequenceNumber;
  
      // Iterate from the end to the beginning in order to recover the skipped duration
      for (boolean shouldAdd = false; i >= 0; i--, sequenceNumber--)
      {
        if (fromMediaSequenceNumber == playlist.mediaSequence + i)
        {
          shouldAdd = true;
        }
  
        if (shouldAdd)
        {
          durationSecs += playlist.segments.get(i).durationSecs;
        }
  
        // The check comes after the add, so the to segment is counted. Breaking here skips the
        // decrement of sequenceNumber.
        if (toMediaSequenceNumber == playlist.mediaSequence + i)
        {
          break;
        }
      }
  
      if (!this.chunkRequestInfoQueue.isEmpty())
      {
        // The queue is consulted only when from lies before the playlist window. Measured timing
        // stands in for playlist durations there.
        if (fromMediaSequenceNumber < playlist.mediaSequence)
        {
          boolean shouldAdd = false;
          for (ListIterator<ChunkRequestInfo> iterator = this.chunkRequestInfoQueue.listIterator(this.chunkRequestInfoQueue.size()); iterator.hasPrevious();)
          {
            ChunkRequestInfo chunkRequestInfo = iterator.previous();
    
            if (fromMediaSequenceNumber == chunkRequestInfo.mediaSequenceNumber)
            {
              shouldAdd = true;
            }
    
            if (shouldAdd)
            {
              // Microseconds are converted to seconds. Example: 2,000,000 us adds 2.0.
              durationSecs += ((double) (chunkRequestInfo.getTimingInfo(token).second - chunkRequestInfo.getTimingInfo(token).first) / 1000000.0);
            }
    
            // This must happen after adding the duration on purpose (use last value).
            if (toMediaSequenceNumber == chunkRequestInfo.mediaSequenceNumber)
            {
              break;
            }
          }
        }
      }
    
      return durationSecs;
    }
  }

  /**
   * Method used by the sources to know if the first media sequence number is ready or not (so that
   * they can synchronize with the other stream)
   * 
   * @return A flag indicating if the first chunk was already used
   */
  public boolean isFirstMediaSequenceNumberReady()
  {
    // This becomes true once targetCount distinct tokens have reported through
    // obtainFirstMediaSequenceNumber.
    return this.numPartiesFirstSequenceNumber == 0;
  }

  /**
   * Used by the generators to report that they used the first chunk (so that we can notify
   * the others).
   * 
   * @param token The token for the current generator reporting that it used the first chunk
   * @param firstMediaSequenceNumber The first sequence number for this generator
   * @return The actual value for the first sequence number (the first one reported by any generator)
   */
  public int obtainFirstMediaSequenceNumber(int token, int firstMediaSequenceNumber)
  {
    synchronized (this)
    {
      // Prevent double decrement if the same token reports more than once
      if (this.firstSequenceNumberTokensCollected.add(token))
      {
        this.numPartiesFirstSequenceNumber--;
      }
      
      // The first reported value is kept for all later callers. A reported -1 would be replaced by
      // the next report.
      if (this.firstRequestedMediaSequenceNumber == -1)
      {
        this.firstRequestedMediaSequenceNumber = firstMediaSequenceNumber;
      }
  
      return this.firstRequestedMediaSequenceNumber;
    }
  }

  /**
   * Retrieves the request information for the given MediaSequenceNumber
   * 
   * @param mediaSequenceNumber The media sequence number to be searched for
   * @return ChunkRequestInfo for the given MediaSequenceNumber (if available)
   */
  public ChunkRequestInfo retriveChunkRequestInfoByMediaSequenceNumber(int mediaSequenceNumber)
  {
    synchronized (this)
    {
      for (ChunkRequestInfo chunkRequestInfo : this.chunkRequestInfoQueue)
      {
        if (chunkRequestInfo.mediaSequenceNumber == mediaSequenceNumber)
        {
          return chunkRequestInfo;
        }
      }
  
      return null;
    }
  }

  /**
   * Retrieves chunk request information, using the given timestamp and range
   * 
   * @param token The token that will be used to retrieve request information
   * @param positionUs The position that will be matched against a chunk duration
   * @return Request information for the given token
   */
  public ChunkRequestInfo retriveChunkRequestInfoByTime(int token, long positionUs)
  {
    synchronized (this)
    {
      for (ChunkRequestInfo chunkRequestInfo : this.chunkRequestInfoQueue)
      {
        Pair<Long, Long> timingInfo = chunkRequestInfo.getTimingInfo(token);
        // The range is half-open, [first, second). The first queued match in ascending sequence
        // order is returned.
        if (timingInfo.first <= positionUs && timingInfo.second > positionUs)
        {
          return chunkRequestInfo;
        }
      }
  
      return null;
    }
  }
}
