/*
 * Base for worker threads that stop cooperatively: terminate clears a volatile flag that subclass
 * loops can poll from another thread. checkInterrupted turns a pending interrupt into
 * InterruptedException without clearing the interrupt status.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

public abstract class SmoothStreamingThread extends Thread {
    protected volatile boolean keepRunning;

    public SmoothStreamingThread() {
    	this.keepRunning = true;
    }

    public final boolean isRunning() {
        return this.keepRunning;
    }

    public final void terminate() {
        this.keepRunning = false;
    }
    
    protected static void checkInterrupted() throws InterruptedException {
    	if(Thread.currentThread().isInterrupted()) {
    		DRMUtilities.logDebug("SmoothStreamingThread", "Interrupted, will bail");
            throw new InterruptedException("Interrupted during execution");
    	}
    }
}
