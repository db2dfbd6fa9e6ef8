package com.obmelia.drmagent.v2.internal.nativeplayer.smooth;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

/**
 * Stopping is cooperative: run loops are expected to check isRunning and checkInterrupted.
 */
public abstract class SmoothStreamingThread extends Thread {
    protected boolean _running;

    public SmoothStreamingThread() {
    	this._running = true;
    }

    public final boolean isRunning() {
        return this._running;
    }

    public final void requestStop() {
        this._running = false;
    }
    
    /**
     * Turns a pending interrupt into InterruptedException. The flag stays set, since isInterrupted
     * does not clear it.
     */
    protected static void checkInterrupted() throws InterruptedException {
    	if(Thread.currentThread().isInterrupted()) {
    		DRMUtilities.logDebug("SmoothStreamingThread", "Interrupted, will bail");
            throw new InterruptedException("Interrupted during execution");
    	}
    }
}
