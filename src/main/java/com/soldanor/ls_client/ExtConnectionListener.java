/*
 * Wraps a ConnectionListener so every callback runs in arrival order on one dedicated executor
 * thread, and lets a thread wait for the outcome of a connection attempt. The executor's first
 * task blocks on flushLock, so callbacks queued after construction are held until flushAndStart or
 * abort releases it. waitStreamingTimeoutAnswer blocks on streamingLock, which onEnd, both
 * onFailure overloads, onConnectException and onStreamingReturned release; it then rethrows a
 * stored connection failure or reports whether a connect timeout happened.
 */
package com.soldanor.ls_client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

class ExtConnectionListener implements ExtendedConnectionListener {
    private final ConnectionListener target;
    /**
     * Set only by onConnectTimeout and returned by waitStreamingTimeoutAnswer.
     */
    private boolean streamingAppended = false;
    /**
     * Set by onConnectException; waitStreamingTimeoutAnswer unwraps and rethrows its cause.
     */
    private Exception incapsulatedConnFailure = null;
    /**
     * Both semaphores start with no permits, so each acquire blocks until a matching release.
     */
    private final Semaphore streamingLock = new Semaphore(0);
    private final Semaphore flushLock = new Semaphore(0);
    private final ExecutorService myCallbackSender = ServerManager
                                                                .createSingleThreadExecutor("Stream-sense queue");

    public ExtConnectionListener(ConnectionListener target) {
        this.target = target;
        // This first task holds the single executor thread, and every callback queued later waits
        // behind it.
        myCallbackSender.execute(new Runnable() {
            public void run() {
                try {
                    flushLock.acquire();
                } catch (InterruptedException ie) {}
            }
        });

    }

    /**
     * shutdownNow interrupts the parked first task and drops queued callbacks; the release also
     * opens the gate if that task has not yet started waiting.
     */
    public void abort() {
        myCallbackSender.shutdownNow();
        flushLock.release();
    }

    public void flushAndStart() {
        flushLock.release();
    }

    public void onActivityWarning(final boolean toSet) {
        myCallbackSender.execute(new Runnable() {
            public void run() {
                target.onActivityWarning(toSet);
            }
        });
    }

    public void onClose() {
        myCallbackSender.execute(new Runnable() {
            public void run() {
                target.onClose();
            }
        });
        // onClose is queued before shutdown, so it still runs; any later execute is rejected, and
        // only the onFailure overloads catch that rejection.
        myCallbackSender.shutdown();
    }

   /**
    * Only stores the error and wakes the waiter; the target listener is not called here.
    */
   public void onConnectException(Exception error) {
        incapsulatedConnFailure = error;
        streamingLock.release();
    }

   /**
    * A timeout sets the flag before going through onFailure, so the waiter released there returns
    * true.
    */
   public void onConnectTimeout(final PushServerException e) {
       streamingAppended = true;
       onFailure(e);
    }

   public void onConnectionEstablished() {
       myCallbackSender.execute(new Runnable() {
           public void run() {
               target.onConnectionEstablished();
           }
       });
    }
   
   public void onDataError(final PushServerException e) {
       myCallbackSender.execute(new Runnable() {
           public void run() {
               target.onDataError(e);
           }
       });
    }

   public void onEnd(final int cause) {
       myCallbackSender.execute(new Runnable() {
           public void run() {
               target.onEnd(cause);
           }
       });
        // The waiter is released right after queuing, so it may resume before target.onEnd has
        // run.
        streamingLock.release();
    }

   public void onFailure(final PushConnException e) {
       try {
           myCallbackSender.execute(new Runnable() {
               public void run() {
                   target.onFailure(e);
               }
           });
       } catch (RejectedExecutionException rej) {}

       streamingLock.release();
    }

   public void onFailure(final PushServerException e) {
      try {
          myCallbackSender.execute(new Runnable() {
              public void run() {
                  target.onFailure(e);
              }
          });
      } catch (RejectedExecutionException rej) {}
      streamingLock.release();
    }

   public void onNewBytes(final long n) {
       myCallbackSender.execute(new Runnable() {
           public void run() {
               target.onNewBytes(n);
           }
       });
    }

   /**
    * Does nothing; only the two-argument variant forwards session start to the target.
    */
   public void onSessionStarted(boolean polling) {
    }

   public void onSessionStarted(final boolean polling, final String control) {
       myCallbackSender.execute(new Runnable() {
           public void run() {
               MyServerListener.sendSessionInfo(target,polling,control);
           }
       });

    }

   public void onSessionStartedExt(final String sessionId, final boolean polling) {
       myCallbackSender.execute(new Runnable() {
           public void run() {
               MyServerListener.sendExtendedSessionInfo(target,sessionId, polling, null);
           }
       });
    }

   public void onStreamingReturned() {
        streamingLock.release();
    }

   public boolean waitStreamingTimeoutAnswer() throws PushConnException, PushServerException, PushUserException {

        try {
            // Each call takes one permit, so each release wakes one waiting call; an interrupt
            // restores the thread's interrupt flag and surfaces as a RuntimeException.
            streamingLock.acquire();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(ie);
        }

       if (incapsulatedConnFailure != null) {
            // Abort first discards any pending callbacks; the cause is then rethrown as one of the
            // three checked types, and any other cause, null included, is wrapped in a
            // RuntimeException.
            abort();
            Throwable cause = incapsulatedConnFailure.getCause();
            if (cause instanceof PushConnException) {
                throw (PushConnException) cause;
            } else if (cause instanceof PushServerException) {
                throw (PushServerException) cause;
            } else if (cause instanceof PushUserException) {
                throw (PushUserException) cause;
            } else {
                throw new RuntimeException(cause);
            }
        }

        // True only when onConnectTimeout ran; onEnd or onStreamingReturned alone leave it false.
        return streamingAppended;
    }

}
