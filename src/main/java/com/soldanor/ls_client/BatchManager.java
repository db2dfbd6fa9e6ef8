/*
 * Groups outgoing control requests into one HTTP post while a batch is open, and gives each
 * request its own connection otherwise. startBatch opens a BatchingHttpProvider, getAnswer adds
 * each call to it while holding the caller's BatchMonitor lock and then this manager's lock, and
 * closeBatch or a filled monitor hands the batch to a new thread that performs the post. Each
 * caller then blocks in the returned LineReaderMonitor's getReader until its part of the batched
 * response is assigned. The batchingProvider field is shared by threads and is read or swapped
 * only while holding this manager's lock.
 */
package com.soldanor.ls_client;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

class BatchManager {
    private static Logger protLogger = Logger.getLogger("com.soldanor.ls_client.protocol");
    private BatchingHttpProvider batchingProvider;
    /**
     * Passed to every BatchingHttpProvider this manager creates; it starts at 0 and changes only
     * through setLimit, so a new value affects only batches opened afterwards.
     */
    private int limit = 0;

/**
 * Private method for asynchronous posting of a BatchHttpProvider object
 */
    private static void doAsyncPost(final BatchingHttpProvider batchToClose) {

        // The post runs on a new thread so closeBatch and getAnswer return without waiting for the
        // network; any Throwable, runtime errors included, becomes an abort, so callers blocked in
        // getReader wake with the error instead of waiting forever.
        new Thread ("Batch closing activity" ) {
            public void run() {
                try {
                    protLogger.fine("Opening control connection to send batched requests");
                    batchToClose.doPosts();
                } catch (Throwable t) {                           
                    protLogger.severe("Error in batch operation: " + t.getMessage());
                    batchToClose.abort(t);
                }

            }
        }.start();
    }

/**
 * Aborts the current batch of requests, if any.
 */
    void abortBatch() {
        synchronized (this) {
            if (batchingProvider != null) {
                // Abort passes the error down the whole chain of queued monitors; clearing the
                // field then makes later getAnswer calls go unbatched.
                batchingProvider.abort(new SubscrException("requests batch aborted"));
                batchingProvider = null;
            }
        }
    }

/**
 * Closes the current batch of requests, if any, without waiting for replies.
 * As soon as possible, the methods generates a new thread to send the request.
 */
    void closeBatch() {
        BatchingHttpProvider toClose = null;
        // The batch is detached under the lock so only one caller can take it, and the post starts
        // after the lock is released.
        synchronized (this) {
            toClose = batchingProvider;
            batchingProvider = null;
        }
        if (toClose != null) {
            doAsyncPost(toClose);
        }
    }

/**
 * Main sender method for RemoteCall objects.
 * If possible, the method adds a command to the current batch.
 * Otherwise, it opens a new connection.
 */
    MyLineReader getAnswer(String url, HashMap<String, String> parameters, BatchMonitor monitor) throws SubscrException, PushConnException {
        MyLineReader result = null;
        BatchingHttpProvider.LineReaderMonitor batchResultMonitor = null;
        boolean batchAgain = false;
        BatchingHttpProvider closing = null;
        // Locks are taken monitor first, then this manager; taking the same two locks in the
        // opposite order elsewhere could deadlock.
        synchronized (monitor) {
            synchronized (this) {
                // A free slot is spent before batching; for example, after monitor.expand(2) the
                // first call leaves one slot and the batch stays open, while the second leaves
                // zero, so the batch is detached and posted right after being filled.
                if (!monitor.isFilled()) {
                    monitor.useOne();
                    if (batchingProvider != null) {
                        protLogger.fine("Batching control request");
                        if (protLogger.isLoggable(Level.FINER)) {
                            protLogger.finer("Control params: " + parameters);
                        }
                        // A null result means the batch could not take this request.
                        batchResultMonitor = batchingProvider.addCall(parameters);
                        if (batchResultMonitor != null) {
                            if (monitor.isFilled()) {
                                closing = batchingProvider;
                                batchingProvider = null;
                            }
                        } else {
                            // If even an empty batch rejects the request, the request is sent on
                            // its own connection; the batch is kept only if the monitor still
                            // expects more calls.
                            if (batchingProvider.isEmpty()) {
                                protLogger.fine("Batching failed; trying without batch");
                                if (monitor.isFilled()) {
                                    batchingProvider = null;
                                }
                            } else {
                                protLogger.fine("Batching failed; trying a new batch");
                                // A non-empty batch is posted as it stands, and a new batch
                                // replaces it; expand(1) gives back the slot useOne just spent, so
                                // the recursive retry below can spend it again on the new batch.
                                closing = batchingProvider;
                                monitor.expand(1);
                                batchingProvider = new BatchingHttpProvider(url,limit);
                                batchAgain = true;
                            }
                        }
                    }
                } else if (batchingProvider != null) {
                    batchingProvider.abort(new SubscrException("wrong requests batch"));
                    batchingProvider = null;
                }
            }
        }
        // The detached batch is posted only after both locks are released.
        if (closing != null) {
            doAsyncPost(closing);
        }
        if (batchResultMonitor != null) {
            // The listener is notified first; getReader then blocks until the batch post assigns
            // this request's stream or an abort sets an error.
            monitor.batchedOne();
            result = batchResultMonitor.getReader();
        } else if (batchAgain) {
            return getAnswer(url, parameters, monitor);
        } else {
            result = getNotBatchedAnswer(url, parameters);

        }
        return result;
    }

/**
 * Sender method for RemoteCall objects when there is no possibility to batch requests.
 */
    MyLineReader getNotBatchedAnswer(String url, HashMap<String, String> parameters) throws PushConnException {
        // Each unbatched request opens its own connection and wraps the response in a reader with
        // a buffer size of 1024.
        HttpProvider sender = new HttpProvider(url);
        protLogger.fine("Opening control connection");
        if (protLogger.isLoggable(Level.FINER)) {
            protLogger.finer("Control params: " + parameters);
        }
        return new MyLineReader(sender.doPost(parameters, false),1024);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

/**
 * Method called to start a new batch for the specified sender object
 */
    void startBatch(String url) {
        synchronized (this) {
            // Starting a batch over an open one aborts the old batch, so its queued callers get an
            // error instead of hanging.
            if (batchingProvider != null) {
                batchingProvider.abort(new SubscrException("requests batch discarded"));
            }
            batchingProvider = new BatchingHttpProvider(url,limit);
        }
    }

}
