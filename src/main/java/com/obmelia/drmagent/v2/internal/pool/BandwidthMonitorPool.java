package com.obmelia.drmagent.v2.internal.pool;

import com.obmelia.drmagent.v2.internal.bandwidth.BandwidthCounters;

/**
 * Bandwidth monitor object pool implementation.
 */
public final class BandwidthMonitorPool extends ObjectPool
{
	/**
	 * Bandwidth monitor object pool singleton instance.
	 */
	private static BandwidthMonitorPool instance = null;
	
	/**
	 * Bandwidth monitor object pool singleton constructor.
	 */
	private BandwidthMonitorPool() 
	{
		super("BandwidthMonitorObjectPool");
	}

	/**
	 * Gets the instance of the object pool.
	 * @return The instance of the object pool.
	 */
	static BandwidthMonitorPool getInstance() {
		
		// getInstance and destroyInstance lock the same class monitor, so creating and discarding
		// the singleton cannot interleave.
		synchronized (BandwidthMonitorPool.class) {
			
			if (instance == null) {
				instance = new BandwidthMonitorPool();
			}
			
			return instance;
		}
	}
	
	/**
	 * Shuts down and discards the object pool instance.
	 */
	static void destroyInstance() {
		
		synchronized (BandwidthMonitorPool.class) {
			
			if (instance != null) {
				instance.shutdown();
				// After this, the next getInstance builds a fresh pool. Objects acquired from the
				// old pool are not in its active list, so they cannot be released into the new
				// one.
				instance = null;
			}
		}
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#createObject(java.lang.Object)
	 */
	@Override
	protected final Object createObject(Object parameter) {
		return new BandwidthCounters();
	}

	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#resetObject(java.lang.Object, java.lang.Object)
	 */
	@Override
	protected final void resetObject(Object object, Object parameter) {
		
		// Called only for objects taken back from the inactive list, so every reused counter
		// starts from its initial state.
		BandwidthCounters counters = (BandwidthCounters) object;
		
		// Reset the object to it's initial state before it is reused
		counters.reset();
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
