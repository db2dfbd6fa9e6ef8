package com.soldanor.ls_client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Server listener that forwards the server events to the client's connection listeners,
 * through dedicated notification queues.
 * </p>
 */
class MyServerListener implements ServerManager.ServerListener {

    /**
     * Logged, with the lookup exception, when the reflective lookup fails and the plain
     * onSessionStarted notification is sent instead.
     */
    private static String NO_EXT_ONSESSION = "Couldn't find the expected \"onSessionStartedExt\" method; using \"onSessionStarted\"";

    private static String NO_NEW_ONSESSION = "Couldn't find the new public \"onSessionStarted\" implementation, falling back to the old version";

    private static String NO_ANY_ONSESSION = "Couldn't find any onSessionStarted implementation";

    private static Logger actionsLogger = Logger.getLogger("com.soldanor.ls_client.actions");

    // once set, no further connection events are forwarded
    private boolean failed = false;

    private final LSClient owner;

    /**
     * Receives session start, connection established and the Ext-only events; the others go to
     * whatever getActiveListener returns for initialPhase at event time.
     */
    private final ConnectionListener initialListener;
    private final int initialPhase;

    /**
     * Read once at construction and fixed for the lifetime of this listener.
     */
    private final boolean extendedSessionInfo;


    /**
     * With async HTTP enabled, one queue is shared by all instances; otherwise each instance
     * creates its own at construction.
     */
    private static final ExecutorService mySharedCallbackSender =
            !HttpProvider.asyncEnabled ? null : ServerManager.createSingleThreadExecutor("Shared notifications queue");
    /**
     * Message outcomes use a separate queue, so message notifications are not held behind
     * connection events, and the reverse.
     */
    private static final ExecutorService mySharedMessageCallbackSender =
            !HttpProvider.asyncEnabled ? null : ServerManager.createSingleThreadExecutor("Shared messages notifications queue");

    /**
     * Tasks on this queue run one at a time in submission order, so a listener sees events in the
     * order they were reported.
     */
    private final ExecutorService myCallbackSender =
            mySharedCallbackSender != null ? mySharedCallbackSender : ServerManager.createSingleThreadExecutor("Notifications queue");
    private final ExecutorService myMessageCallbackSender =
            mySharedMessageCallbackSender != null ? mySharedMessageCallbackSender : ServerManager.createSingleThreadExecutor("Messages notifications queue");


    /**
     * <p>
     * Constructor for the listener.
     * </p>
     *
     * @param owner
     *            the client that owns this listener.
     * @param initialListener
     *            the ConnectionListener to forward the events to.
     * @param initialPhase
     *            the phase used to look up the active listener.
     */
    MyServerListener(LSClient owner, ConnectionListener initialListener, int initialPhase) {
        this.owner = owner;

        this.initialListener = initialListener;
        this.initialPhase = initialPhase;

        String property = null;
        // A security manager may deny reading the property; the exception is swallowed and the
        // option stays off, as if unset.
        try {
            property = System.getProperty("soldanor.extended_session_info");
        } catch (final AccessControlException ex) {
        }
        if (property != null) {
            // Only "true", in any letter case, enables it; values such as "yes" or "1" leave it
            // off.
            extendedSessionInfo = property.equalsIgnoreCase("true");
            if (extendedSessionInfo) {
                actionsLogger.log(Level.FINER, "Extended session info enabled");
            }
        } else {
            extendedSessionInfo = false;
        }
    }

    /**
     * Calls a public onSessionStartedExt(String, boolean) on the listener's runtime class if one
     * exists; controlLink is used only on the fallback path.
     */
    public static void sendExtendedSessionInfo(ConnectionListener listener, String sessionID, boolean polling, String controlLink) {
        // the extended notification is looked up by reflection on the listener
        Method meth;
        try {
            // we really want to find "onSessionStartedExt(String, boolean)" in "listener"
            Class<?>[] cl = new Class<?>[2];
            cl[0] = String.class;
            // Boolean.TYPE is primitive boolean, so a method declared with a Boolean wrapper
            // parameter does not match.
            cl[1] = Boolean.TYPE;
            // getMethod finds only public methods, inherited ones included.
            meth = listener.getClass().getMethod("onSessionStartedExt", cl);
        } catch (NoSuchMethodException exc) {
            actionsLogger.log(Level.WARNING, NO_EXT_ONSESSION, exc);
            // fall back to the plain onSessionStarted notification
            sendSessionInfo(listener, polling, controlLink);
            return;
        } catch (SecurityException exc) {
            actionsLogger.log(Level.WARNING, NO_EXT_ONSESSION, exc);
            sendSessionInfo(listener, polling, controlLink);
            return;
        }
        // If the call fails, the exception is swallowed and no fallback notification is sent.
        try {
            meth.invoke(listener, sessionID, Boolean.valueOf(polling));
        } catch (final IllegalAccessException ignored) {
            // nothing to do
        } catch (final IllegalArgumentException ignored) {
            // nothing to do
        } catch (final InvocationTargetException ignored) {
            // nothing to do
        }
    }

    /**
     * Sends the session start through the richest interface the listener implements.
     */
    public static void sendSessionInfo(ConnectionListener listener, boolean polling, String controlLink) {
        if (listener instanceof ExtendedConnectionListener) {
            // the extended interface also receives the control link
            ((ExtendedConnectionListener) listener).onSessionStarted(polling, controlLink);
            return;
        }
        // invoke the old interface method
        listener.onSessionStarted(polling);
    }

    /**
     * <p>
     * Activity warning event listener method. Forwards the event to the active listener.
     * </p>
     *
     * @param bufferBased
     *            true if the warning is raised, false if it is cleared.
     * @return true if the warning is forwarded.
     */
    @Override
    public boolean onActivityWarning(final boolean bufferBased) {
        // The lock makes the failed check and the enqueue atomic with the methods that set failed,
        // so nothing is queued after a terminal event.
        synchronized(this) {
            // The target is resolved now, on the caller's thread; the task keeps this reference
            // even if the active listener changes before it runs.
            final ConnectionListener activeListener = owner.getActiveListener(initialPhase);
            if ((activeListener != null) && !failed) {
                // forwards to the right listener
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Listener exceptions are swallowed here, so they never reach the
                            // queue's thread.
                            activeListener.onActivityWarning(bufferBased);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
                // True means the event was queued, not that the listener has handled it.
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Close event listener method. Closes the owner's connection.
     * </p>
     *
     * @return true if an active listener is available.
     */
    @Override
    public boolean onClose() {
        // Neither synchronized nor gated by failed; closing depends only on a listener being
        // active for this phase.
        if (owner.getActiveListener(initialPhase) != null) {
            owner.closeConnection();
            return true;
        }
        return false;
    }

    /**
     * <p>
     * Service termination procedures.
     * </p>
     *
     * @param activeListener
     *            the listener to notify of the close. Can be null.
     */
    public void onClosed(final ConnectionListener activeListener) {
        synchronized(this) {
            // Set first, so events racing in after the close are dropped by the guarded methods.
            failed = true;
            // notifies the listener
            // (done firstly, so as to avoid that shutting down first can abort this)
            if (activeListener != null) {
                // Queued before shutdown: shutdown still runs tasks already submitted but rejects
                // new ones, so this order ensures onClose is delivered.
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activeListener.onClose();
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
            }
            // A shared queue also serves other instances and must stay open; only an owned queue
            // is shut down.
            if (myCallbackSender != mySharedCallbackSender) {
                myCallbackSender.shutdown();
            }
        }
    }

    /**
     * <p>
     * Connection exceptions.
     * </p>
     *
     * @param incapsulatingExc
     *            the problem
     */
    @Override
    public void onConnectException(final Exception incapsulatingExc) {
        synchronized(this) {
            // Goes to initialListener, not the active listener, and only if it implements
            // ExtConnectionListener; otherwise the exception is dropped.
            if ((initialListener instanceof ExtConnectionListener) && !failed) {
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((ExtConnectionListener) initialListener).onConnectException(incapsulatingExc);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
            }
        }
    }

    /**
     * <p>
     * Connection timeout.
     * </p>
     */
    @Override
    public void onConnectTimeout() {
        synchronized(this) {
            if ((initialListener instanceof ExtConnectionListener) && !failed) {
                // Code 11 is also used by onReconnectTimeout, so both timeouts reach the listener
                // as the same error.
                final PushServerException rte = new PushServerException(11);
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                            ((ExtConnectionListener) initialListener).onConnectTimeout(rte);
                    }
                });
            }
        }
    }

    /**
     * <p>
     * Service running notification.
     * </p>
     */
    @Override
    public void onConnectionEstablished() {
        // Neither synchronized nor gated by failed, unlike most events here.
        myCallbackSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    initialListener.onConnectionEstablished();
                } catch (final Throwable ignored) {
                    // nothing to do
                }
            }
        });
    }

    /**
     * <p>
     * Data error event listener method.
     * Forwards the event to the active listener.
     * </p>
     *
     * @param pS
     *            the bad news
     * @return true if there is an active listener.
     */
    @Override
    public boolean onDataError(final PushServerException pS) {
        synchronized(this) {
            final ConnectionListener activeListener = owner.getActiveListener(initialPhase);
            if ((activeListener != null) && !failed) {
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activeListener.onDataError(pS);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * End event listener method.
     * Forwards the event to the active listener and stops further notifications.
     * </p>
     *
     * @param cause
     *            the error code
     */
    @Override
    public boolean onEnd(final int cause) {
        synchronized(this) {
            final ConnectionListener activeListener = owner.getActiveListener(initialPhase);
            if ((activeListener != null) && !failed) {
                // Terminal: only the first of onEnd, onFailure or onReconnectTimeout is forwarded;
                // later calls return false.
                failed = true;
                // notifies the listener
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activeListener.onEnd(cause);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * End of message notifications.
     * Shuts down the messages notification queue, unless it is shared.
     * </p>
     */
    @Override
    public void onEndMessages() {
        // After this an owned messages queue accepts no more outcome notifications; a shared one
        // stays open.
        if (myMessageCallbackSender != mySharedMessageCallbackSender) {
            myMessageCallbackSender.shutdown();
        }
    }

    /**
     * <p>
     * Failure listener method operating on a PushConnException.
     * </p>
     *
     * @param pS
     *            the problem
     * @return true if there is an active listener.
     */
    @Override
    public boolean onFailure(final PushConnException pS) {
        synchronized(this) {
            final ConnectionListener activeListener = owner.getActiveListener(initialPhase);
            if ((activeListener != null) && !failed) {
                failed = true;
                // notifies the listener
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activeListener.onFailure(pS);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Failure listener method operating on a PushServerException.
     * </p>
     *
     * @param pS
     *            the problem
     * @return true if there is an active listener.
     */
    @Override
    public boolean onFailure(final PushServerException pS) {
        synchronized(this) {
            final ConnectionListener activeListener = owner.getActiveListener(initialPhase);
            if ((activeListener != null) && !failed) {
                failed = true;
                // notifies the listener
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activeListener.onFailure(pS);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Message outcome listener method.
     * Records the outcome and notifies the message listeners on the messages queue.
     * </p>
     *
     * @param msgMan
     *            the message manager.
     * @param sequence
     *            the handler of the message sequence.
     * @param up
     *            the server notification, or null on abort.
     * @param error
     *            the type of problem.
     */
    @Override
    public boolean onMessageOutcome(MessageManager msgMan, final SequenceHandler sequence, final ServerUpdateEvent up, final Exception error) {
        // A null update marks the message as aborted with error; otherwise the update is its
        // outcome.
        if (up == null) {
            // False means an outcome was already recorded; the duplicate is reported as data error
            // 13 and nothing is queued.
            if (!msgMan.setAbort(error)) {
                // message was already notified!
                onDataError(new PushServerException(13));
                return false;
            }
        } else if (!msgMan.setOutcome(up)) {
            // message was already notified!
            onDataError(new PushServerException(13));
            return false;
        }
        // getSequence must not return null here.
        if (msgMan.getSequence().equals("UNORDERED_MESSAGES")) {
            // The progressive number is captured now, because the task runs later and extracts
            // exactly this message by number.
            final int num = msgMan.getProg();
            // unordered messages are notified one by one
            myMessageCallbackSender.execute(new Runnable() {
                @Override
                public void run() {
                    MessageManager msgMan = sequence.ifHasOutcomeExtractIt(num);
                    if (msgMan == null) {
                        // nothing was there
                    } else {
                        // A PushServerException from a message listener becomes a data error on
                        // the connection queue, so it reaches the connection listener.
                        try {
                            msgMan.notifyListener();
                        } catch (final PushServerException ex) {
                            // Any exception raised in sync processing are forwarded, assuming a data error
                            onDataError(ex);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                }
            });
        } else {
            myMessageCallbackSender.execute(new Runnable() {
                @Override
                public void run() {
                    // notifies the leading messages of the sequence that already have an outcome
                    MessageManager msgMan = null;
                    // Drains only the leading run of messages that have an outcome, so delivery
                    // keeps sequence order. E.g. outcomes arrive for 2 then 1: the first task
                    // notifies nothing, the second notifies 1 and then 2.
                    while ((msgMan = sequence.ifFirstHasOutcomeExtractIt()) != null) {
                        try {
                            msgMan.notifyListener();
                        } catch (final PushServerException ex) {
                            // Any exception raised in sync processing are forwarded, assuming a data error
                            onDataError(ex);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                }
            });
        }
        // True once the outcome is recorded and its notification queued, whether or not a
        // connection listener is active.
        return true;
    }

    /**
     * <p>
     * New bytes event listener method.
     * Forwards the event to the active listener.
     * </p>
     *
     * @param count
     *            the amount of data got
     */
    @Override
    public boolean onNewBytes(final long count) {
        synchronized (this) {
            final ConnectionListener activeListener = owner.getActiveListener(initialPhase);
            if ((activeListener != null) && !failed) {
                // notifies the listener
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activeListener.onNewBytes(count);
                        } catch (final Throwable ignored) {
                            // nothing to do
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Reconnection timeout management.
     * Forwards the event to the active listener.
     * </p>
     */
    @Override
    public boolean onReconnectTimeout() {
        synchronized(this) {
            final ConnectionListener activeListener = owner.getActiveListener(initialPhase);
            if ((activeListener != null) && !failed) {
                // Terminal, as in onFailure.
                failed = true;
                // Same error code as onConnectTimeout.
                final PushServerException rte = new PushServerException(11);
                // notifies the listener
                if (activeListener instanceof ExtConnectionListener) {
                    myCallbackSender.execute(new Runnable() {
                        @Override
                        public void run() {
                            ((ExtConnectionListener) activeListener).onConnectTimeout(rte);
                        }
                    });
                } else {
                    myCallbackSender.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activeListener.onFailure(rte);
                            } catch (final Throwable ignored) {
                                // nothing to do
                            }
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Session start management.
     * Forwards the session start to the initial listener.
     * </p>
     *
     * @param sessionID
     *            the session identifier
     * @param isPolling
     *            true if polling mode has been chosen (negotiation)
     * @param controlLink
     *            the control link of the session
     */
    @Override
    public void onSessionStarted(final String sessionID, final boolean isPolling, final String controlLink) {
        // notifies the listener
        myCallbackSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Either way the call runs on the notification queue, after earlier connection
                    // events.
                    if (extendedSessionInfo) {
                        sendExtendedSessionInfo(initialListener, sessionID, isPolling, controlLink);
                    } else {
                        sendSessionInfo(initialListener, isPolling, controlLink);
                    }
                } catch (final Throwable ignored) {
                    // nothing to do
                }
            }
        });
    }

    /**
     * <p>
     * Streaming start management.
     * Forwards the event to the initial listener.
     * </p>
     */
    @Override
    public void onStreamingReturned() {
        synchronized(this) {
            if ((initialListener instanceof ExtConnectionListener) && !failed) {
                // notifies the listener
                myCallbackSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        ((ExtConnectionListener) initialListener).onStreamingReturned();
                    }
                });
            }
        }
    }

    /**
     * <p>
     * Data pack management.
     * Applies the update to the table manager.
     * </p>
     *
     * @param tbManager
     *            the table manager.
     * @param up
     *            the server notification.
     */
    @Override
    public boolean onUpdate(final TableManager tbManager, final ServerUpdateEvent up) {
        // The update is applied synchronously on the calling thread; only a resulting data error
        // goes through the notification queue.
        if (owner.getActiveListener(initialPhase) != null) {
            try {
                tbManager.doUpdate(up);
            } catch (final PushServerException ex) {
                // Any exception raised in sync processing are forwarded, assuming a data error
                actionsLogger.log(Level.FINER, "Error in received values", ex);
                onDataError(ex);
            }
            // Returns true even when the update failed, since the error has already been passed to
            // onDataError.
            return true;
        }
        return false;
    }
}
