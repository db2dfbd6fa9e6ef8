package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;
import com.obmelia.drmagent.v2.internal.nativeplayer.DataChunk;
import com.obmelia.drmagent.v2.qos.QOSInfo;

import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A downloaded chunk whose data lives either in native memory or in a pooled byte buffer. Access
 * to the data goes through dataLock.
 */
public final class CachedChunk {
	/**
	 * Start time of the chunk
	 */
	public long startTime;
	
	/**
	 * URL of this chunk
	 */
	public URL url;
	
	/**
	 * Index of this chunk
	 */
	public int index;
	
	/**
	 * Delivery type of this chunk
	 */
	public Chunkinator.ChunkKind type;
	
	/**
	 * Gets the data of this chunk, null once the data has been released
	 */
	public final DataChunk getData() {
		try {
			
			dataLock.lock();
			
			return data;

		} finally {
			dataLock.unlock();
		}
	}

	/**
	 * Releases the data attached with this chunk from internal usage and returns
	 * it to the system.
	 */
	public final void releaseData() {
		try {
			dataLock.lock();

			// Release is idempotent: once data is null, later calls return at once.
			if (this.data == null) {
				return;
			}
			
			// Native-backed data is freed through the bridge. Otherwise the byte buffer goes back
			// to the shared pool.
			if (nativeBacked) {
				DRMAgentNativeBridge.free(data._dataReference);
				
				// The reference and size are zeroed so the DataChunk no longer points at freed
				// native memory.
				data._dataReference = 0L;
				data._dataSize = 0;
			} else {
				if (data._data != null) {
					ObjectPool.getByteBufferPool().release(data._data);
					
					data._data = null;
				}
			}
			
			this.data = null;
			this.fragment = null;
		} finally {
			dataLock.unlock();
		}
	}

	/**
	 * Sets the DataChunk for this chunk
	 * 
	 * @param dataChunk
	 */
	public final void setData(DataChunk dataChunk) {
		// Null is rejected here because a null data field means the data has been released.
		DRMUtilities.checkNotNull("dataChunk", dataChunk);
		try {
			dataLock.lock();
			this.data = dataChunk;
		} finally {
			dataLock.unlock();
		}
	}
	
	/**
	 * Data in this chunk
	 */
	private DataChunk data;

	/**
	 * Lock used for lock/unlock ops, because this can be freed
	 */
	private Lock dataLock = new ReentrantLock();
	
	/**
	 * Bit rate
	 */
	public int bitRate;
	
	/**
	 * QOsInfo for this chunk
	 */
	public QOSInfo.MediaFragment fragment;
	
	/**
	 * If the data is backed by a native implementation 
	 */
	public boolean nativeBacked = true;

	@Override
	public final String toString() {
		return "Chunk{" + "_URL=" + url + ", _index=" + index + ", _bitRate=" + bitRate + ", _type=" + type
				+ ", _data=" + data + '}';
	}
}
