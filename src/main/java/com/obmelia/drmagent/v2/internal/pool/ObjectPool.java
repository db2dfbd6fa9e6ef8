package com.obmelia.drmagent.v2.internal.pool;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base class implementing a generic object pool.
 */
public abstract class ObjectPool<T>
{
	/**
	 * Name of the pool (for debugging purposes).
	 */
	private final String poolName;
	
	/**
	 * List of active objects.
	 */
	private List<T> activeObjects;
	
	/**
	 * List of inactive objects.
	 */
	private List<T> inactiveObjects;
	
	/**
	 * Lock.
	 */
	private Lock lock = new ReentrantLock();
	
	/**
	 * Shutdown flag, when tripped the pool has been destroyed.
	 */
	private boolean shutdownFlag = false;
	
	/**
	 * The maximum pool size of inactive objects.
	 */
	private int maxInactiveSize = 100;
	
	/**
	 * Constructor.
	 * @param poolName The name of the object pool.
	 */
	protected ObjectPool(String poolName) {
		
		// The plain constructor keeps up to 100 released objects for reuse.
		this.poolName = poolName;
		
		this.activeObjects = new LinkedList<T>();
		
		this.inactiveObjects = new LinkedList<T>();
	}
	
	/**
	 * Constructor for a pool that keeps at most 5 inactive objects.
	 * @param poolName The name of the object pool.
	 * @param smallPoolMarker Only selects this constructor.
	 */
	protected ObjectPool(String poolName, byte smallPoolMarker) {
		
		this.poolName = poolName;
		
		// Only the inactive cap differs: once 5 objects are idle, further releases are disposed
		// of.
		this.maxInactiveSize = 5;
		
		this.activeObjects = new LinkedList<T>();
		
		this.inactiveObjects = new LinkedList<T>();
	}
	
	/**
	 * Obtain an object instance from the pool.
	 * @param parameter Specify a size when requesting arrays or ByteBuffers.
	 * @return A fully initialized object that can be used by the caller.
	 */
	private T obtain(Object parameter)
	{
		// The lock is released in finally, so an exception from the state check or from
		// createObject does not leave it held.
		this.lock.lock();
		
		T object = null;
		
		try {
			
			if (this.shutdownFlag) {
				throw new DRMAgentException("Object pool is shutdown", DRMError.INVALID_STATE);
			}
		
			// Look for a reusable inactive instance
			Iterator<T> iterator = this.inactiveObjects.iterator();
			
			// Each inactive object examined is removed. Those failing isReusable are disposed of,
			// so one request can drain the whole inactive list before a new object is created.
			while (iterator.hasNext()) {
				
				object = iterator.next();
				
				// Now remove it to avoid finding it again (it can be re-added if released again)
				iterator.remove();

				// Check if we can re-use it
				if (this.isReusable(object, parameter)) {
					
					// resetObject receives the same parameter that passed isReusable, such as the
					// new limit or the new input.
					this.resetObject(object, parameter);
					break;
				}
				else
				{
					// Not re-usable so dispose it!
					this.disposeObject(object);
					object = null;
				}
			}
			
			// Reached when the inactive list was empty or held nothing reusable.
			if (object == null) {
				
				// Nothing reusable was found, create a new instance
				object = this.createObject(parameter);
			}
			
			// Add to active list
			this.activeObjects.add(object);
		}
		finally {
			
			this.lock.unlock();
		}
		
		return object;
	}
	
	/**
	 * Create actual object instance to be used in the pool.
	 * @param parameter Parameter (if any) that should match an object being reused.
	 * @return The created object.
	 */
	protected abstract T createObject(Object parameter);

	/**
	 * Dispose object.
	 * @param object The instance that should be disposed of.
	 */
	protected void disposeObject(Object object)
	{
	}
	
	/**
	 * Reset object to its original state before returning it.
	 * @param object The object being used.
	 * @param parameter Optional parameter that was used to request the object.
	 */
	protected void resetObject(T object, Object parameter)
	{
	}
	
	/**
	 * Helper method to determine if an object instance can be reused.
	 * @param object The instance that should be considered for being reused
	 * @param parameter Optional parameter for validating if object can be reused.
	 * @return True if the object can be reused by the consumer. False if the instance should be disposed off.
	 */
	protected boolean isReusable(T object, Object parameter)
	{
		// By default any released object is reused.
		return true;
	}

	/**
	 * Called when the pool should be annihilated.
	 */
	final void shutdown()
	{
		if (this.activeObjects.isEmpty() == false) {
			
			DRMUtilities.logWarning(this.poolName, "Cleaning out pool and we have active instances hanging around!", new Object[0]);
		}
		
		this.lock.lock();
		
		try {
			
			if (this.shutdownFlag) {
	
				DRMUtilities.logWarning(this.poolName, "Already shutdown, will return", new Object[0]);
			}
			else {
			
				// Objects still held by callers are disposed of as well, and releasing them later
				// fails because they are no longer in the active list.
				this.shutdownFlag = true;

				// Dispose active objects
				for (T object : this.activeObjects) {
					this.disposeObject(object);
				}
				
				// Clean out the active objects
				this.activeObjects.clear();
			
				// Dispose inactive objects
				for (T object: this.inactiveObjects) {
					this.disposeObject(object);
				}
				
				// Clean out the inactive objects
				this.inactiveObjects.clear();
			}
		}
		finally {
			
			this.lock.unlock();
		}
		
	}
	
	/**
	 * Get object of minimum capacity of at least the size specified.
	 * @param minSize The minimum size of the array to obtain.
	 * @return An instance of an array that has at least the size specified.
	 */
	public final T acquireSized(Object minSize)
	{
		// The same parameter goes to isReusable, resetObject and createObject.
		return this.obtain(minSize);
	}
	
	/**
	 * Builds the statistics lines for this pool; they are not written anywhere.
	 */
	final void dumpStatistics()  
	{
		new StringBuilder("Dumping object pool statistics for ").append(this.getClass().getName());
		new StringBuilder("  Active:    ").append(this.activeObjects.size());
		new StringBuilder("  In-Active: ").append(this.inactiveObjects.size());
	}

	/**
	 * Called to release one or more arrays into pool.
	 * @param objects The objects to release back into pool.
	 */
	public final void releaseAll(List<T> objects)
	{
		// Objects are released one at a time. If one fails, those before it stay released and the
		// rest stay active.
		for (T object: objects) {
		
			this.release(object);
		}
	}
	
	/**
	 * Called to release an object back into the pool.
	 * @param object The object to release back into pool.
	 */
	public final void release(Object object)
	{	
		DRMUtilities.checkNotNull("object", object);

		this.lock.lock();

		try {
			// Check if the pool has been shut down
			if (this.shutdownFlag) {
				throw new DRMAgentException("Object pool is shutdown", DRMError.INVALID_STATE);
			}

			// A second release of the same object fails, because the first release removed it from
			// the active list.
			boolean found = false;
			
			Iterator<T> iterator = this.activeObjects.iterator();
			
			while (iterator.hasNext())
			{
				T activeObject = iterator.next();
				
				// Identity is compared, not equals, so equal but distinct objects are separate
				// entries.
				if (activeObject == object) {
					
					if (found) {
					
						// Must not be duplicated in the active array!
						throw new DRMAgentException("Object to be released found twice in the active collection", DRMError.INVALID_STATE);
					}
					else {
					
						found = true;
						iterator.remove();
					}
				}
			}
			
			// Check if it was found in the active collection
			if (found)
			{
				// Now also make sure that we have not yet added the object to the inactive collection
				iterator = this.inactiveObjects.iterator();
				
				found = false;
				
				while (iterator.hasNext()) {
					
					if (iterator.next() == object) {
						
						found = true;
						break;
					}
				}
				
				if (found) {
					
					// Must not be duplicated in the inactive array!
					throw new DRMAgentException("Object to be released already exists in the inactive collection", DRMError.INVALID_STATE);					
				}
				else {
					
					// Over the cap the object is disposed of. In a default pool, for example, the
					// 101st idle object is dropped.
					if (this.inactiveObjects.size() < this.maxInactiveSize)
						this.inactiveObjects.add((T) object);
					else {
						// Reached maximum. Just dispose the object
						this.disposeObject(object);
					}
				}
			}
			else {
				
				// Invalid object. It was never added to the pool!
				throw new DRMAgentException("Object to be released does not exist in the active collection", DRMError.INVALID_STATE);
			}
		}
		finally {
			this.lock.unlock();
		}
	} 

	/**
	 * Method that will acquire an object instance from the pool.
	 * @return An object instance that is fully initialized to be used by the caller.
	 */
	public final Object acquire() 
	{
		// Passes null as the parameter, so pools whose createObject needs a size or an input
		// string must be used through acquireSized.
		return this.obtain(null);
	}
	
	/**
	 * Dumps statistics of all object pools when detail logging is on, then shuts them all down.
	 */
	public static void shutdownAllPools() {
	
		// getInstance creates any pool not yet made, so dumping also instantiates pools that are
		// then destroyed below.
		if (DRMUtilities.isDetailLevel()) {
			
			BandwidthMonitorPool.getInstance().dumpStatistics();
			BandwidthMonitorStatisticsPool.getInstance().dumpStatistics();
			BandwidthSegmentAveragePool.getInstance().dumpStatistics();
			ByteBufferPool.getInstance().dumpStatistics();
			ByteArrayPool.getInstance().dumpStatistics();
			DrmLogEntryPool.getInstance().dumpStatistics();
			TargetMatcherPool.getInstance().dumpStatistics();
		}
		
		// Every pool is discarded, and the next accessor call builds a new, empty one.
		BandwidthMonitorPool.destroyInstance();
		BandwidthMonitorStatisticsPool.destroyInstance();
		BandwidthSegmentAveragePool.destroyInstance();
		ByteBufferPool.destroyInstance();
		ByteArrayPool.destroyInstance();
		TargetMatcherPool.destroyInstance();
		DrmLogEntryPool.destroyInstance();
	}
	
	/***
	 * Gets the bandwidth monitor pool singleton instance.
	 * @return the bandwidth monitor pool instance.
	 */
	public static BandwidthMonitorPool getBandwidthMonitorPool() {
		return BandwidthMonitorPool.getInstance();
	}
	
	/***
	 * Gets the bandwidth segment average pool singleton instance.
	 * @return the bandwidth segment average pool instance.
	 */
	public static BandwidthSegmentAveragePool getBandwidthSegmentAveragePool() {
		return BandwidthSegmentAveragePool.getInstance();
	}

	/***
	 * Gets the byte buffer pool singleton instance.
	 * @return The byte buffer pool instance.
	 */
	public static ByteBufferPool getByteBufferPool() {
		return ByteBufferPool.getInstance();
	}
	
	/**
	 * Gets the byte array pool singleton instance.
	 * @return The byte array pool singleton instance.
	 */
	public static ByteArrayPool getByteArrayPool() {
		return ByteArrayPool.getInstance();
	}

	/**
	 * Gets the Drm log entry pool singleton instance,
	 * @return THe Drm log entry pool singleton instance.
	 */
	public static DrmLogEntryPool getDrmLogEntryPool() {
		return DrmLogEntryPool.getInstance();
	}
	
	/**
	 * Gets the target matcher pool singleton instance.
	 * @return the target matcher pool singleton instance.
	 */
	public static TargetMatcherPool getTargetMatcherPool() {
		return TargetMatcherPool.getInstance();
	}
	
}
