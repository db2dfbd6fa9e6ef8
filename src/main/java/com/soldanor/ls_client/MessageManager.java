package com.soldanor.ls_client;

/**
 * Holds one message and its single outcome. The first of setAbort or setOutcome wins; later calls
 * change nothing and return false.
 */
class MessageManager {
  
  private final MessageInfo message;
  
  private final SendMessageListener listener;
  
  /**
   * Stays 0 until enqueued is called.
   */
  private int prog = 0;
  
  private Exception problem = null;
  
  private boolean aborted = false;
  
  private ServerUpdateEvent processed = null;

  MessageManager(MessageInfo message, SendMessageListener listener) {
    this.message = message;
    this.listener = listener;
  }

  void enqueued(int prog) {
    synchronized (this) {
      this.prog = prog;
    }
  }

  int getDelayTimeout() {
    synchronized (this) {
      return message.getDelayTimeout();
    }
  }

  String getMessage() {
    synchronized (this) {
      return message.getMessage();
    }
  }

  int getProg() {
    synchronized (this) {
      return prog;
    }
  }

  String getSequence() {
    synchronized (this) {
      return message.getSequence();
    }
  }

  /**
   * Has the message an outcome?
   * 
   * @return <code>true</code> if the message was aborted or processed
   */
  public boolean hasOutcome() {
    synchronized (this) {
      return aborted || processed != null;
    }
  }

  /**
   * Notify the final status (aborted, processed or error)
   * 
   * @throws PushServerException if there is no outcome yet
   */
  public void notifyListener() throws PushServerException {
    synchronized (this) {
      // hasOutcome re-enters this same monitor, since intrinsic locks are reentrant.
      if (!hasOutcome()) {
        throw new PushServerException(13);
      }
      // With no listener, the outcome is not reported to anyone.
      if (listener != null) {
        if (aborted) {
          listener.onAbort(message, prog, problem);
        } else if (processed != null) {
          // A processed event counts as an error only when it carries an error message.
          if (processed.getErrorMessage() == null) {
            listener.onProcessed(message, prog);
          } else {
            listener.onError(processed.getErrorCode(),
                processed.getErrorMessage(), message, prog);
          }
        }
      }
    }
  }

  /**
   * Sets the outcome of this message as "aborted"
   * 
   * @param problem - The abortion problem
   * @return <code>true</code> if the aborted status has been set successfully.
   * <code>false</code> if there is already an outcome.
   */
  public boolean setAbort(Exception problem) {
    synchronized (this) {
      if (!hasOutcome()) {
        aborted = true;
        this.problem = problem;
        return true;
      }
      return false;
    }
  }

  /**
   * Sets the outcome of this message as "processed"
   * 
   * @param evt - A ServerUpdateEvent with information regarding error status
   * @return <code>true</code> if the processed status has been set successfully.
   * <code>false</code> if there is already an outcome.
   */
  public boolean setOutcome(ServerUpdateEvent evt) {
    synchronized (this) {
      if (!hasOutcome()) {
        processed = evt;
        return true;
      }
      return false;
    }
  }
}
