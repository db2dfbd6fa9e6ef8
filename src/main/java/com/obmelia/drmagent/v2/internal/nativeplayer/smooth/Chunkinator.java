package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthInputStream;
import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthStatistics;
import com.obmelia.drmagent.v2.internal.nativeplayer.DataChunk;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads the chunks of one segment that its cursor hands out, then waits on the segment's
 * barrier. Chunks of the same list are shared between chunkinators through that cursor.
 */
public final class Chunkinator implements Callable<Chunkinator> {

	public enum ChunkKind {
		Video, Audio, Text
	}

	private final URL manifestUrl;

	private final boolean forceReferent;

	private final int maxRetries;

	private CyclicBarrier barrier;

	private List<CachedChunk> chunks;

	private AtomicInteger cursor;

	private AtomicLong bytesRead;

	private SmoothSegmentCache cache;

	private final List<BandwidthStatistics> statistics = new ArrayList<BandwidthStatistics>();

	private DRMError error;

	private String errorMessage;

	public Chunkinator(URL manifestUrl, boolean forceReferent, int maxRetries) {
		this.manifestUrl = manifestUrl;
		this.forceReferent = forceReferent;
		this.maxRetries = maxRetries;
	}

	/**
	 * Only a chunkinator given the segment cache reuses and stores the chunks it loads.
	 */
	public final void configure(long nativeHandle, CyclicBarrier barrier, List<CachedChunk> chunks, AtomicInteger cursor,
			AtomicLong bytesRead, SmoothSegmentCache cache) {
		this.barrier = barrier;
		this.chunks = chunks;
		this.cursor = cursor;
		this.bytesRead = bytesRead;
		this.cache = cache;
	}

	@Override
	public final Chunkinator call() throws Exception {
		try {
			int i;
			while (error == null && (i = cursor.getAndIncrement()) < chunks.size()) {
				load(chunks.get(i));
			}
		} finally {
			barrier.await();
		}
		return this;
	}

	private void load(CachedChunk chunk) throws InterruptedException {
		if (cache != null) {
			CachedChunk cached = cache.getChunk(chunk.url.toString());
			if (cached != null && cached.getData() != null) {
				chunk.setData(cached.getData());
				return;
			}
		}
		int attempt = 0;
		while (true) {
			try {
				byte[] data = download(chunk.url);
				ByteBuffer buffer = (ByteBuffer) ObjectPool.getByteBufferPool().acquireSized(Integer.valueOf(data.length));
				buffer.put(data);
				DataChunk dataChunk = new DataChunk();
				dataChunk._data = buffer;
				dataChunk._dataSize = data.length;
				chunk.setData(dataChunk);
				if (cache != null) {
					cache.putChunk(chunk.url.toString(), chunk);
				}
				return;
			} catch (IOException e) {
				attempt++;
				DRMUtilities.logWarning("Chunkinator", "Download of %s failed (attempt %d): %s", chunk.url, attempt, e.getMessage());
				if (attempt > maxRetries) {
					error = DRMError.IO_HTTP_ERROR;
					errorMessage = e.getMessage();
					return;
				}
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedException("Interrupted while downloading " + chunk.url);
				}
			}
		}
	}

	private byte[] download(URL url) throws IOException {
		URLConnection connection = url.openConnection();
		if (forceReferent) {
			connection.setRequestProperty("Referer", manifestUrl.toString());
		}
		if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
			throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode() + " for " + url);
		}
		BandwidthInputStream in = new BandwidthInputStream(connection.getInputStream(), url);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		statistics.add(in.statistics);
		bytesRead.addAndGet(out.size());
		return out.toByteArray();
	}

	public final boolean hasError() {
		return error != null;
	}

	public final DRMError getError() {
		return error;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final List<BandwidthStatistics> getStatistics() {
		return statistics;
	}
}
