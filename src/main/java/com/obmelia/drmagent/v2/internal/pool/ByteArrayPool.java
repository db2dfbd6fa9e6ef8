package com.obmelia.drmagent.v2.internal.pool;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

/**
 * Byte array object pool implementation.
 */
public final class ByteArrayPool extends ObjectPool<byte[]>
{

	/**
	 * Byte array object pool singleton instance.
	 */
	private static ByteArrayPool instance = null;
	
	/**
	 * The minimum size of a newly created array.
	 */
	public static int defaultMinSize = 256000;
	
	/**
	 * Byte array object pool singleton constructor.
	 */
	private ByteArrayPool() 
	{
		super("ByteArrayObjectPool");
	}

	/**
	 * Gets the instance of the object pool.
	 * @return The instance of the object pool.
	 */
	static ByteArrayPool getInstance() 
	{
		synchronized (ByteArrayPool.class) {
	
			if (instance == null) {
				instance = new ByteArrayPool();
			}
			
			return instance;
		}
	}
	
	/**
	 * Shuts down and discards the object pool instance.
	 */
	static void destroyInstance() 
	{
		synchronized (ByteArrayPool.class) {
			
			if (instance != null) {
				instance.shutdown();
				instance = null;
			}
		}
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#createObject(java.lang.Object)
	 * @param parameter Minimum (initial) byte array size to create if object cannot be reused.
	 */
	@Override
	protected final byte[] createObject(Object parameter) {
		
		// The parameter must be an Integer size. acquire passes null, so this pool is used through
		// acquireSized. Small requests are rounded up: 1000 yields a 256000-byte array, while
		// 300000 yields 300000.
		DRMUtilities.checkNotNull("parameter", parameter);

		// Return the actual object array maxed to the minimum array size by default
		return new byte[Math.max(((Integer) parameter).intValue(), defaultMinSize) ]; 
	}

	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#isReusable(java.lang.Object, java.lang.Object)
	 * @param parameter Minimum size to determine if object can be reused.
	 */
	@Override
	protected final boolean isReusable(byte[] object, Object parameter) {
	
		DRMUtilities.checkNotNull("parameter", parameter);
		
		// An array at least as long as requested is reused with its old contents. A pooled
		// 256000-byte array cannot serve a 300000 request, so obtain disposes of it and keeps
		// looking.
		return ((Integer) parameter).intValue() <= object.length;
	}
	
}
