/*
 * Serves HLS data to the player by URL. Playlist URLs (containing ".m3u8") are answered from an
 * in-memory byte copy, taken from the content's offline cache or downloaded through upstream.
 * Other URLs are streamed from upstream into a native converter and read back as plain bytes. open
 * chooses the path and, for segments, keeps feeding upstream chunks until the converter reports a
 * nonzero plain length; read then drains either the playlist copy or the converter, refilling from
 * upstream as needed. A lock guards the shutdown flag and the recorded thread, so onClose can
 * interrupt a blocked open or read, and close resets the per-request state.
 */
package com.obmelia.drmagent.v2.internal.exoplayer.hls;

import android.net.Uri;

import com.obmelia.android.exoplayer.upstream.DataSource;
import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionRequest;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.util.Assertions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HlsEncryptionConversionDataSource implements DataSource, DRMContentImpl.ContentLifecycleListener {

  /**
   * Read once in the constructor; when true, headlessExtension is created and the static
   * conversion flag is cleared.
   */
  final boolean nativeSupported;
  /**
   * Set just before each upstream.open so close and interrupted reads close upstream only after it
   * was opened; resetState clears it.
   */
  boolean upstreamOpened;

  protected DRMContentImpl drmContent;

  /**
   * Static and shared by every instance: the first rewritten playlist request after a reset sees
   * false through getAndSet, later ones see true until onRelease or a new instance with
   * nativeSupported clears it.
   */
  private static AtomicBoolean conversionActive = new AtomicBoolean(false);

  private final DataSource upstream;
  /**
   * 256 KiB staging area for upstream bytes passed to the converter; readFromUpstream never asks
   * for more than its length.
   */
  private final byte[] buffer;

  private DataSpec dataSpec;

  /**
   * Non-null only while a playlist is being served; read tests it first, so it selects the
   * playlist path over the conversion path.
   */
  private byte[] playlistBytes;
  /**
   * Offset into playlistBytes on the playlist path, and count of converted bytes returned on the
   * segment path.
   */
  private int bytesServed = 0;
  private long totalBytes;
  private long openStartTime;

  /**
   * Upstream bytes not yet read, or -1 when upstream gave no length, in which case each read is
   * bounded only by the buffer size.
   */
  private long upstreamRemaining;
  /**
   * Plain bytes still to serve; -1 means unbounded and 0 makes read return end of input.
   */
  private long plainRemaining;

  private long nativeHandle;
  /**
   * Agent handle given to nativeConversionSetup and nativeConversionOpen; resetState closes the
   * conversion only when it is nonzero.
   */
  private long setupId;
  /**
   * Each native call receives conversionMode - 1, so DEFAULT passes 0, KRYPTON 1 and UNKNOWN 2.
   */
  private int conversionMode = ConversionMode.DEFAULT;

  public Lock lock = new ReentrantLock();
  public WeakReference<Thread> interruptibleThread;
  /**
   * Once onClose sets it, nothing here clears it, so every later open throws.
   */
  private boolean shutdown;

  private boolean headlessHls;

  Playlist.ParsedConfig headlessExtension;

  HlsEncryptionConversionDataSource(final DataSource upstream, final DRMContentImpl drmContent) {
    this.upstream = upstream;
    this.drmContent = drmContent;

    buffer = new byte[256 * 1024];
    nativeHandle = 0L;

    setupId = drmContent.getAgent().getNativeHandle();
    // Native setup happens once per instance, before any conversion is opened.
    nativeConversionSetup(setupId);

    headlessHls = drmContent.getAgent().getDRMAgentConfiguration().useHeadlessHLS();

    drmContent.addLifecycleListener(this);

    this.nativeSupported = PlayerProperties.getProperty(PlayerProperties.HlsProperties.HlsExtensionProperties.useUrlRewriting);

    if (this.nativeSupported) {
      this.conversionActive.set(false);
      this.headlessExtension = new Playlist.ParsedConfig();
      this.headlessExtension.enabled = false;
    }
  }

  private native long nativeConversionOpen(
      long setupId,
      long resourceLen,
      byte[] drmHeader,
      int drmHeaderLen,
      int withIV,
      byte[] keyIV);

  private native long nativeConversionResolveLen(
      long nativeHandle,
      int withIV);

  private native int nativeConversionRead(
      long nativeHandle,
      byte[] buf,
      int off,
      int len,
      int withIV);

  private native void nativeConversionAddBytes(
      long nativeHandle,
      byte[] bytes,
      int off,
      int len,
      int withIV);

  private native void nativeConversionClose(
      long nativeHandle, int withIV);

  private native void nativeConversionSetup(long setupId);

  @Override
  public final void onRelease() {

    this.conversionActive.set(false);
  }

  @Override
  public final void onClose() {

    lock.lock();

    try {
      // Set under the lock so an open running at the same time either sees shutdown or has already
      // recorded its thread to be interrupted.
      shutdown = true;
      if (interruptibleThread != null) {
        Thread t = interruptibleThread.get();
        if (t != null) {
          // The interrupt is turned into an IOException by checkInterrupted, or into an early -1
          // by the isInterrupted checks in read and readFromUpstream.
          t.interrupt();
        }
      }

    } finally {
      lock.unlock();
    }
  }

  @Override
  public void close() throws IOException {

    DRMUtilities.logDebug(
        "HlsEncryptionConversionDataSource",
        "Closing %s (%d of %d bytes after %d ms)",
        dataSpec == null ? "Not Available" : dataSpec.uri.toString(),
        bytesServed,
        totalBytes,
        System.currentTimeMillis() - openStartTime);

    try {

      try {
        if (upstream != null && upstreamOpened) {
          upstream.close();
        }
      } finally {
        // Runs even when upstream.close throws, and the outer finally then drops the thread
        // reference under the lock.
        resetState();
      }

    } finally {

      this.lock.lock();
      try {

        interruptibleThread.clear();
        interruptibleThread = null;

      } finally {
        this.lock.unlock();
      }

    }
  }

  private static void checkInterrupted() throws IOException {
    // isInterrupted leaves the flag set, so later checks in the same request still see it.
    if (Thread.currentThread().isInterrupted()) {
      throw new IOException("Interrupted during download, will bail");
    }
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {

    this.dataSpec = dataSpec;
    openStartTime = System.currentTimeMillis();

    String url = this.dataSpec.uri.toString();
    this.lock.lock();
    try {

      // The thread is recorded before shutdown is tested, so onClose can interrupt it from this
      // point on.
      this.interruptibleThread = new WeakReference<Thread>(Thread.currentThread());
      if (shutdown) {
        DRMUtilities.logWarning("HlsEncryptionConversionDataSource", "Shutdown in background, will not open connection");
        throw new IOException("Shutdown in background, will not open connection");
      }

    } finally {
      this.lock.unlock();
    }


    checkInterrupted();

    byte[] drmHeader = null;
    int drmHeaderLen = 0;
    byte[] keyIV = null;

    // A URL containing ".m3u8" is handled as a playlist; any other URL as an encrypted segment.
    if (url.contains(".m3u8")) {

      Playlist playlist = drmContent.getOfflineCache();

      // When the cache holds a master playlist, the media playlist matching this URL is used
      // instead.
      if (!playlist.mediaPlaylist) {
        playlist = playlist.findMediaPlaylist(url);
      }

      int size;

      // On-demand content with cached text is served from memory without touching upstream; live
      // playlists are always downloaded.
      if (!drmContent.isLive() && playlist.hasContent()) {

        playlistBytes = playlist.content.getBytes();
        size = playlistBytes.length;
        totalBytes = size;

      } else {

        if (PlayerProperties.getProperty(PlayerProperties.HlsProperties.HlsExtensionProperties.useUrlRewriting)) {
          // Marks the conversion active and tells the extension whether an earlier request had
          // already done so.
          boolean alreadyActive = this.conversionActive.getAndSet(true);
          headlessExtension.alreadyActive = alreadyActive;
          URL rewritten = headlessExtension.rewriteUrl(new URL(url));

          // The rebuilt spec keeps position, length, key and flags and only swaps the URI, so the
          // download and close's log use the rewritten address.
          this.dataSpec = new DataSpec(Uri.parse(rewritten.toString()),
                                       this.dataSpec.absoluteStreamPosition,
                                       this.dataSpec.position,
                                       this.dataSpec.length,
                                       this.dataSpec.key,
                                       this.dataSpec.flags);
        }

        // downloadPlaylist fills playlistBytes, which is then stored back into the playlist as its
        // new text.
        size = downloadPlaylist(this.dataSpec);
        byte[] content = playlistBytes;
        playlist.invalidate();
        playlist.content = new String(content);
      }

      // In headless mode the key ID found in the playlist is recorded against this playlist URL in
      // the content's key extensions.
      if (headlessHls && size != -1) {
        try {
          KeyExtensionRequest request = new KeyExtensionRequest();
          playlist.populateRequest(request);
          if (request.hasKeyInfo()) {
            this.drmContent.getKeyExtensions().updateKeyExtensionsForUrl(
                drmContent.getSessionID(), request.getKeyId(), url);
          }

        } catch (DRMAgentException e) {
          // A DRMAgentException passes through unchanged; any other failure is wrapped with
          // UNEXPECTED_CONTENT_ERROR.
          throw e;
        } catch (Exception e) {
          throw new DRMAgentException(e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
        }
      }

      return size;

    } else {

      if (headlessHls) {
        // The lookup key is the URL, with "@" and the start position appended for ranged requests,
        // e.g. "seg.ts@1000" for position 1000.
        String md5Key = url;
        if (this.dataSpec.length != -1) {
          md5Key = md5Key + "@" + this.dataSpec.position;
        }

        KeyExtensionManager.KeyInformation keyInformation = drmContent.getKeyExtensions().getKeyInformation(md5Key);

        if (keyInformation != null) {

          // Only KRYPTON entries supply a header and IV; other types keep DEFAULT mode with null
          // header and IV.
          if (keyInformation.headlessType == KeyExtensionManager.HeadlessType.KRYPTON) {

            conversionMode = ConversionMode.KRYPTON;
            drmHeader = keyInformation.drmHeader;
            drmHeaderLen = keyInformation.drmHeader.length;
            keyIV = keyInformation.iv;

            if ((drmHeaderLen <= 0)) {
              throw new DRMAgentException("Invalid length for drmheader.", DRMError.DRM_INVALID_HEADER);
            }

            // A 12-byte IV, for example, is rejected; exactly 16 bytes are required.
            if (keyIV.length != 16) {
              throw new DRMAgentException("Invalid length for IV - it must be 16 bytes; received " + keyIV.length + ".", DRMError.DRM_INVALID_KEY_MATERIAL);
            }

          }

        } else {
          DRMUtilities.logError("HlsEncryptionConversionDataSource", "Could not find key information for " + md5Key);
          // A missing entry does not stop the open: the segment continues in UNKNOWN mode with no
          // header or IV.
          conversionMode = ConversionMode.UNKNOWN;
        }
      }

      try {

        // Set before upstream.open so close still closes upstream if open throws.
        this.upstreamOpened = true;
        upstreamRemaining = upstream.open(this.dataSpec);

        // In headless mode a ".ts" response of known length is cut down to a multiple of 188: 1000
        // bytes gives 1000 - 60 = 940.
        if (upstreamRemaining != -1 && upstreamRemaining % 188 != 0 && this.dataSpec.uri.toString().contains(".ts") && headlessHls) {
          DRMUtilities.logDebug("HlsEncryptionConversionDataSource", "Content is not a multiple of 188, simply reducing size ...");
          upstreamRemaining = upstreamRemaining - (upstreamRemaining % 188);
        }

        this.totalBytes = upstreamRemaining;

      } catch (IOException e) {
        DRMUtilities.logError("HlsEncryptionConversionDataSource", "Error while opening datasource: " + e.getMessage(), e);
        throw e;
      }

      checkInterrupted();

      // The converter is opened with the encrypted length, which may be -1, before any bytes are
      // fed to it.
      nativeHandle = nativeConversionOpen(
          setupId,
          upstreamRemaining,
          drmHeader,
          drmHeaderLen,
          conversionMode - 1,
          keyIV);

      // Feeds upstream chunks until the converter can report the plain length; end of input (-1)
      // first fails the open.
      do {

        checkInterrupted();

        // Read from upstream.
        int read = readFromUpstream();

        checkInterrupted();

        if (read >= 0) {

          plainRemaining = nativeConversionResolveLen(nativeHandle, conversionMode - 1);
        } else {
          throw new IOException("Upstream ended before plain length was known");
        }

      } while (plainRemaining == 0);

      return plainRemaining;
    }
  }

  /**
   * Reads the whole playlist into memory with a pooled 16 KiB buffer (the first read asks for 8
   * KiB, later ones the full buffer), sets playlistBytes and totalBytes and returns the byte
   * count; the buffer goes back to the pool even when a read throws.
   */
  private int downloadPlaylist(DataSpec dataSpec) throws IOException {

    // Debug message is built but not emitted.
    new StringBuilder("Downloading playlist for: ").append(dataSpec.uri);

    upstreamOpened = true;
    upstream.open(dataSpec);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    int bufSize = 16 * 1024;

    int amount;

    byte[] buffer = ObjectPool.getByteArrayPool().acquireSized(bufSize);
    try {

      amount = upstream.read(buffer, 0, 8 * 1024);
      int totalAmount = 0;

      while (amount != -1) {

        totalAmount += amount;

        baos.write(buffer, 0, amount);

        amount = upstream.read(buffer, 0, bufSize);
      }

      playlistBytes = baos.toByteArray();
      totalBytes = totalAmount;

      Assertions.check(totalAmount == playlistBytes.length);

      return totalAmount;

    } finally {
      ObjectPool.getByteArrayPool().release(buffer);
    }
  }

  private int readFromUpstream() throws IOException {

    // The request size is the full buffer when the length is unknown, otherwise the smaller of
    // buffer and remaining, e.g. 100000 remaining gives 100000.
    int size = buffer.length;

    if (upstreamRemaining != -1) {
      size = (int) Math.min(upstreamRemaining, buffer.length);
    }

    int read = -1;

    // With nothing left to read, -1 is returned without calling upstream.
    if (size > 0) {

      if (Thread.currentThread().isInterrupted()) {
        // An interrupted thread resets state and gets -1, which fails open and stops read from
        // refilling.
        resetState();

      } else {

        read = upstream.read(buffer, 0, size);

        if (read > 0) {
          if (upstreamRemaining != -1) {
            upstreamRemaining = upstreamRemaining - read;
          }

          // Only bytes actually read are given to the converter, always from the start of the
          // buffer.
          nativeConversionAddBytes(
              nativeHandle,
              buffer,
              0,
              read,
              conversionMode - 1);
        }
      }
    }

    return read;
  }

  /**
   * Returns per-request fields to their starting values and closes the native conversion when
   * setupId is nonzero; upstream itself is not closed here, so callers close it first.
   */
  private void resetState() {

    playlistBytes = null;
    bytesServed = 0;
    dataSpec = null;
    totalBytes = 0L;
    upstreamRemaining = 0L;
    plainRemaining = 0L;

    if (setupId != 0) {
      nativeConversionClose(nativeHandle, conversionMode - 1);
      nativeHandle = 0L;
    }

    conversionMode = ConversionMode.DEFAULT;
    upstreamOpened = false;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLen) throws IOException {

    int read = -1;

    if (playlistBytes != null) {

      // A 1000-byte playlist read with readLen 4096 returns 1000, then -1 once size reaches 0.
      int size = Math.min(playlistBytes.length - bytesServed, readLen);

      System.arraycopy(playlistBytes, bytesServed, buffer, offset, size);

      bytesServed += size;

      if (size != 0) {
        read = size;
      }

    } else if (plainRemaining == -1 || plainRemaining > 0) {

      // A negative converter result means it needs more input, so another upstream chunk is fed
      // and the read retried until upstream runs out.
      do {

        if (Thread.currentThread().isInterrupted()) {

          if (upstream != null && upstreamOpened) {
            upstream.close();
          }

          resetState();
          return read;
        }

        int converted = nativeConversionRead(
            nativeHandle,
            buffer,
            offset,
            readLen,
            conversionMode - 1);

        if (converted >= 0) {

          // With an unknown plain length neither counter changes.
          if (plainRemaining != -1) {
            plainRemaining = plainRemaining - converted;
            bytesServed = bytesServed + converted;
          }
          return converted;
        }

        if (Thread.currentThread().isInterrupted()) {
          if (upstream != null && upstreamOpened) {
            upstream.close();
          }
          resetState();
          return read;
        }

      } while (readFromUpstream() > 0);

      // Reached only when upstream ends while the converter still has no output.
      DRMUtilities.logError("HlsEncryptionConversionDataSource", "FAILED TO READ FROM ENCRYPTED SOURCE: " + dataSpec.uri);
      DRMUtilities.logError("HlsEncryptionConversionDataSource", "ENC AVAIL:   " + upstreamRemaining);
      DRMUtilities.logError("HlsEncryptionConversionDataSource", "PLAIN AVAIL: " + plainRemaining);

      throw new IOException("BAD BUFFERING");

    }

    // Also the result when plainRemaining is 0, meaning end of input.
    return read;
  }

  /**
   * Values start at 1 and native calls receive them minus one.
   */
  private static final class ConversionMode {

    public static final int DEFAULT = 1;
    public static final int KRYPTON = 2;
    public static final int UNKNOWN = 3;

    protected ConversionMode() {
    }
  }
}
