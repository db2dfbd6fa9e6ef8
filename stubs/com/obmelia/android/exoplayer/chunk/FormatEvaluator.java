// Stand-in for the media engine's FormatEvaluator: picks the format of the next chunk.
package com.obmelia.android.exoplayer.chunk;

import java.util.List;

public interface FormatEvaluator
{
  final class Evaluation
  {
    public int queueSize;

    public int trigger;

    public Format format;
  }

  void enable();

  void disable();

  void evaluate(List<? extends MediaChunk> queue, long playbackPositionUs, Format[] formats, Evaluation evaluation);
}
