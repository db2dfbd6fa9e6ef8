/*
 * Holds one cached HTTP media response: its status, content type, byte range, total length,
 * optional headers and a body. writeBody and store write the metadata fields in a fixed order,
 * then an int body size and the body bytes, and readBody reads them back in the same order,
 * choosing older layouts by file version. readBody does not read the body at once. It leaves an
 * input stream on the entry, either over the cache stream itself or, when a DataSpec gives a
 * range, over a separately opened cache file seeked to the requested offset. loadData then drains
 * that stream once into memory and closes it, after which getInputStream refuses to hand it out.
 */
package com.obmelia.drmagent.v2.internal.cache;

import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.util.Assertions;
import com.obmelia.drmagent.v2.internal.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Represents cached media content
 */
public final class CachedMediaContent extends CacheItem {
	
	/** Content type. */
    public String type;

    /** Response code. */
    public int statusCode;

    /** File range start. */
    public long from;

    /** File range end. */
    public long to;

    /** Total content length. */
    public long totalBytes;

    /** Response headers. */
    public String responseHeaders;

    /** Size of response body. */
    private int bodySize;
    
    /** Data stream */
    private InputStream inputStream;
    
    /** Data buffer */
    private ByteBuffer buffer;
    
    /** Total bytes remaining to be read (used internally only) */
    private int remainingBytes;
    
    /** Raw data (populated on demand) */
    private byte[] data;

    /**
     * Default constructor.
     */
    public CachedMediaContent() {
        // New entries use file version 8, so readBody expects no leading name strings for them,
        // since those appear only below version 5.
        this(8);
    }

    /**
     * Constructor setting the file version.
     *
     * @param version Version.
     */
    protected CachedMediaContent(final int version) {
        super(CacheItemType.CACHED_MEDIA_CONTENT, version);

        allowOverwrite = false;
    }
    
    /**
     * Resolves a cache name to a read-only file under CacheManager.cacheDir. A name without '-' is
     * a file directly in that directory. Otherwise the text before the first '-' is a digest whose
     * first seven characters each become one nested folder, and the text after it is the file
     * name, so "abcdefgh-data" opens cacheDir/a/b/c/d/e/f/g/data.
     */
    private static RandomAccessFile openCacheFile(final String url) throws Exception {
    	final RandomAccessFile raf;
    	final String[] split = url.split("-");
    	if (split.length == 1) {
    		raf = new RandomAccessFile(CacheManager.cacheDir + "/" + split[0], "r");
    	} else {
    		final String digest = split[0];
    		final String dataFileName = split[1];
    		// First 7 characters of the digest are used to build sub-folders
    		final StringBuilder buffer = new StringBuilder();
    		final String path = CacheManager.cacheDir;
    		buffer.append(path);
    		if (!path.endsWith("/")) {
    			buffer.append("/");
    		}
    		for (int i = 0; i <= 6; i++) {
    			char ch = digest.charAt(i);
    			buffer.append(ch);
    			buffer.append("/");
    		}
    		buffer.append(dataFileName);
    		String fullPath = buffer.toString();
    		raf = new RandomAccessFile(fullPath, "r");
    	}
    	return raf;
    }
    
    /**
     * Writes the fields in the order readBody expects for version 2 and later: status, type,
     * total, from, to, then a presence flag, and the headers only when they are non-null; writeUTF
     * throws on a null type, so type must be set first.
     */
    private void writeMetadata(final DataOutputStream dos) throws IOException {
        // Metadata
        dos.writeInt(statusCode);
        dos.writeUTF(type);
        dos.writeLong(totalBytes);
        dos.writeLong(from);
        dos.writeLong(to);
        final boolean hasResponseHeaders = responseHeaders != null;
        dos.writeBoolean(hasResponseHeaders);
        if (hasResponseHeaders) {
            dos.writeUTF(responseHeaders);
        }
    }
    
    /**
     * Returns the body stream left by readBody, or null if none was set; once data is filled,
     * whether by loadData or setData, this throws INVALID_STATE instead.
     */
    public final InputStream getInputStream() {
    	if (data != null) {
    		throw new DRMAgentException("Input stream has already been retrieved", DRMError.INVALID_STATE);
    	}
    	return inputStream;
    }
    
    /**
     * This size is written ahead of the body by writeBody and must equal the bytes that data or
     * buffer supply, because readBody rejects a body whose remaining stream length differs.
     */
    public final void setBodySize(int bodySize) {
    	this.bodySize = bodySize;
    }
    
    @Override
    protected final void readBody(final DataInputStream dis, final DataSpec dataSpec) throws IOException {
    	// Versions below 5 carry the name and two further strings before the metadata; the two
    	// extra strings are skipped.
    	final int ver = getVersion();
    	if (ver < 5) {
            name = dis.readUTF();
            dis.readUTF(); // Value not used
            dis.readUTF(); // Value not used
    	}
        statusCode = dis.readInt();
        type = dis.readUTF();
        totalBytes = dis.readLong();
        from = dis.readLong();
        to = dis.readLong();
        // From version 2 a presence flag precedes the headers, version 1 always stores one header
        // string, and earlier versions store none.
        if (ver >= 2) {
            final boolean hasHeaders = dis.readBoolean();
            if (hasHeaders) {
                responseHeaders = dis.readUTF();
            }
        } else {
            // Old format for version 1 when dealing with response headers
            if (ver == 1) {
                responseHeaders = dis.readUTF();
            }
        }
        // A zero or negative size leaves inputStream null, so shouldCloseStream returns true and
        // loadData's state check fails.
        bodySize = dis.readInt();
        if (bodySize > 0) {
            // Security check
            final int available = dis.available();
            if (available != bodySize) {
            	throw new DRMAgentException("Mismatch in data: " + dis.available() + " != " + bodySize, DRMError.CACHE_CONSISTENCY_ERROR); 
            }
            // Read data in a specific location for large content
            boolean largeFileContent = ((dataSpec != null) && dataSpec.position >= 0 && dataSpec.length > 0);
            if (largeFileContent) { // Use a wrapper IS to read data from the file itself to avoid memory issues
                RandomAccessFile opened = null;
                try {
                	final RandomAccessFile file = openCacheFile(name);
                	opened = file;
                	// The cast requires dis to be a CountingStream whose position is where the
                	// body starts, so the seek lands dataSpec.position bytes into the body; a body
                	// starting at byte 120 with position 4096 seeks to 4216. Any failure here, a
                	// failed cast included, becomes an IO_ERROR.
                	final CountingStream cis = (CountingStream) dis;
					final long currentIndex = cis.getPosition();
					final long newPosition = currentIndex + dataSpec.position;
					file.seek(newPosition);
					// remainingBytes counts down as the reads below consume bytes, and the stream
					// reports its end when it reaches zero.
					remainingBytes = (int) dataSpec.length;
					// The wrapper is built on dis, but every read goes to the file, and closing it
					// closes only the file.
					inputStream = new BufferedInputStream(dis) {
						@Override
						public void close() throws IOException {
							file.close();
						}

						@Override
						public int read() throws IOException {
							if (remainingBytes <= 0) {
								return -1;
							}
							final int value = file.read();
							if (value >= 0) {
								remainingBytes--;
							}
							return value;
						}

						@Override
						public int read(final byte[] b) throws IOException {
							return read(b, 0, b.length);
						}

						@Override
						public int read(final byte[] b, final int off, final int len) throws IOException {
							// Clamps the request to the bytes left: with 10 remaining and len
							// 4096, at most 10 are read, and with none left it returns -1 without
							// touching the file.
							int read = Math.min(remainingBytes, len); 
							if (read > 0) {
								read = file.read(b, off, read);
								if (read > 0) {
									remainingBytes -= read;
								}
							} else {
								read = -1;	
							}
							
							return read;
						}
					};
				} catch (final Exception e) {
					// No stream owns the file yet, so it is closed here before the error is
					// rethrown.
					if (opened != null) {
						try {
							opened.close();
						} catch (final IOException e1) {
							DRMUtilities.logError("CachedMediaContent", "Error while closing cache file: " + e1.getMessage(), e1);
						}
					}
					throw new DRMAgentException("Error while loading cached data: " + e.getMessage(), DRMError.IO_ERROR, e);
				}
                
            } else { // Read all data in memory
            	// Buffers the cache stream itself; shouldCloseStream then keeps it open for
            	// loadData or the caller.
            	inputStream = new BufferedInputStream(dis);
            }
        }
    }
    
    @Override
    protected final void writeBody(final DataOutputStream dos) throws IOException {
    	// The body comes from data when it is set, otherwise bodySize bytes are copied from
    	// buffer; with neither, only the size is written.
    	writeMetadata(dos);
        dos.writeInt(bodySize);
        if (data != null) {
        	dos.write(data);
        } else if (buffer != null) {
				try {
					IoUtils.copyBuffer(buffer, bodySize, dos);
				} catch (final InterruptedException e) {
					throw new IOException("Interrupted while storing data");
				}        	
        }
    }

    @Override
    protected final boolean shouldCloseStream() {
        return inputStream == null; // Keep the stream open while data is still to be read
    }

    /**
     * Writes a whole entry, header included, copying the body from is, and fails when the copied
     * count differs from bodySize; by then the copied bytes are already written to dos.
     */
    public final void store(final DataOutputStream dos, final InputStream is, final int bodySize) throws IOException, InterruptedException {
        writeHeader(dos);
        writeMetadata(dos);
        dos.writeInt(bodySize);
        final long count = IoUtils.copyStream(new BufferedInputStream(is), dos, 0, 51200);
        if (count != bodySize) {
			throw new IOException("Written data length does not match expected length (" + count + " != " + bodySize + ")");
        }
    }
    
    public final void setBuffer(ByteBuffer buffer) {
    	this.buffer = buffer;
    }
    
    public final void setData(byte[] data) {
    	this.data = data;
    }

    /**
     * Loads raw data in memory.
     */
    public final byte[] loadData() throws InterruptedException {
		// Reads exactly bodySize bytes from the stream left by readBody, keeps them in data, and
		// closes and clears the stream, so later calls return the same array. A short read or any
		// error other than interruption invalidates this entry's name in CacheManager and throws
		// IO_ERROR, while an interruption is rethrown without invalidating.
		if (data == null) { // Check if data was already loaded
			final byte[] bytes = new byte[bodySize];
			Assertions.checkState(inputStream != null);
			try {
				try {
					final long read = IoUtils.readFully(inputStream, bodySize, bytes);
					if (read != bodySize) {
						// This should never happen even if file cache file content is truncated
						// (file already validated)
						throw new DRMAgentException("Mismatch in expected vs actual data size for CachedMediaSegment, invalidating entry", DRMError.IO_ERROR);
					}
					data = bytes;
				} finally {
					inputStream.close();
					inputStream = null;
				}
			} catch (final InterruptedException e) {
				throw e;
			} catch (final Exception e) {
				// The stream is still set here only when the close in the finally block failed,
				// since a successful close there clears it.
				if (inputStream != null) {
					try {
						inputStream.close();
						inputStream = null;
					} catch (final IOException e1) {
						DRMUtilities.logError("CachedMediaContent", "Error while closing input stream: " + e1.getMessage(), e1);
					}
				}
				CacheManager.invalidateCacheItem(name);
				throw new DRMAgentException("Error occurred while loading cached data: " + e.getMessage(), DRMError.IO_ERROR, e);
			}
		}
		return data;
    }
    
    public final int getBodySize() {
    	return bodySize;
    }
    
    /**
     * Compares the superclass state, range, status, total, loaded data, headers and type, but not
     * bodySize or the stream, so an entry whose body is not yet loaded differs from a loaded one
     * with the same metadata.
     */
    @Override
	public final boolean equals(Object o) {
		boolean eq;
		if (this == o) {
			eq = true;
		} else if (o instanceof CachedMediaContent) {
			eq = super.equals(o);
			if (eq) {
				CachedMediaContent that = (CachedMediaContent) o;
				eq = from == that.from && statusCode == that.statusCode && to == that.to && totalBytes == that.totalBytes
						&& Arrays.equals(data, that.data);
				if (eq) {
					if (responseHeaders != null) {
						eq = responseHeaders.equals(that.responseHeaders);
					} else {
						eq = that.responseHeaders == null;
					}
					if (eq) {
						if (type != null) {
							eq = type.equals(that.type);
						} else {
							eq = that.type == null;
						}
					}
				}
			}
		} else {
			eq = false;
		}
		return eq;
	}

	@Override
	public final int hashCode() {
		// Mixes the same fields that equals compares, folding each long's high 32 bits into its
		// low ones, so equal entries hash alike.
		int result = super.hashCode();
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + statusCode;
		result = 31 * result + (int) (from ^ (from >>> 32));
		result = 31 * result + (int) (to ^ (to >>> 32));
		result = 31 * result + (int) (totalBytes ^ (totalBytes >>> 32));
		result = 31 * result + (responseHeaders != null ? responseHeaders.hashCode() : 0);
		result = 31 * result + (data != null ? Arrays.hashCode(data) : 0);
		return result;
	}

	@Override
	public final String toString() {
		// Prints the metadata and body size, but not the body bytes.
		final StringBuilder sb = new StringBuilder();
		sb.append("CachedMediaContent");
		sb.append("{mFrom=").append(from);
		sb.append(", mType='").append(type).append('\'');
		sb.append(", mResponseCode=").append(statusCode);
		sb.append(", mTo=").append(to);
		sb.append(", mTotalBytes=").append(totalBytes);
		sb.append(", mResponseHeaders='").append(responseHeaders).append('\'');
		sb.append(", mResponseBodySize=").append(bodySize);
		sb.append('}');
		sb.append(' ').append(super.toString());
		return sb.toString();
	}
	
}
