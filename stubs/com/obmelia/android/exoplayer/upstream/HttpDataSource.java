// Stand-in for the media engine's HttpDataSource: a data source over HTTP and its exceptions.
package com.obmelia.android.exoplayer.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource
{
  class HttpDataSourceException extends IOException
  {
    public static final int TYPE_OPEN = 1;

    public static final int TYPE_READ = 2;

    public static final int TYPE_CLOSE = 3;

    public final int type;

    public final DataSpec dataSpec;

    public HttpDataSourceException(String message, DataSpec dataSpec, int type)
    {
      super(message);
      this.dataSpec = dataSpec;
      this.type = type;
    }

    public HttpDataSourceException(IOException cause, DataSpec dataSpec, int type)
    {
      super(cause);
      this.dataSpec = dataSpec;
      this.type = type;
    }
  }

  final class InvalidResponseCodeException extends HttpDataSourceException
  {
    public final int responseCode;

    public InvalidResponseCodeException(int responseCode, DataSpec dataSpec)
    {
      super("Response code: " + responseCode, dataSpec, TYPE_OPEN);
      this.responseCode = responseCode;
    }
  }

  @Override
  long open(DataSpec dataSpec) throws HttpDataSourceException;

  @Override
  int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException;

  @Override
  void close() throws HttpDataSourceException;
}
