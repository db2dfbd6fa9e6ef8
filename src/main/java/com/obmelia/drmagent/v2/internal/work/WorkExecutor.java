package com.obmelia.drmagent.v2.internal.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An executor firing work in a background thread. All work fired through an instance of this class will
 * be sequentially performed in a separated thread to ensure that a sequential order is
 * kept when several work requests are submitted from different threads. Callbacks will
 * be fired on the given looper.
 *
 */
public final class WorkExecutor {

    /**
     * Built lazily by getInstance and cleared by shutdown, both of which change it only while
     * holding the class lock.
     */
    private static volatile WorkExecutor instance = null;

    public interface Task {

        void performWork();
    }

    public interface WorkCallback {

        void onWorkComplete(Task work);

        void onWorkError(Exception exception);

    }

    /**
     * Runs on the single work thread. Because it is a Handler bound to the caller's looper, its
     * post calls deliver the callback on that looper's thread, not the work thread.
     */
    private final class WorkHandler extends Handler implements Runnable {

        private final Task task;

        private final WorkCallback callback;

        public WorkHandler(final Looper looper, final Task task, final WorkCallback callback) {
            super(looper);
            this.task = task;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                this.task.performWork();
                // Completion is posted only when performWork returns without throwing.
                post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onWorkComplete(task);
                    }
                });
            } catch (final Exception exception) {
                // Any Exception from performWork reaches onWorkError instead; an Error is not
                // caught here and ends the task without any callback.
                post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onWorkError(exception);
                    }
                });
            }
        }
    }

    /**
     * The executor service that will provide the working thread.
     */
    private final ExecutorService executor;

    /**
     * Returns the work executor that fires the work sequentially in a different thread.
     * 
     * @return The work executor that fires the work sequentially in a different thread.
     */
    public static WorkExecutor getInstance() {
        WorkExecutor result = instance;
        if (result == null) {
            synchronized (WorkExecutor.class) {
                // The second check inside the lock keeps two racing first callers from each
                // building an executor.
                result = instance;
                if (result == null) {
                    result = new WorkExecutor("WorkItemExecutor thread");
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Shuts down the work executor.
     */
    public static void shutdown() {
        synchronized (WorkExecutor.class) {
            if (instance != null) {
                if (instance.executor != null) {
                    // Tasks already queued still run on the old thread, and later submissions to
                    // that executor are rejected. A later getInstance builds a new executor.
                    instance.executor.shutdown();
                }
                instance = null;
            }
        }
    }

    /**
     * Builds this work executor assigning a descriptive name to the working thread for debugging
     * purposes.
     * 
     * @param workThreadName The work thread name
     */
    private WorkExecutor(final String workThreadName) {
        // One thread only, so tasks run one at a time in submission order, whatever thread
        // submitted them.
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public final Thread newThread(final Runnable runnable) {
                return new Thread(runnable, workThreadName);
            }
        });
    }

    /**
     * Submit the given work to this executor for being performed in a background thread. Once the work
     * is done, either the completion or the error callback is fired on the given looper.
     * 
     * @param handler The looper on which the callbacks will be fired
     * @param task The implementation of the task
     * @param callback The callback notified upon success or failure
     */
    public final void execute(final Looper handler, final Task task, WorkCallback callback) {
        // The Future returned by submit is dropped, so results and failures reach the caller only
        // through the callback.
        executor.submit(new WorkHandler(handler, task, callback));
    }

}
