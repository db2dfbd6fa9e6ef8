package com.obmelia.drmagent.v2.internal.pool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Target matcher object instance.
 */
public final class TargetMatcherPool extends ObjectPool
{
	/**
	 * The expression for parsing the TS segment path.
	 */
	public static final Pattern tsPathPattern = Pattern.compile(".*/ts/(\\d*)/(\\d*)/(\\d*)/(\\d*)/(\\d*)");

	/**
	 * Target matcher object pool singleton instance.
	 */
	private static TargetMatcherPool instance = null;
	
	/**
	 * Target matcher object pool singleton constructor.
	 */
	public TargetMatcherPool() 
	{
		// A small pool: at most 5 idle matchers are kept.
		super("TargetMatcherObjectPool", (byte) 0);
	}

	/**
	 * Shuts down and discards the object pool instance.
	 */
	static void destroyInstance() 
	{
		synchronized (TargetMatcherPool.class) {
			
			if (instance != null) {
				instance.shutdown();
				instance = null;
			}
		}
	}
	
	/**
	 * Gets the instance of the object pool.
	 * @return The instance of the object pool.
	 */
	static TargetMatcherPool getInstance() 
	{
		synchronized (TargetMatcherPool.class) {
			
			if (instance == null) {
				instance = new TargetMatcherPool();
			}
			
			return instance;
		}
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#createObject(java.lang.Object)
	 */
	@Override
	protected final Object createObject(Object parameter) {
		
		// The parameter is the path string to match, so this pool is used through acquireSized.
		// All matchers share one compiled pattern: five digit groups after "/ts/", each possibly
		// empty, such as ".../ts/1/20/3/4/5".
		return tsPathPattern.matcher((String) parameter); 
	}
	
	/**
	 * @see com.obmelia.drmagent.v2.internal.pool.ObjectPool#resetObject(java.lang.Object, java.lang.Object)
	 */
	@Override
	protected final void resetObject(Object object, Object parameter) {

		Matcher matcher = (Matcher) object;		
		// Resetting binds the matcher to the new path and clears the match state from its previous
		// use.
		matcher.reset((String) parameter);
	}

}
