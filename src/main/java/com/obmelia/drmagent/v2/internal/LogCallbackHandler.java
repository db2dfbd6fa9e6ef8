package com.obmelia.drmagent.v2.internal;

import com.obmelia.drmagent.v2.DRMLogCallback;
import com.obmelia.drmagent.v2.DRMLogLevel;
import com.obmelia.drmagent.v2.internal.pool.ObjectPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

final class LogCallbackHandler implements Runnable {

    private final DRMLogCallback callback;
    private final LinkedBlockingQueue<DRMLogCallback.DRMLogEntry> queue = new LinkedBlockingQueue<DRMLogCallback.DRMLogEntry>();
    private volatile boolean running;
    private Thread thread;

    LogCallbackHandler(final DRMLogCallback callback) {
        this.callback = callback;
    }

    void activate() {
        running = true;
        thread = new Thread(this, "DRMLogCallbackHandler");
        thread.setDaemon(true);
        thread.start();
    }

    void shutdown() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    void log(final DRMLogLevel level, final String tag, final String message) {
        final DRMLogCallback.DRMLogEntry entry = (DRMLogCallback.DRMLogEntry) ObjectPool.getDrmLogEntryPool().acquire();
        entry.initialize(level, tag, message, System.currentTimeMillis());
        queue.offer(entry);
    }

    @Override
    public void run() {
        final List<DRMLogCallback.DRMLogEntry> batch = new ArrayList<DRMLogCallback.DRMLogEntry>();
        while (running) {
            try {
                batch.add(queue.take());
            } catch (InterruptedException e) {
                break;
            }
            queue.drainTo(batch);
            try {
                callback.processDRMLogEntries(batch);
            } finally {
                ObjectPool.getDrmLogEntryPool().releaseAll(batch);
                batch.clear();
            }
        }
    }
}
