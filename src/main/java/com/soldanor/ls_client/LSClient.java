package com.soldanor.ls_client;

import java.util.logging.Logger;

/**
 * Represents a Soldanor Client. <BR>
 * Once an instance of this class has been created, a Soldanor session can
 * be started through the openConnection method. Connection events are
 * delivered to a ConnectionListener. The LSClient accepts subscriptions, to
 * Tables described by a HandyTableListener, only if a connection is open.
 */
public class LSClient {
	/**
	 * Actions such as batch and unbatch requests without an open session are logged to this logger
	 * at FINER level.
	 */
	private static Logger actionsLogger = Logger.getLogger("com.soldanor.ls_client.actions");

	private ServerManager connManager;

	private ConnectionListener connListener;

	private MyServerListener asyncListener;

	private final Object stateMutex = new Object();

	/**
	 * Generation counter, bumped by every openConnection and closeConnection. An open records its
	 * value and drops its result if the value has moved on, meaning a close or a newer open
	 * happened in the meantime.
	 */
	private int phase = 0;

	/**
	 * When set, calls are forwarded to subClient (the stream-sense or polling client) before
	 * connManager is looked at.
	 */
	private LSClient subClient = null;
	
	private boolean sendMessageAutoBatchingEnabled=true;

	/**
	 * Closes on a new thread so the caller is not blocked by the close.
	 */
	private static void asynchCloseConnection(final LSClient testClient) {
		new Thread() {
			@Override
			public void run() {
				testClient.closeConnection();
			}
		}.start();
	}

	/**
	 * Callers pass references already detached from the client fields. Every table returned by
	 * close() is notified of unsubscription first, so onClosed is the last event.
	 */
	private static void closeFlushing(ServerManager kManager,
			MyServerListener kListener, ConnectionListener kClient) {
		TableManager[] tsubs = kManager.close();
		for (int i = 0; i < tsubs.length; i++) {
			tsubs[i].notifyUnsub();
		}
		kListener.onClosed(kClient);
	}

	/**
	 * Returns the ServerManager that serves the current session, delegating
	 * to the sub-client if there is one.
	 * 
	 * @return the ServerManager
	 * @throws SubscrException
	 *             if there is no active internal ServerManager.
	 */
	private ServerManager getConnManager() throws SubscrException {
		// Recurses into the sub-client while holding this stateMutex, so locks are always taken
		// parent before child.
		synchronized (stateMutex) {
			ServerManager kManager;
			if (subClient != null) {
				kManager = subClient.getConnManager();
			} else if (connManager == null) {
				throw new SubscrException("Connection closed");
			} else {
				kManager = connManager;
			}
			return kManager;
		}
	}

	/**
	 * Enables request batching, which accumulates Subscription requests,
	 * Constraints Change requests or similar. The closeBatch() method sends
	 * the accumulated requests.
	 * 
	 * @param param
	 *            passed on to the server manager
	 * @throws SubscrException
	 *             if there is no open connection
	 */
	public void batchRequests(int param) throws SubscrException {
		ServerManager kManager = getConnManager();
		// A PhaseException from the manager is reported as a closed connection.
		try {
			kManager.batchRequests(param);
		} catch (PhaseException pe) {
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * 
	 * Set Connection constraints (for example requested bandwidth) on the
	 * current session. Does nothing if there is no open connection.
	 * 
	 * @param connectionConstraints
	 * @throws PushConnException
	 * @throws PushServerException
	 */
	public void changeConstraints(ConnectionConstraints connectionConstraints)
			throws PushConnException, PushServerException {
		ServerManager mger;
		// No connection and a closed manager are both silent no-ops here.
		try {
			mger = getConnManager();
		} catch (SubscrException subExc) {
			return;
		}
		try {
			mger.changeConstraints(connectionConstraints);
		} catch (PhaseException pe) {
			//client not usable anymore
			return;
		}
	}

	/**
	 * Modify a given table subscription. Unknown tables are ignored.
	 * 
	 * @param key
	 * @param constraints
	 *            the new constraints for the table
	 * @throws SubscrException
	 *             if there is no connection
	 * @throws PushServerException
	 * @throws PushConnException
	 */
	public void changeSubscription(SubscribedTableKey key,
			SubscriptionConstraints constraints) throws SubscrException,
			PushServerException, PushConnException {
		ServerManager kManager = getConnManager();
		SubscribedTableKey[] ts = new SubscribedTableKey[1];
		ts[0] = key;
		// An unknown key yields a null entry, and the request is then dropped without error.
		TableManager tman = kManager.findTables(ts)[0];
		if (tman == null) {
			return;
		}
		try {
			kManager.constrainTables(ts, constraints);
		} catch (PhaseException pe) {
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * Modify more than one table subscription.
	 * 
	 * @param subscribedTableKeys
	 *            keys of unknown tables are skipped
	 * @param constraints
	 *            the new constraints for the tables
	 * @throws SubscrException
	 * @throws PushServerException
	 * @throws PushConnException
	 */
	public void changeSubscriptions(SubscribedTableKey[] subscribedTableKeys,
			SubscriptionConstraints constraints) throws SubscrException,
			PushServerException, PushConnException {
		ServerManager kManager = getConnManager();
		TableManager[] tman = kManager.findTables(subscribedTableKeys);
		// The first pass counts the keys found and the second copies them in order. Example: keys
		// {a, b, c} with b unknown give ts = {a, c}.
		int both = 0;
		for (int i = 0; i < tman.length; i++) {
			if (tman[i] != null) {
				both++;
			}
		}
		// When no key is known, no request is sent at all.
		if (both == 0) {
			return;
		}
		SubscribedTableKey[] ts = new SubscribedTableKey[both];
		both = 0;
		for (int i = 0; i < tman.length; i++) {
			if (tman[i] != null) {
				ts[both] = subscribedTableKeys[i];
				both++;
			}
		}
		try {
			kManager.constrainTables(ts, constraints);
		} catch (PhaseException pe) {
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * Closes the current batch of requests on the open session, if any.
	 */
	public void closeBatch() {
		ServerManager kManager;
		try {
			kManager = getConnManager();
		} catch (SubscrException subExc) {
			actionsLogger
					.finer("Unbatch request received with no open session");
			return;
		}
		kManager.closeBatch();
	}

	/**
	 * Close the connection and immediately notify the unsubscription of every
	 * table. The onClosed notification is the last event fired to the
	 * listener.<BR>
	 * The method is silent, using no exception to tell whether or not there
	 * was a connection.
	 */
	public void closeConnection() {
		ConnectionListener kClient = null;
		MyServerListener kListener = null;
		LSClient tclient = null;
		ServerManager kManager = null;
		// Fields are detached under the lock; closing and listener callbacks run after this block.
		synchronized (stateMutex) {
			// Bumped even when nothing is open, so an openConnection still in progress sees a
			// changed phase and drops its connection.
			phase++;
			if (subClient != null) {
				tclient = subClient;
				subClient = null;
			} else {
				if (connManager == null) {
					return;
				}
				kManager = connManager;
				kClient = connListener;
				kListener = asyncListener;
				connManager = null;
				connListener = null;
				asyncListener = null;
			}
		}
		if (tclient != null) {
			// The sub-client performs its own detaching and flushing.
			tclient.closeConnection();
		} else {
			closeFlushing(kManager, kListener, kClient);
		}
	}

	/**
	 * Force to Unsubscribe a Table subscription.
	 * 
	 * @param subscribedTableKey
	 * @throws SubscrException
	 *             if there is no connection
	 * @throws PushServerException
	 * @throws PushConnException
	 */
	public void forceUnsubscribeTable(SubscribedTableKey subscribedTableKey)
			throws SubscrException, PushServerException, PushConnException {
		ServerManager kManager = getConnManager();
		// Checked after getConnManager, so a missing connection still throws before a null key
		// value returns silently.
		if (subscribedTableKey.getKeyValue() == null) {
			return;
		}
		SubscribedTableKey[] ts = new SubscribedTableKey[1];
		ts[0] = subscribedTableKey;
		try {
			// Unlike unsubscribeTable, no table is detached or notified here, and false is passed.
			kManager.unsubscrTables(ts, false);
		} catch (PhaseException pe) {
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * Only the listener of the current phase is handed out; a caller holding an older phase gets
	 * null. With a sub-client, the same kPhase is checked against the sub-client's own counter.
	 */
	ConnectionListener getActiveListener(int kPhase) {
		synchronized (stateMutex) {
			if (subClient != null) {
				return subClient.getActiveListener(kPhase);
			} else if (kPhase == phase) {
				return connListener;
			}
			return null;
		}
	}

	/**
	 * Open a connection to the Soldanor Server, closing any connection
	 * already open. Notifications are delivered to the provided
	 * ConnectionListener.<BR>
	 * If stream-sense is enabled and polling is not requested, a streaming
	 * connection is tried first on a sub-client; if the streaming timeout
	 * expires, a polling connection is opened instead.
	 * 
	 * @param connectionInfo
	 *            the connection info
	 * @param connectionListener
	 *            listener that will receive connection events
	 * @throws PushConnException
	 * @throws PushServerException
	 * @throws PushUserException
	 */
	public void openConnection(ConnectionInfo connectionInfo,
			ConnectionListener connectionListener) throws PushConnException,
			PushServerException, PushUserException {
		int lastphase;
		synchronized (stateMutex) {
			// closeConnection re-enters stateMutex, since intrinsic locks are reentrant. The close
			// and the new phase are therefore taken as one step, and any close performed here runs
			// its callbacks with stateMutex held.
			closeConnection();
			// lastphase is the generation this call owns; every later check compares against it.
			lastphase = ++phase;
		}
		// The flags changed below are set on these clones, not on the caller's connectionInfo.
		final ConnectionInfo iConnectionInfo = (ConnectionInfo) connectionInfo
				.clone();
		if (iConnectionInfo.enableStreamSense && !iConnectionInfo.isPolling) {
			final LSClient testClient = new LSClient();
			final ExtConnectionListener myListener = new ExtConnectionListener(
					connectionListener);
			final ConnectionInfo mySubInfo = (ConnectionInfo) iConnectionInfo
					.clone();
			// With stream-sense off, the test client takes the direct path below instead of
			// starting another stream-sense round.
			mySubInfo.enableStreamSense = false;
			// Opening blocks, so it runs on its own thread while this one waits for the streaming
			// answer. Its exceptions are dropped.
			new Thread() {
				@Override
				public void run() {
					try {
						testClient.openConnection(mySubInfo, myListener);
					} catch (Exception e) {
						//ignore
					}
				}
			}.start();
			boolean streamingTimedOut;
			try {
				streamingTimedOut = myListener.waitStreamingTimeoutAnswer();
			} catch (RuntimeException e) {
				// An interrupted wait has no outcome: the test client is dropped as well.
				myListener.abort();
				asynchCloseConnection(testClient);
				throw e;
			}
			// true means the streaming timeout expired: the test client is aborted and closed, and
			// polling is used instead.
			if (streamingTimedOut) {
				myListener.abort();
				asynchCloseConnection(testClient);
				// A close or a newer open during the wait cancels this call before any polling
				// connection is made.
				synchronized (stateMutex) {
					if (lastphase != phase) {
						return;
					}
				}
				LSClient pollingClient = new LSClient();
				iConnectionInfo.isPolling = true;
				// This call blocks, so the phase is checked again afterwards.
				pollingClient.openConnection(iConnectionInfo,
						connectionListener);
				synchronized (stateMutex) {
					if (lastphase != phase) {
						// If superseded while connecting, the new polling client is closed off
						// this thread.
						asynchCloseConnection(pollingClient);
					} else {
						subClient = pollingClient;
					}
				}
			} else {
				synchronized (stateMutex) {
					if (lastphase != phase) {
						myListener.abort();
						asynchCloseConnection(testClient);
						return;
					} else {
						// subClient is set before flushAndStart, so the test client is reachable
						// through it once started.
						subClient = testClient;
					}
				}
				myListener.flushAndStart();
			}
			return;
		}
		MyServerListener tlist = new MyServerListener(this, connectionListener,
				lastphase);
		// afail turns true only after connect() returns. If the constructor or connect() throws,
		// the finally block sends onClosed(null) and onEndMessages to tlist. An exception from
		// start() does not trigger them.
		boolean afail = false;
		try {
			ServerManager kManager = new ServerManager(iConnectionInfo, tlist);
			kManager.connect();
			afail = true;
			synchronized (stateMutex) {
				// If superseded during connect, the manager is closed and its own listener
				// notified, and nothing is installed.
				if (lastphase != phase) {
					closeFlushing(kManager, tlist, connectionListener);
					return;
				}
				connListener = connectionListener;
				asyncListener = tlist;
				connManager = kManager;
			}
			// Started only after the fields are published, and outside the lock.
			kManager.start();
		} finally {
			if (!afail) {
				tlist.onClosed(null);
				tlist.onEndMessages();
			}
		}
	}

	/**
	 * Send a message to the server.
	 * 
	 * @param messageInfo
	 *            the message and message params
	 * @param smlistener
	 *            the returning handler
	 * @return the value returned by the server manager, or 0 if there is no
	 *         open connection
	 * @throws PushConnException
	 * @throws PushServerException
	 * @throws PushUserException
	 */
	public int sendMessage(MessageInfo messageInfo,
			SendMessageListener smlistener) throws PushConnException,
			PushServerException, PushUserException {
		ServerManager kManager;
		try {
			kManager = getConnManager();
		} catch (SubscrException subExc) {
			// 0 is returned alike for no connection and for a closed or failing manager.
			return 0;
		}
		try {
			return kManager.sendMessage(
					new MessageManager(messageInfo, smlistener),
							sendMessageAutoBatchingEnabled);
		} catch (PhaseException pe) {
			return 0;
		} catch (SubscrException subExc) {
			return 0;
		}
	}

	/**
	 * Send a message, using default parameters.
	 * 
	 * @param message
	 * @throws PushConnException
	 * @throws PushServerException
	 * @throws PushUserException
	 */
	public void sendMessage(String message) throws PushConnException,
			PushServerException, PushUserException {
		ServerManager kManager;
		try {
			kManager = getConnManager();
		} catch (SubscrException subExc) {
			return;
		}
		try {
			kManager.sendMessage(message);
		} catch (PhaseException pe) {
			//client not usable anymore
			return;
		}
	}

	/**
	 * Subscribe one or more Virtual Tables, each one related to a single
	 * Item.
	 * 
	 * @param extendedTableInfo
	 *            info for Server
	 * @param tableListener
	 *            listener for all created Tables
	 * @return the SubscribedTableKeys
	 * @throws SubscrException
	 * @throws PushServerException
	 * @throws PushUserException
	 * @throws PushConnException
	 */
	public SubscribedTableKey[] subscribeItems(
			ExtendedTableInfo extendedTableInfo,
			HandyTableListener tableListener) throws SubscrException,
			PushServerException, PushUserException, PushConnException {
		ServerManager kManager = getConnManager();
		VirtualTableManager tsub = new VirtualTableManager(extendedTableInfo,
				tableListener);
		try {
			return kManager.subscrItems(tsub, true);
		} catch (PhaseException pe) {
			//client not usable anymore
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * Subscribe to a Full Table.
	 * 
	 * @param extendedTableInfo
	 *            the fields and items of the Table
	 * @param tableListener
	 *            listener for the Table
	 * @param register
	 *            passed on to the table manager
	 * @return the SubscribedTableKey
	 * @throws SubscrException
	 * @throws PushServerException
	 * @throws PushUserException
	 * @throws PushConnException
	 */
	public SubscribedTableKey subscribeTable(
			ExtendedTableInfo extendedTableInfo,
			HandyTableListener tableListener, boolean register)
			throws SubscrException, PushServerException, PushUserException,
			PushConnException {
		ServerManager kManager = getConnManager();
		FullTableManager full = new FullTableManager(extendedTableInfo,
				tableListener, register);
		try {
			return kManager.subscrTable(full, true);
		} catch (PhaseException pe) {
			//client not usable anymore
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * Subscribe a simple Table.
	 * 
	 * @param extendedTableInfo
	 * @param tableListener
	 * @param register
	 *            passed on to the table manager
	 * @return a SubscribedTableKey
	 * @throws SubscrException
	 * @throws PushServerException
	 * @throws PushUserException
	 * @throws PushConnException
	 */
	public SubscribedTableKey subscribeTable(SimpleTableInfo extendedTableInfo,
			HandyTableListener tableListener, boolean register)
			throws SubscrException, PushServerException, PushUserException,
			PushConnException {
		ServerManager kManager = getConnManager();
		FullTableManager full = new FullTableManager(extendedTableInfo,
				tableListener, register);
		try {
			return kManager.subscrTable(full, true);
		} catch (PhaseException pe) {
			//client not usable anymore
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * Forwards an unbatch request to the open session, if any.
	 */
	public void unbatchRequest() {
		ServerManager kManager;
		try {
			kManager = getConnManager();
		} catch (SubscrException subExc) {
			actionsLogger
					.finer("Unbatch request received with no open session");
			return;
		}
		kManager.unbatchRequest();
	}

	/**
	 * Unsubscribe a single subscription.
	 * 
	 * @param subscribedTableKey
	 * @throws SubscrException
	 *             if there is no connection or the table is not found
	 * @throws PushServerException
	 * @throws PushConnException
	 */
	public void unsubscribeTable(SubscribedTableKey subscribedTableKey)
			throws SubscrException, PushServerException, PushConnException {
		ServerManager kManager = getConnManager();
		SubscribedTableKey[] ts = new SubscribedTableKey[1];
		ts[0] = subscribedTableKey;
		// Tables are detached and notified of unsubscription before the server request is made.
		TableManager[] tsub = kManager.detachTables(ts);
		if (tsub[0] == null) {
			// For an unknown key, an empty unsubscription request still reaches the manager. A
			// PhaseException there is ignored, so the caller gets "Table not found".
			try {
				kManager.unsubscrTables(new SubscribedTableKey[0], true);
			} catch (PhaseException pe) {
				//ignore, client not any more usable
			}
			throw new SubscrException("Table not found");
		}
		tsub[0].notifyUnsub();
		try {
			kManager.unsubscrTables(ts, true);
		} catch (PhaseException pe) {
			throw new SubscrException("Connection closed");
		}
	}

	/**
	 * Unsubscription of more subscriptions.
	 * 
	 * 
	 * @param subscribedTableKeys
	 * @throws SubscrException
	 * @throws PushServerException
	 * @throws PushConnException
	 */
	public void unsubscribeTables(SubscribedTableKey[] subscribedTableKeys)
			throws SubscrException, PushServerException, PushConnException {
		ServerManager kManager = getConnManager();
		TableManager[] tsub = kManager.detachTables(subscribedTableKeys);
		int both = 0;
		for (int i = 0; i < tsub.length; i++) {
			if (tsub[i] != null) {
				tsub[i].notifyUnsub();
				both++;
			}
		}
		// With no key found, an empty array is still passed to unsubscrTables; unlike
		// changeSubscriptions, there is no early return.
		SubscribedTableKey[] ts = new SubscribedTableKey[both];
		both = 0;
		for (int i = 0; i < tsub.length; i++) {
			if (tsub[i] != null) {
				ts[both] = subscribedTableKeys[i];
				both++;
			}
		}
		try {
			kManager.unsubscrTables(ts, true);
		} catch (PhaseException pe) {
			//client not usable anymore
			throw new SubscrException("Connection closed");
		}
	}
}
