/*
 * Passes every call through to a wrapped InputStream while tallying the bytes actually delivered
 * by read and skip, which getBytesRead reports. mark saves the tally and reset restores it, so the
 * count follows the source position across a rewind.
 */
package com.obmelia.drmagent.v2.internal.cache;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class wraps an {@link InputStream} and keeps a count of how many bytes have been read.
 * 
 */
public final class CountingInputStream extends InputStream {

	public CountingInputStream(final InputStream source) {
		this.source = source;
		bytesRead = 0;
	}
	
	public final long getBytesRead() {
		return bytesRead;
	}
	
	@Override
	public final int available() throws IOException {
		return source.available();
	}
	
	@Override
	public final void close() throws IOException {
		source.close();
	}
	
	@Override
	public final void mark(int readlimit) {
		source.mark(readlimit);
		markPosition = bytesRead;
	}

	@Override
	public final boolean markSupported() {
		return source.markSupported();
	}

	@Override
	public final int read() throws IOException {
		// A return of -1 at end of stream is not counted.
		final int ret = source.read();
		if (ret >= 0) {
			++bytesRead;
		}
		return ret;
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		final int ret = source.read(buffer);
		// End of stream (-1) and zero-length reads add nothing. A request for 10 bytes that
		// returns 4 adds 4.
		if (ret > 0) {
			bytesRead += ret;
		}
		return ret;
	}

	@Override
	public final int read(final byte[] buffer, final int offset, final int length) throws IOException {
		final int ret = source.read(buffer, offset, length);
		if (ret > 0) {
			bytesRead += ret;
		}
		return ret;
	}

	@Override
	public final void reset() throws IOException {
		source.reset();
		bytesRead = markPosition;
	}

	@Override
	public final long skip(long byteCount) throws IOException {
		// Adds the number the source reports as skipped, which can be less than byteCount.
		final long skipped = source.skip(byteCount);
		if (skipped > 0) {
			this.bytesRead += skipped;
		}
		return skipped;
	}

	private long bytesRead;
	
	private long markPosition = -1;
	
	private InputStream source;
}
