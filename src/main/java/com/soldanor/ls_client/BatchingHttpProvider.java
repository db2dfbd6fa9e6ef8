package com.soldanor.ls_client;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Sends many requests in one HTTP post. Their answers come back in order on one stream, which
 * passes from each LineReaderMonitor to the next as each reader is closed.
 */
class BatchingHttpProvider extends HttpProvider {
    private static Logger streamLogger = Logger.getLogger("com.soldanor.ls_client.stream");
    private LineReaderMonitor firstReader,lastReader;
    private boolean consumed = false;
    private final int limit;
 

    public BatchingHttpProvider(String url,int limit) {
        super(url);
        this.limit = limit;
    }

/**
 * Method called to abort all the pending requests
 */
    public void abort(Throwable toSet) {
        LineReaderMonitor toStop;
        synchronized (this) {
            if (consumed) {
            }
            // Once consumed, addCall throws and doPosts returns at once, so a batch is either sent
            // or aborted, never both.
            consumed = true;
            toStop = firstReader;
        }

        if (toStop != null) {
            // setError walks the whole chain, so every request still waiting wakes with the same
            // error.
            toStop.setError(toSet);
        }
    }

/**
 * Method called for sending a request. The method returns a monitor object
 * for the answer or null if it has not been possible to add the request
 * to the current batch.
 * A LineReaderMonitor object contains a reader for the answer
 * and allows waiting for its assignment.
 * After sending, each request will wait for its specific response stream.
 * This generates a sequence of response streams that correspond to the order of 
 * batched requests; each operation ends either on the execution of doPosts 
 * or on abort.
 */
    public LineReaderMonitor addCall(HashMap<String,String> toAdd) throws PushConnException, SubscrException {
        synchronized (this) {
            if (consumed) {
                throw new SubscrException("Illegal use of a batch");
            }
            // A null result tells the caller that the request was not added to this batch.
            if (!addLine(toAdd,limit)) {
                return null;
            }
            LineReaderMonitor result = new LineReaderMonitor();
            // The monitors form a singly linked list in the order the requests were added,
            // matching the order of the answers.
            if (lastReader == null) {
                firstReader = result;
            } else {
                lastReader.setNext(result);
            }
            lastReader = result;
            return result;
        }
    }

/**
 * Method called to send requests. It builds an InputStream which is sequence of
 * inputs for the sent requests and assigns the sequence elements in order.
 * The assignment is made by calling the setReader method. So, the operation ends
 * when a setReader call is required for the last request and not when calling 
 * doPosts.
 */
    public void doPosts() {
        LineReaderMonitor doGet;
        synchronized (this) {
            if (consumed) {
                return;
            }
            // Marked consumed before connecting, so an addCall made while the post is in flight is
            // rejected.
            consumed = true;
            doGet = firstReader;
        }

        // With no queued requests, no connection is opened.
        if (doGet == null) {
            return;
        }

        InputStream toGet;
        try {
            toGet = connectAndGetAnswer(false);
        } catch (PushConnException t) {
            streamLogger.severe("Error in batch operation: " + t.getMessage());
            abort(t);
            return;
        }

        // Only the first request receives the reader here. Each later one receives the same reader
        // when the request before it closes it.
        doGet.setReader(new BatchedLineReader(new InputStreamReader(toGet),1024));
    }

/**
 * Method called to know if any request has been sent
 */
    public boolean isEmpty() {
        synchronized (this) {
            return firstReader == null;
        }
    }

/*
 * class for waiting for the reply to a specific request
 */
    public static class LineReaderMonitor {
        private BatchedLineReader answer;
        private Throwable error;
        private LineReaderMonitor next;

        /**
         * Hands the shared stream to the next request. It returns false for the last request, so
         * the caller closes the real connection.
         */
        private boolean onReaderClose() {
            boolean result = false;
            if (next != null) {
                next.setReader(answer);
                result = true;
            }

            return result;
        }

/*
 * Method called for sending the errors on the next element during the abort of operations
 */
        private void setError(Throwable toSet) {
            synchronized (this) {
                error = toSet;
                notify();
            }
            // The next monitor is reached after this monitor's lock is released, so only one lock
            // is held at a time. The recursion is as deep as the batch is long.
            if (next != null) {
                next.setError(toSet);
            }
        }

        private void setNext(LineReaderMonitor nextReader) {
            next = nextReader;
        }

/*
 * Method called to set the response stream for this request
 */
        private void setReader(BatchedLineReader toSet) {
            synchronized (this) {
                answer = toSet;
                // Points the shared reader at this monitor, so its next close advances to this
                // monitor's successor.
                toSet.setMaster(this);
                notify();
            }
        }

/*
 * Method called by client code for waiting for the stream of the specific request
 */
        public MyLineReader getReader() throws PushConnException, SubscrException {
            BatchedLineReader result;
            synchronized (this) {
                // The loop rechecks after every wakeup, and an interrupt does not end the wait.
                while (answer == null && error == null) {
                    try {
                        wait();
                    } catch (InterruptedException wle) {}
                }
                // If both an error and an answer are set, the error wins.
                if (error != null) {
                    if (error instanceof PushConnException) {
                        throw (PushConnException) error;
                    } else if (error instanceof SubscrException) {
                        throw (SubscrException) error;
                    } else {
                        // Any other throwable is wrapped, so callers only see the two declared
                        // exception types.
                        throw new PushConnException("Unexpected error",error);
                    }
                }
                result = answer;
            }
            return result;
        }
    }

/*
 * class for reading a stream to be delivered to a request
 */
    static class BatchedLineReader extends MyLineReader {
        private LineReaderMonitor master;

        public BatchedLineReader(InputStreamReader toWrap,int size) {
            super(toWrap,size);
        }

/*
 * Body of the close method for this reader. 
 * The setReader is executed on the next request, otherwise close 
 * all Streams
 */
        public void close() throws Throwable {
            // Closing only passes the stream on. The underlying stream is closed after the last
            // request in the batch.
            if (!master.onReaderClose()) {
                streamLogger.finer("Closing control connection");
                super.close();
            }
        }

        public void setMaster(LineReaderMonitor toSet) {
            master = toSet;
        }
    }
}
