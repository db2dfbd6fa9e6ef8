// Stand-in for the media engine's DataSource: a source of bytes opened for one DataSpec.
package com.obmelia.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource
{
  long open(DataSpec dataSpec) throws IOException;

  int read(byte[] buffer, int offset, int readLength) throws IOException;

  void close() throws IOException;
}
