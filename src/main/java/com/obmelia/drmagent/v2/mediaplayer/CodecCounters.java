/*
 * Holds plain public counters for codec lifecycle, format changes, and input and output buffer
 * handling; MediaPlayer.updateCodecCounters receives an instance of it.
 */
package com.obmelia.drmagent.v2.mediaplayer;

public class CodecCounters {

    public int mCodecInitCount;
    public int mCodecReleaseCount;
    public int mOutputFormatChangedCount;
    public int mOutputBuffersChangedCount;
    public int mRenderedOutputBufferCount;
    public int mSkippedOutputBufferCount;
    public int mDroppedOutputBufferCount;
    public int mMaxConsecutiveDroppedOutputBufferCount;
    public int mInputBufferCount;

}
