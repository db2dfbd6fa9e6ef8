/*
 * Wraps the default HTTP data source so each connection keeps its request spec, the length
 * returned by open and a running count of bytes read, for detail-level messages. open records the
 * spec and length, read adds to the count, and close clears all three after the transfer.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.datasource;

import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.android.exoplayer.upstream.DefaultHttpDataSource;
import com.obmelia.android.exoplayer.upstream.HttpDataSource;
import com.obmelia.android.exoplayer.upstream.TransferListener;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

public class InsideHttpDataSource extends DefaultHttpDataSource {

  private String TAG = "InsideDefaultHttpDataSource";

  private DataSpec dataSpec;
  private long contentLength;
  /**
   * Running total of positive read results since the last open; close sets it back to 0.
   */
  private int bytesRead;

  public InsideHttpDataSource(String userAgent, TransferListener transferListener) {
    super(userAgent, null, transferListener);
  }

  public InsideHttpDataSource(String userAgent, TransferListener transferListener, int connectTimeoutMillis, int readTimeoutMillis) {
    super(userAgent, null, transferListener, connectTimeoutMillis, readTimeoutMillis);
  }

  @Override
  public void close() throws HttpDataSource.HttpDataSourceException {
    super.close();

    if (DRMUtilities.isDetailLevel()) {
      // Detail messages are built but not emitted.
      new StringBuilder("   URL:   ").append(dataSpec.uri);
      new StringBuilder("   Bytes: ").append(bytesRead).append("/").append(contentLength);
    }

    // Clearing the per-connection fields after super.close means the next open starts counting
    // from zero.
    bytesRead = 0;
    contentLength = 0;
    dataSpec = null;
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
    this.dataSpec = dataSpec;
    contentLength = super.open(dataSpec);

    if (DRMUtilities.isDetailLevel()) {
      // Detail messages are built but not emitted.
      new StringBuilder("   URL:        ").append(dataSpec.uri);
      // A length of -1 skips the range line; position 100 with length 50 gives "100 -> 150".
      if (dataSpec.length != -1) {
        new StringBuilder("   Byte Range: ").append(dataSpec.position).append(" -> ")
            .append(dataSpec.position + dataSpec.length);
      }
    }

    return contentLength;

  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSource.HttpDataSourceException {
    int readIn = super.read(buffer, offset, readLength);
    // Only positive results are added, so an end-of-input result never lowers the count.
    if (readIn > 0) {
      bytesRead = bytesRead + readIn;
    }
    return readIn;
  }
}
