package com.obmelia.drmagent.v2.internal.pool;

import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * ByteBuffer object pool implementation.
 */
public final class ByteBufferPool extends ObjectPool
{

	/**
	 * ByteBuffer object pool singleton instance.
	 */
	private static ByteBufferPool instance = null;
	
	/**
	 * The default capacity of the bytebuffer to be created/considered reusable after being released.
	 */
	public static int defaultCapacity = 1024000;
	
	/**
	 * ByteBuffer object pool singleton constructor.
	 */
	private ByteBufferPool() 
	{
		super("ByteBufferObjectPool");
	}

	/**
	 * Gets the instance of the object pool.
	 * @return The instance of the object pool.
	 */
	static ByteBufferPool getInstance() 
	{
		synchronized (ByteBufferPool.class) {
			
			if (instance == null) {
				instance = new ByteBufferPool();
			}
			
			return instance;
		}
	}
	
	/**
	 * Shuts down and discards the object pool instance.
	 */
	static void destroyInstance() 
	{
		synchronized (ByteBufferPool.class) {
			
			if (instance != null) {
				instance.shutdown();
				instance = null;
			}
		}
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#createObject(java.lang.Object)
	 * @param parameter Minimum (initial) byte buffer capacity to create if object cannot be reused.
	 */
	@Override
	protected final Object createObject(Object parameter) {
		
		// A null parameter means the default. Any request is raised to at least 1024000, so 4096
		// gives a 1024000-byte buffer and 2000000 gives 2000000.
		return DRMAgentNativeBridge.createByteBuffer((parameter == null ? defaultCapacity : Math.max(((Integer) parameter).intValue(), defaultCapacity))); 
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#disposeObject(java.lang.Object)
	 */
	@Override
	public final void disposeObject(Object object) {
		// Buffers come from the native bridge and go back to it when a buffer fails isReusable,
		// when the inactive list is full, and at shutdown.
		DRMAgentNativeBridge.releaseByteBuffer((ByteBuffer) object);
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#resetObject(java.lang.Object, java.lang.Object)
	 * @param parameter New limit of the bytebuffer, or null for the default capacity.
	 */
	@Override
	protected final void resetObject(Object object, Object parameter) {

		// Limit and position are set through Buffer so the calls link on runtimes where ByteBuffer
		// does not declare covariant overrides of them.
		ByteBuffer buffer = (ByteBuffer) object;		
		// Reset runs only after isReusable passed, so the capacity already covers the requested
		// limit. For example, a 4096 request on a 1024000 buffer gets limit 4096 and position 0.
		int limit = (parameter == null ? defaultCapacity : ((Integer) parameter).intValue());
		((Buffer) buffer).limit(Math.min(buffer.capacity(), limit));
		((Buffer) buffer).position(0);
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#isReusable(java.lang.Object, java.lang.Object)
	 * @param parameter Minimum size to determine if object can be reused.
	 */
	@Override
	public final boolean isReusable(Object object, Object parameter) {
	
		ByteBuffer buffer = ((ByteBuffer) object);
		
		// A null object is reported as not reusable. A null parameter requires the default
		// capacity.
		return (buffer != null) && (buffer.capacity() >= (parameter == null ? defaultCapacity : ((Integer) parameter).intValue()));		
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected final Object clone() throws CloneNotSupportedException 
	{
		throw new CloneNotSupportedException("Clone is not allowed");
	}
}
