// Stand-in for the media engine's ManifestFetcher: loads a manifest through a data source and hands it to a parser.
package com.obmelia.android.exoplayer.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.DataSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T>
{
  public interface Parser<T>
  {
    T parse(String connectionUrl, InputStream inputStream) throws IOException;
  }

  public interface EventListener
  {
    void onManifestRefreshStarted();

    void onManifestRefreshed();

    void onManifestError(IOException e);
  }

  public interface ManifestCallback<T>
  {
    void onSingleManifest(T manifest);

    void onSingleManifestError(IOException e);
  }

  private final String manifestUri;

  private final DataSource dataSource;

  private final Parser<T> parser;

  public ManifestFetcher(String manifestUri, DataSource dataSource, Parser<T> parser)
  {
    this(manifestUri, dataSource, parser, null, null);
  }

  public ManifestFetcher(String manifestUri, DataSource dataSource, Parser<T> parser, Handler eventHandler, EventListener eventListener)
  {
    this.manifestUri = manifestUri;
    this.dataSource = dataSource;
    this.parser = parser;
  }

  public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback)
  {
    final Handler callbackHandler = new Handler(callbackLooper);
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          final T manifest;
          try
          {
            manifest = load();
          }
          catch (RuntimeException e)
          {
            throw new IOException(e);
          }
          callbackHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              callback.onSingleManifest(manifest);
            }
          });
        }
        catch (final IOException e)
        {
          callbackHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              callback.onSingleManifestError(e);
            }
          });
        }
      }
    }).start();
  }

  private T load() throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try
    {
      this.dataSource.open(new DataSpec(Uri.parse(this.manifestUri), 0, -1, null));
      byte[] buffer = new byte[4096];
      int read;
      while ((read = this.dataSource.read(buffer, 0, buffer.length)) != -1)
      {
        bytes.write(buffer, 0, read);
      }
    }
    finally
    {
      this.dataSource.close();
    }
    return this.parser.parse(this.manifestUri, new ByteArrayInputStream(bytes.toByteArray()));
  }
}
