/*
 * Downloads chunks over HTTP, one at a time on the caller's thread through loadChunk, or in
 * parallel on a pool through loadChunks and then awaitCompletion. Each ChunkTask asks its chunk
 * whether it still needs loading, fetches the URL with an optional byte range, and hands the bytes
 * or null back via storeData. Tasks share the last recorded error and its URL, the byte counter
 * and a pending counter. The last task to finish stamps endTime and wakes the waiter, and
 * awaitCompletion then turns any recorded error into a native callback plus an exception.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.HTTPConnectionHelper;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.http.HttpDataRetriever;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class ChunkLoader {
  /**
   * startLoading returns true only for the caller that must download, and that caller must then
   * call storeData so that threads blocked in startLoading are released.
   */
  public static interface LoadableChunk {
    public RangedURL getLoadUrl();
    public boolean startLoading() throws InterruptedException;
    public void storeData(byte[] data);
  }
  
  private final class ChunkTask implements Runnable {
    private LoadableChunk chunk;
    
    private ChunkTask(LoadableChunk chunk) {
      this.chunk = chunk;
    }

    private byte[] downloadChunk(RangedURL loadURL) throws IOException {
      if (DRMUtilities.offlineMode) {
        DRMUtilities.logWarning("dash.ChunkLoader", "In offline mode, will not download required data");
        throw new DRMAgentException("In offline mode, can not download data", DRMError.IO_HTTP_OFFLINE_MODE_ERROR);
      }
      URL url = (URL) loadURL.url;
      HTTPConnectionHelper helper = DRMUtilities.connectionHelper;
      if (helper != null) {
        // The helper may substitute another URL for media segment requests, and errorUrl then
        // holds the rewritten one.
        url = helper.rewriteURL(HTTPConnectionHelper.RequestType.MEDIA_SEGMENT, url);
      }
      byte[] data = null;
      try {
        HttpDataRetriever.RequestParams params = new HttpDataRetriever.RequestParams(HttpDataRetriever.RequestMethod.GET, url, 0);
        // the range is given as "start-end"
        if (loadURL.range != null) {
          // A range with no dash or with non-numeric parts throws here, and the catch below
          // records it as an HTTP error.
          String[] bytes = loadURL.range.split("-");
          params.rangeStart = Integer.parseInt(bytes[0]);
          // The second number is the inclusive end offset: "100-199" sets rangeStart 100 and
          // byteCount 100.
          params.byteCount = Integer.parseInt(bytes[1]) - params.rangeStart + 1;
        }
        HttpDataRetriever.ResponseData responseData = new HttpDataRetriever.ResponseData();
        HttpDataRetriever.performRequest(params, responseData);
        data = responseData.data;
        if (data != null) {
          bytesLoaded.addAndGet(data.length);
        }
      } catch (Exception e) {
        DRMUtilities.logError("dash.ChunkLoader", "Error occurred while fetching remote bytes: " + e.getMessage(), e);
        // Failures are recorded instead of thrown so the other tasks keep running, and a later
        // failure overwrites an earlier one.
        error = DRMError.IO_HTTP_ERROR;
        errorUrl = url;
      }
      return data;
    }

    public final void load() {
      try {
        // False means another thread already holds the bytes. If that thread's download produced
        // null, this one downloads again.
        if (chunk.startLoading()) {
          RangedURL loadURL = chunk.getLoadUrl();
          chunk.storeData(downloadChunk(loadURL));
        }
      } catch (Exception e) {
        DRMUtilities.logError("dash.ChunkLoader", "loading failed", e);
        chunk.storeData(null);
        if (error == null) {
          error = DRMError.IO_HTTP_ERROR;
        }
      }
    }

    @Override
    public final void run() {
      load();
      // Only the task that brings the count to zero stamps endTime and notifies, under the same
      // monitor that awaitCompletion waits on.
      if (pendingCount.decrementAndGet() == 0) {
        endTime = System.currentTimeMillis();
        synchronized (pendingCount) {
          pendingCount.notifyAll();
        }
      }
    }
}
  
  private ExecutorService executor = Executors.newFixedThreadPool(3);
  private AtomicInteger bytesLoaded = new AtomicInteger(0);

  private final AtomicInteger pendingCount = new AtomicInteger(0);
  private URL errorUrl;
  private DRMError error;
  private long startTime;
  private long endTime;
  
  private void checkError() {
    if (error != null) {
      DRMUtilities.logDebug("dash.ChunkLoader", "load chunks failed");
      DRMAgentNativeBridge.nativeErrorCallback(error, errorUrl);
      throw new DRMAgentException("loading of chunks failed");
    }
  }
  
  /**
   * Blocks until every task queued by loadChunks has run, then shuts the pool down, so this loader
   * can't queue more. An interrupt cancels and records GENERAL_DRM_ERROR, which checkError throws.
   * Returns the elapsed milliseconds with a floor of 1, so a start and end both at 1000 give 1.
   */
  public final int awaitCompletion() {
    synchronized (pendingCount) {
      try {
        while (pendingCount.get() > 0) {
          pendingCount.wait();
        }
        executor.shutdown();
        executor.awaitTermination(2000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        cancel2();
        DRMUtilities.logDebug("dash.ChunkLoader", "waitFor() was interrupted");
        error = DRMError.GENERAL_DRM_ERROR;
      }
    }
    checkError();
    int duration = (int)(endTime - startTime);
    if (duration == 0) {
      duration = 1;
    }
    bytesLoaded.get();
    return duration;
  }
  
  /**
   * Stops new submissions and waits up to two seconds; tasks already queued still run after
   * shutdown, and no error is recorded.
   */
  public final void cancel2() {
    try {
      executor.shutdown();
      executor.awaitTermination(2000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      DRMUtilities.logDebug("dash.ChunkLoader", "cancel() was interrupted");
    }
  }

  /**
   * Runs on the calling thread without touching pendingCount or the timing, then throws if this or
   * any earlier load recorded an error.
   */
  public final void loadChunk(Chunk chunk) {
    new ChunkTask(chunk).load();
    checkError();
  }

  /**
   * Each chunk is counted before it is submitted, so a task's decrement never precedes its own
   * increment.
   */
  public final void loadChunks(List<? extends LoadableChunk> chunks) {
    startTime = System.currentTimeMillis();
    for (LoadableChunk chunk : chunks) {
      pendingCount.incrementAndGet();
      executor.execute(new ChunkTask(chunk));
    }
  }

  public final int getBytesLoaded() {
    return bytesLoaded.get();
  }
}
