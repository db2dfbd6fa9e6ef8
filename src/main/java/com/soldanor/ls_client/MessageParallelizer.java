package com.soldanor.ls_client;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Implementation of the auto-batching logic for sendMessage().
 *
 */
class MessageParallelizer implements BatchListener {
  
  /**
   * Status goes EMPTY to BATCHING on enqueue, BATCHING to SENDING on the first batched message,
   * and back to EMPTY once both counters are 0.
   */
  final private static int EMPTY = 1;
  
  final private static int BATCHING = 2;
  
  final private static int SENDING = 3;

  /**
   * The shared pool of threads for all auto-batching instances.
   */
  final private static ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      Thread th = new Thread(r, "SendMessage thread");
      // Daemon threads, so the pool does not keep the JVM alive.
      th.setDaemon(true);
      return th;
    }
  });
  
  private BatchMonitor monitor;
  
  private ConcurrentLinkedQueue<MessageManager> queue = new ConcurrentLinkedQueue<MessageManager>();
  
  private ServerManager manager;

  private int status = EMPTY;

  /**
   * These count messages queued but not yet reported batched, and messages batched but not yet
   * processed.
   */
  private int waitingToBeBatched = 0;
  private int batched = 0;

  /**
   * Set on the sending thread when the monitor reports its message batched.
   */
  private final ThreadLocal<Boolean> reportedBatched = new ThreadLocal<Boolean>();

  public MessageParallelizer(BatchMonitor monitor, ServerManager m) {
    this.monitor = monitor;
    monitor.setListener(this);
    manager = m;
  }

  void batchMessage() {
    synchronized (this) {
      // Each task sends one queued message. When the queue is already empty, the task does nothing
      // and onProcessed is not called.
      threadPool.submit(new Thread() {
        @Override
        public void run() {
          // Send next message in the queue.
          MessageManager m = queue.poll();
          if (m != null) {
            reportedBatched.remove();
            try {
              manager.sendMessage(m, m.getProg());
            } catch (PhaseException e) {
            } catch (PushConnException e) {
            } catch (PushServerException e) {
            } catch (PushUserException e) {
            } catch (SubscrException e) {
            } finally {
              // In finally so the counters move even when the send throws.
              if (reportedBatched.get() != null) {
                onProcessed();
              } else {
                onNotBatched();
              }
            }
          }
        }
      });
    }
  }

  void enqueueMessage(MessageManager m, int progWaiting) throws PhaseException {
    synchronized (this) {
      if (status == EMPTY) {
        status = BATCHING;
      }
      queue.add(m);
      ++waitingToBeBatched;
      // Only the first waiting message starts a task; later ones are picked up by the batchMessage
      // call in onMessageBatched.
      if (waitingToBeBatched == 1) {
        batchMessage();
      }
    }
  }

  /**
   * Callback from the monitor, a message has been batched.
   */
  @Override
  public void onMessageBatched() {
    reportedBatched.set(Boolean.TRUE);
    synchronized (this) {
      --waitingToBeBatched;
      ++batched;
      batchMessage();
      if (status == BATCHING) {
        // Request the batch to be closed.
        prepareCloseBatch();
        status = SENDING;
      }
    }
  }

  /**
   * Called once a queued message has been handed to the server manager.
   */
  void onProcessed() {
    synchronized (this) {
      --batched;
      if (batched == 0 && waitingToBeBatched == 0) {
        // The batch is now empty: wait for the arrival of new messages.
        status = EMPTY;
      } else if (batched > 0) {
        // Messages still batched: request the batch to be closed.
        prepareCloseBatch();
        status = SENDING;
      } else {
        // Messages are still waiting to be batched.
        status = BATCHING;
      }
    }
  }

  /**
   * Called when a queued message was never reported batched, whether or not it was sent.
   */
  private void onNotBatched() {
    synchronized (this) {
      --waitingToBeBatched;
      if (waitingToBeBatched > 0) {
        batchMessage();
      } else if (batched == 0) {
        status = EMPTY;
      }
    }
  }

  /**
   * Closes the batch on a pool thread, without holding the lock on this object.
   */
  void prepareCloseBatch() {
    // Locks the monitor, not this object. The batch is closed and batching restarted with
    // batchMessageRequests(0) only if the monitor is not empty.
    threadPool.submit(new Thread() {
      @Override
      public void run() {
        synchronized (monitor) {
          if (!monitor.isEmpty()) {
            // Something new has arrived, close the current batch.
            manager.closeMessageBatch();
            try {
              manager.batchMessageRequests(0);
            } catch (PhaseException e) {
            }
          }
        }
      }
    });
  }
}
