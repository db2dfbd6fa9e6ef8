/*
 * Serves one MP4 fragment per open() from the native bridge, instead of over the network. open()
 * fetches the fragment into a pooled ByteBuffer and returns its length, read() copies it out
 * sequentially, and close() returns the buffer to the pool, so open must come before read.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.smoothstreaming;

import android.util.Pair;

import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.pool.ByteBufferPool;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.v2.internal.nativeplayer.mp4.MP4NativeBridge;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This DataSource serves MP4 fragments retrieved through DRM Agent's native bridge.
 */
public final class Mp4DataSource implements DataSource {

  private String logTag = "MP4DataSource";

  private DRMContentImpl content;

  private MP4Manifest manifest;

  /**
   * Bytes of the current fragment already copied out by read().
   */
  private int readOffset = 0;

  /**
   * Pairs the fragment buffer with its count of valid bytes.
   */
  private Pair<ByteBuffer, Integer> bufferAndLength;

  private String uriPath;

  public Mp4DataSource(final DRMContentImpl content) {
    this.content = content;
    this.manifest = content.getMp4Manifest();
  }

  @Override
  public void close() throws IOException {
    if ((bufferAndLength != null) && (bufferAndLength.first != null)) {
      ByteBufferPool.getByteBufferPool().release(bufferAndLength.first);
    }
  }

  @Override
  public long open(final DataSpec dataSpec) throws IOException {
    // Resets per-fragment state so a reused instance starts from the new fragment.
    this.bufferAndLength = null;
    this.readOffset = 0;
    this.uriPath = dataSpec.uri.getPath();

    // Caching is switched on only for the calling thread and only for download-and-play, and the
    // finally block switches it off even when retrieval fails.
    if (content.isDownloadAndPlay()) {
      // Enable HTTP caching for this thread while the fragment is retrieved
      DRMAgentNativeBridge.enableHTTPCachingForThread();
    }

    try {
      // The buffer is rewound so reads start at position 0, and the valid length from the pair is
      // returned as the open result.
      this.bufferAndLength = MP4NativeBridge.retrieveFragment(this.manifest, this.uriPath, true);
      ((Buffer) this.bufferAndLength.first).rewind();
      return this.bufferAndLength.second.intValue();
    } catch (final DRMAgentException drme) {
      DRMUtilities.logError(logTag,
          "Error while retrieving fragment: " + drme.getMessage() + " (" + drme.getDRMError() + ")", drme);
      throw new IOException("Error while retrieving fragment: " + drme.getMessage(), drme);
    } catch (final IOException ioe) {
      // IOExceptions pass through unchanged and unlogged.
      throw ioe;
    } catch (final Exception e) {
      DRMUtilities.logError(logTag, "Error while retrieving fragment: " + e.getMessage(), e);
      throw new IOException("Error while retrieving fragment: " + e.getMessage(), e);
    } finally {
      if (content.isDownloadAndPlay()) {
        // Disable HTTP caching now that we downloaded
        DRMAgentNativeBridge.disableHTTPCachingForThread();
      }
    }
  }

  @Override
  public int read(final byte[] buffer, final int offset, final int length) throws IOException {
    int result = -1;

    // Returns -1 once every valid byte has been read.
    if (this.readOffset >= this.bufferAndLength.second.intValue()) {
      result = -1;
    } else {
      // Example: a 1000-byte fragment with readOffset 900 and length 512 copies 100 bytes; the
      // next call returns -1.
      result = Math.min(length, this.bufferAndLength.second.intValue() - this.readOffset);
      this.bufferAndLength.first.get(buffer, offset, result);
      this.readOffset += result;
    }

    return result;
  }
}
