package com.obmelia.drmagent.v2.internal.pool;

import com.obmelia.drmagent.v2.DRMLogCallback;

/**
 * DRM log entry object pool implementation.
 */
public final class DrmLogEntryPool extends ObjectPool
{
	/**
	 * DRM log entry object pool singleton instance.
	 */
	private static DrmLogEntryPool instance = null;
	
	/**
	 * DRM log entry object pool singleton constructor.
	 */
	protected DrmLogEntryPool() 
	{
		// Uses the default limit of 100 inactive entries.
		super("DRMLogEntryObjectPool");
	}

	/**
	 * Gets the instance of the object pool.
	 * @return The instance of the object pool.
	 */
	static DrmLogEntryPool getInstance() {
		
		synchronized (DrmLogEntryPool.class) {
			
			if (instance == null) {
				instance = new DrmLogEntryPool();
			}
			
			return instance;
		}
	}
	
	/**
	 * Shuts down and discards the object pool instance.
	 */
	static void destroyInstance() {
		
		synchronized (DrmLogEntryPool.class) {
			
			if (instance != null) {
				instance.shutdown();
				instance = null;
			}
		}
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#createObject(java.lang.Object)
	 */
	@Override
	protected final Object createObject(Object parameter) 
	{
		// There is no resetObject override, so a reused entry carries the values from its previous
		// use until the caller overwrites them.
		return new DRMLogCallback.DRMLogEntry();
	}
	
}
