// Stand-in for the media engine's DefaultHttpDataSource: opens a DataSpec's URL over HttpURLConnection.
package com.obmelia.android.exoplayer.upstream;

import com.obmelia.android.exoplayer.util.Predicate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSource implements HttpDataSource
{
  private static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;

  private static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

  private final String userAgent;

  private final Predicate<String> contentTypePredicate;

  private final TransferListener listener;

  private final int connectTimeoutMillis;

  private final int readTimeoutMillis;

  private DataSpec dataSpec;

  private HttpURLConnection connection;

  private InputStream inputStream;

  private long bytesRemaining;

  private boolean opened;

  public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate, TransferListener listener)
  {
    this(userAgent, contentTypePredicate, listener, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS);
  }

  public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate, TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis)
  {
    this.userAgent = userAgent;
    this.contentTypePredicate = contentTypePredicate;
    this.listener = listener;
    this.connectTimeoutMillis = connectTimeoutMillis;
    this.readTimeoutMillis = readTimeoutMillis;
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException
  {
    this.dataSpec = dataSpec;
    this.bytesRemaining = -1;
    try
    {
      this.connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
      this.connection.setConnectTimeout(this.connectTimeoutMillis);
      this.connection.setReadTimeout(this.readTimeoutMillis);
      if (this.userAgent != null)
      {
        this.connection.setRequestProperty("User-Agent", this.userAgent);
      }
      if (dataSpec.position != 0 || dataSpec.length != -1)
      {
        String range = "bytes=" + dataSpec.position + "-";
        if (dataSpec.length != -1)
        {
          range += (dataSpec.position + dataSpec.length - 1);
        }
        this.connection.setRequestProperty("Range", range);
      }
      this.connection.connect();
    }
    catch (IOException e)
    {
      closeConnection();
      throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
    }

    int responseCode;
    try
    {
      responseCode = this.connection.getResponseCode();
    }
    catch (IOException e)
    {
      closeConnection();
      throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
    }
    if (responseCode < 200 || responseCode > 299)
    {
      closeConnection();
      throw new InvalidResponseCodeException(responseCode, dataSpec);
    }

    String contentType = this.connection.getContentType();
    if (this.contentTypePredicate != null && !this.contentTypePredicate.evaluate(contentType))
    {
      closeConnection();
      throw new HttpDataSourceException("Invalid content type: " + contentType, dataSpec, HttpDataSourceException.TYPE_OPEN);
    }

    if (dataSpec.length != -1)
    {
      this.bytesRemaining = dataSpec.length;
    }
    else
    {
      String contentLength = this.connection.getHeaderField("Content-Length");
      if (contentLength != null)
      {
        try
        {
          this.bytesRemaining = Long.parseLong(contentLength.trim());
        }
        catch (NumberFormatException e)
        {
          this.bytesRemaining = -1;
        }
      }
    }

    try
    {
      this.inputStream = this.connection.getInputStream();
    }
    catch (IOException e)
    {
      closeConnection();
      throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
    }

    this.opened = true;
    if (this.listener != null)
    {
      this.listener.onTransferStart();
    }
    return this.bytesRemaining;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException
  {
    if (this.bytesRemaining == 0)
    {
      return -1;
    }
    int toRead = this.bytesRemaining == -1 ? readLength : (int) Math.min(readLength, this.bytesRemaining);
    int read;
    try
    {
      read = this.inputStream.read(buffer, offset, toRead);
    }
    catch (IOException e)
    {
      throw new HttpDataSourceException(e, this.dataSpec, HttpDataSourceException.TYPE_READ);
    }
    if (read > 0)
    {
      if (this.bytesRemaining != -1)
      {
        this.bytesRemaining -= read;
      }
      if (this.listener != null)
      {
        this.listener.onBytesTransferred(read);
      }
    }
    return read;
  }

  @Override
  public void close() throws HttpDataSourceException
  {
    try
    {
      if (this.inputStream != null)
      {
        this.inputStream.close();
      }
    }
    catch (IOException e)
    {
      throw new HttpDataSourceException(e, this.dataSpec, HttpDataSourceException.TYPE_CLOSE);
    }
    finally
    {
      this.inputStream = null;
      closeConnection();
      if (this.opened)
      {
        this.opened = false;
        if (this.listener != null)
        {
          this.listener.onTransferEnd();
        }
      }
    }
  }

  private void closeConnection()
  {
    if (this.connection != null)
    {
      this.connection.disconnect();
      this.connection = null;
    }
  }
}
