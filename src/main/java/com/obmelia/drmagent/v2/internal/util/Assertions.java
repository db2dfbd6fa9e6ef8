package com.obmelia.drmagent.v2.internal.util;

import android.os.Looper;

/**
 * This class provides debugging assertions related to various classes and concepts.
 *
 */
public final class Assertions {
    
    /**
     * Whether the assertions are checked.
     */
    static boolean enabled = true;
    
    /**
     * Asserts whether the current thread is not the main thread
     */
    public static void assertNotOnMainThread() {
        
        // Threads without a looper have a null Looper.myLooper(), so they pass this check.
        if (enabled && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("In applications main thread");
        }
    }
    
    /**
     * Asserts a method argument.
     *
     * @param condition
     *            The predicate to check.
     */
    public static void assertArgument(boolean condition) {
        // When enabled is false, every assertion in this class passes silently.
        if (enabled && !condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void assertTrue(boolean condition) {
        if (enabled && !condition) {
            throw new IllegalStateException();
        }
    }

    public static void check(boolean condition) {
        if (enabled && !condition) {
            throw new IllegalStateException();
        }
    }

    public static void check() {
        assertNotOnMainThread();
    }

    public static void checkState(boolean condition) {
        if (enabled && !condition) {
            throw new IllegalStateException();
        }
    }
}
