package com.obmelia.drmagent.v2.internal.pool;

import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthSegmentAverage;

/**
 * Bandwidth segment average pool implementation.
 */
public final class BandwidthSegmentAveragePool extends ObjectPool
{
	/**
	 * Bandwidth segment average pool singleton instance.
	 */
	private static BandwidthSegmentAveragePool instance = null;
	
	/**
	 * Bandwidth segment average object pool singleton constructor.
	 */
	private BandwidthSegmentAveragePool() 
	{
		super("BandwidthSegmentAverageObjectPool");
	}

	/**
	 * Gets the instance of the object pool.
	 * @return The instance of the object pool.
	 */
	static BandwidthSegmentAveragePool getInstance() {
		
		// Creation and destruction lock the same class monitor and cannot interleave.
		synchronized (BandwidthSegmentAveragePool.class) {
			
			if (instance == null) {
				instance = new BandwidthSegmentAveragePool();
			}
			
			return instance;
		}
	}
	
	/**
	 * Shuts down and discards the object pool instance.
	 */
	static void destroyInstance() {
		
		synchronized (BandwidthSegmentAveragePool.class) {
			
			if (instance != null) {
				instance.shutdown();
				// The next getInstance creates a new, empty pool.
				instance = null;
			}
		}
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#createObject(java.lang.Object)
	 */
	@Override
	protected final Object createObject(Object parameter) {
		// There is no resetObject override, so a reused average keeps the state it had when
		// released.
		return new BandwidthSegmentAverage();
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected final Object clone() throws CloneNotSupportedException 
	{
		// Cloning is refused so the singleton cannot be copied.
		throw new CloneNotSupportedException("Clone is not allowed");
	}

}
