package com.obmelia.drmagent.v2.internal.pool;

import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthStatistics;

/**
 * Bandwidth monitor statistics object pool implementation.
 */
public final class BandwidthMonitorStatisticsPool extends ObjectPool
{
	/**
	 * Bandwidth monitor statistics object pool singleton instance.
	 */
	private static BandwidthMonitorStatisticsPool instance = null;
	
	/**
	 * Bandwidth monitor statistics object pool singleton constructor.
	 */
	private BandwidthMonitorStatisticsPool() 
	{
		super("BandwidthMonitorStatisticsObjectPool");
	}

	/**
	 * Gets the instance of the object pool.
	 * @return The instance of the object pool.
	 */
	static BandwidthMonitorStatisticsPool getInstance() {
		
		// Creation and destruction lock the same class monitor and cannot interleave.
		synchronized (BandwidthMonitorStatisticsPool.class) {
			
			if (instance == null) {
				instance = new BandwidthMonitorStatisticsPool();
			}
			
			return instance;
		}
	}

	/**
	 * Shuts down and discards the object pool instance.
	 */
	static void destroyInstance() {
		
		synchronized (BandwidthMonitorStatisticsPool.class) {
			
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
		// There is no resetObject override, so a reused statistics object keeps whatever state it
		// had when released.
		return new BandwidthStatistics();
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
