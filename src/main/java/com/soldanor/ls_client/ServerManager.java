package com.soldanor.ls_client;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one session on the Server: opens and rebinds its stream, reads it on its own thread,
 * and sends the control and message requests of the session.
 */
class ServerManager {

    interface ServerListener {
        boolean onActivityWarning(boolean warningOn);

        boolean onClose();

        void onConnectException(Exception incapsulatingExc);

        void onConnectTimeout();

        void onConnectionEstablished();

        boolean onDataError(PushServerException e);

        boolean onEnd(int cause);

        void onEndMessages();

        boolean onFailure(PushConnException e);

        boolean onFailure(PushServerException e);

        boolean onMessageOutcome(MessageManager msgMan, SequenceHandler sequence, ServerUpdateEvent up, Exception error);

        boolean onNewBytes(long count);

        boolean onReconnectTimeout();

        void onSessionStarted(String sessionID, boolean isPolling, String controlLink);

        void onStreamingReturned();

        boolean onUpdate(TableManager tbManager, ServerUpdateEvent up);
    }

    private static Logger protLogger = Logger.getLogger("com.soldanor.ls_client.protocol");

    private final ConnectionInfo info;
    private final ServerListener listener;
    private final BatchManager controlBatches = new BatchManager();
    private final BatchMonitor controlMonitor = new BatchMonitor();
    private final BatchManager messageBatches = new BatchManager();
    private final BatchMonitor messageMonitor = new BatchMonitor();
    private final MessageParallelizer parallelizer = new MessageParallelizer(messageMonitor, this);
    private SequencesHandler sequences = new SequencesHandler();
    private final HashMap<Integer, TableManager> tables = new HashMap<Integer, TableManager>();
    private final Timer timer = new Timer("Session timer", true);
    private int lastTable = 0;
    private String sessionId;
    private String controlLink;
    private long keepaliveMillis;
    private volatile long lastRead;
    private boolean activityWarning = false;
    private boolean started = false;
    private volatile boolean closed = false;
    private volatile MyLineReader stream;

    static ExecutorService createSingleThreadExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread th = new Thread(r, name);
                th.setDaemon(true);
                return th;
            }
        });
    }

    ServerManager(ConnectionInfo info, ServerListener listener) {
        this.info = info;
        this.listener = listener;
    }

    private String getControlBase() {
        if (info.enableControlLinkHandling && controlLink != null) {
            try {
                return new URL(info.pushServerUrl).getProtocol() + "://" + controlLink;
            } catch (MalformedURLException e) {
                protLogger.log(Level.FINE, "Control link not usable", e);
            }
        }
        return info.pushServerControlUrl != null ? info.pushServerControlUrl : info.pushServerUrl;
    }

    private HashMap<String, String> getStreamParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.PushServerQuery.contentLengthKey, String.valueOf(info.contentLength));
        if (info.keepaliveMillis > 0) {
            params.put(Constants.PushServerQuery.keepaliveMillisKey, String.valueOf(info.keepaliveMillis));
        }
        if (info.isPolling) {
            params.put(Constants.PushServerQuery.pollingKey, "true");
            params.put(Constants.PushServerQuery.pollingMillisKey, String.valueOf(info.pollingMillis));
            params.put(Constants.PushServerQuery.pollingIdleKey, String.valueOf(info.pollingIdleMillis));
        }
        return params;
    }

    private static void checkAnswer(String line) throws PushConnException, PushServerException, PushUserException {
        if (line == null) {
            throw new PushConnException("Connection closed");
        }
        String[] tokens = line.split("\\|", 3);
        if (tokens[0].equals(Constants.PushServerPage.okCommand)) {
            return;
        } else if (tokens[0].equals(Constants.PushServerPage.syncErrorCommand)) {
            throw new PushServerException(4);
        } else if (tokens[0].equals(Constants.PushServerPage.errorCommand) && tokens.length == 3) {
            try {
                throw new PushUserException(Integer.parseInt(tokens[1]), tokens[2]);
            } catch (NumberFormatException nfe) {
                throw new PushServerException(1);
            }
        }
        throw new PushServerException(1);
    }

    /**
     * Posts a create or bind request and reads the answer up to the empty line that ends its
     * header.
     */
    private MyLineReader openStream(String cmd, HashMap<String, String> params) throws PushConnException, PushServerException, PushUserException {
        MyLineReader reader = new MyLineReader(new HttpProvider(info.pushServerUrl + cmd).doPost(params, true), 1024);
        checkAnswer(reader.readLine());
        String line;
        while ((line = reader.readLine()) != null && line.length() > 0) {
            if (line.startsWith(Constants.PushServerPage.sessionId)) {
                sessionId = line.substring(Constants.PushServerPage.sessionId.length());
            } else if (line.startsWith(Constants.PushServerPage.controlAddress)) {
                controlLink = line.substring(Constants.PushServerPage.controlAddress.length());
            } else if (line.startsWith(Constants.PushServerPage.keepaliveMillis)) {
                keepaliveMillis = Long.parseLong(line.substring(Constants.PushServerPage.keepaliveMillis.length()));
            } else if (line.startsWith(Constants.PushServerPage.requestLimit)) {
                int limit = Integer.parseInt(line.substring(Constants.PushServerPage.requestLimit.length()));
                controlBatches.setLimit(limit);
                messageBatches.setLimit(limit);
            }
        }
        if (line == null) {
            throw new PushConnException("Connection closed");
        }
        lastRead = System.currentTimeMillis();
        return reader;
    }

    void connect() throws PushConnException, PushServerException, PushUserException {
        HashMap<String, String> params = getStreamParams();
        params.put(Constants.PushServerQuery.adapterSetKey, info.getAdapterSet());
        if (info.user != null) {
            params.put(Constants.PushServerQuery.userIdKey, info.user);
        }
        if (info.password != null) {
            params.put(Constants.PushServerQuery.passwordKey, info.password);
        }
        if (info.constraints.maxBandwidth != null) {
            params.put(Constants.PushServerQuery.maxBandwidthKey, info.constraints.maxBandwidth.toString());
        }
        if (!info.isPolling) {
            timer.schedule(new TimerTask() {
                public void run() {
                    synchronized (ServerManager.this) {
                        if (started || closed) {
                            return;
                        }
                    }
                    listener.onConnectTimeout();
                }
            }, info.streamingTimeoutMillis);
        }
        try {
            stream = openStream(Constants.pushServerCmd, params);
        } catch (PushConnException | PushServerException | PushUserException e) {
            timer.cancel();
            listener.onConnectException(new Exception(e));
            throw e;
        }
        listener.onConnectionEstablished();
        listener.onSessionStarted(sessionId, info.isPolling, controlLink);
    }

    void start() {
        synchronized (this) {
            started = true;
        }
        if (!info.isPolling) {
            listener.onStreamingReturned();
        }
        try {
            batchMessageRequests(0);
        } catch (PhaseException pe) {
            return;
        }
        if (keepaliveMillis > 0) {
            timer.schedule(new TimerTask() {
                public void run() {
                    long expected = info.isPolling ? info.pollingMillis + info.pollingIdleMillis : keepaliveMillis;
                    long silence = System.currentTimeMillis() - lastRead - expected;
                    if (closed) {
                        return;
                    }
                    if (silence > info.probeTimeoutMillis) {
                        dropStream();
                    } else if (silence > info.probeWarningMillis && !activityWarning) {
                        activityWarning = true;
                        listener.onActivityWarning(true);
                    }
                }
            }, keepaliveMillis, keepaliveMillis);
        }
        startReading(stream);
    }

    private void startReading(final MyLineReader first) {
        Thread reading = new Thread("Session stream") {
            public void run() {
                MyLineReader reader = first != null ? first : rebind();
                if (reader != null) {
                    readStream(reader);
                }
            }
        };
        reading.setDaemon(true);
        reading.start();
    }

    /**
     * Leaves a stream that stayed silent past the probe timeout and binds a new one in its place.
     */
    private void dropStream() {
        synchronized (this) {
            if (closed || stream == null) {
                return;
            }
            stream = null;
        }
        protLogger.fine("Stream silent past the probe timeout, rebinding");
        startReading(null);
    }

    private void readStream(MyLineReader reader) {
        while (true) {
            String line;
            try {
                line = reader.readLine();
            } catch (PushConnException e) {
                protLogger.log(Level.FINE, "Stream broken", e);
                line = null;
            }
            boolean ended = line == null || line.equals(Constants.PushServerPage.loopCommand);
            synchronized (this) {
                if (closed || reader != stream) {
                    closeReader(reader);
                    return;
                }
                if (ended) {
                    stream = null;
                }
            }
            if (ended) {
                closeReader(reader);
                if (line != null && info.isPolling) {
                    lastRead = System.currentTimeMillis();
                    if (info.pollingMillis > 0) {
                        try {
                            Thread.sleep(info.pollingMillis);
                        } catch (InterruptedException ie) {}
                    }
                }
                reader = rebind();
                if (reader == null) {
                    return;
                }
                continue;
            }
            lastRead = System.currentTimeMillis();
            if (activityWarning) {
                activityWarning = false;
                listener.onActivityWarning(false);
            }
            listener.onNewBytes(line.length() + 2);
            try {
                processLine(line);
            } catch (PushServerException e) {
                listener.onDataError(e);
            } catch (Exception e) {
                protLogger.log(Level.FINE, "Unexpected line " + line, e);
                listener.onDataError(new PushServerException(1));
            }
        }
    }

    private static void closeReader(MyLineReader reader) {
        try {
            reader.close();
        } catch (Throwable t) {
            protLogger.log(Level.FINE, "Error closing stream", t);
        }
    }

    private static String decode(String value) throws UnsupportedEncodingException {
        if (value.equals("~")) {
            return ServerUpdateEvent.UNCHANGED;
        } else if (value.equals("!")) {
            return null;
        }
        return URLDecoder.decode(value, "UTF-8");
    }

    private void processLine(String line) throws PushServerException, UnsupportedEncodingException {
        String[] tokens = line.split("\\|", -1);
        if (tokens[0].equals(Constants.PushServerPage.probeCommand)) {
            return;
        } else if (tokens[0].equals(Constants.PushServerPage.endCommand)) {
            listener.onEnd(tokens.length > 1 ? Integer.parseInt(tokens[1]) : 0);
            listener.onClose();
            return;
        } else if (tokens[0].equals(Constants.PushServerPage.msgMarker)) {
            String sequenceName = decode(tokens[1]);
            int prog = Integer.parseInt(tokens[2]);
            SequenceHandler sequence;
            synchronized (this) {
                sequence = sequences.getSequence(sequenceName);
            }
            MessageManager msgMan = sequence.getMessage(prog);
            if (msgMan == null) {
                throw new PushServerException(13);
            }
            ServerUpdateEvent up;
            if (tokens[3].equals(Constants.PushServerPage.doneMarker)) {
                up = new ServerUpdateEvent(sequenceName, prog);
            } else if (tokens[3].equals(Constants.PushServerPage.errMarker)) {
                up = new ServerUpdateEvent(sequenceName, prog, Integer.parseInt(tokens[4]), decode(tokens[5]));
            } else {
                throw new PushServerException(1);
            }
            listener.onMessageOutcome(msgMan, sequence, up, null);
            return;
        }
        ServerUpdateEvent up;
        if (tokens[0].equals(Constants.PushServerPage.eosMarker)) {
            up = new ServerUpdateEvent(tokens[1], tokens[2], true);
        } else if (tokens[0].equals(Constants.PushServerPage.overflowMarker)) {
            up = new ServerUpdateEvent(tokens[1], tokens[2], Integer.parseInt(tokens[3]));
        } else {
            up = new ServerUpdateEvent(tokens[0], tokens[1]);
            for (int i = 2; i < tokens.length; i++) {
                up.addValue(decode(tokens[i]));
            }
        }
        TableManager table;
        synchronized (this) {
            table = tables.get(up.getTableCode());
        }
        if (table != null) {
            listener.onUpdate(table, up);
        }
    }

    /**
     * Binds a new stream to the session, retrying until the reconnection timeout expires; returns
     * it, or null when the session is over.
     */
    private MyLineReader rebind() {
        long deadline = System.currentTimeMillis() + info.reconnectionTimeoutMillis;
        while (true) {
            HashMap<String, String> params = getStreamParams();
            params.put(Constants.PushServerQuery.sessionIdKey, sessionId);
            try {
                MyLineReader reader = openStream(Constants.pushServerBindCmd, params);
                synchronized (this) {
                    if (!closed) {
                        stream = reader;
                        return reader;
                    }
                }
                closeReader(reader);
                return null;
            } catch (PushConnException e) {
                if (closed) {
                    return null;
                }
                if (System.currentTimeMillis() > deadline) {
                    listener.onReconnectTimeout();
                    listener.onClose();
                    return null;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {}
            } catch (PushServerException e) {
                listener.onFailure(e);
                listener.onClose();
                return null;
            } catch (PushUserException e) {
                listener.onFailure(new PushServerException(1));
                listener.onClose();
                return null;
            }
        }
    }

    private void checkPhase() throws PhaseException {
        if (closed) {
            throw new PhaseException();
        }
    }

    private void control(HashMap<String, String> params, boolean batchable) throws SubscrException, PushConnException, PushServerException, PushUserException {
        params.put(Constants.PushServerQuery.sessionIdKey, sessionId);
        String url = getControlBase() + Constants.pushServerControlCmd;
        MyLineReader reader = batchable ? controlBatches.getAnswer(url, params, controlMonitor) : controlBatches.getNotBatchedAnswer(url, params);
        String line;
        try {
            line = reader.readLine();
        } finally {
            closeReader(reader);
        }
        checkAnswer(line);
    }

    private void serverControl(HashMap<String, String> params, boolean batchable) throws SubscrException, PushConnException, PushServerException {
        try {
            control(params, batchable);
        } catch (PushUserException e) {
            protLogger.fine("Request refused: " + e.getMessage());
            throw new PushServerException(1);
        }
    }

    void batchRequests(int limit) throws PhaseException {
        checkPhase();
        synchronized (controlMonitor) {
            if (controlMonitor.isFilled()) {
                controlBatches.startBatch(getControlBase() + Constants.pushServerControlCmd);
            }
            controlMonitor.expand(limit);
        }
    }

    void closeBatch() {
        synchronized (controlMonitor) {
            controlBatches.closeBatch();
            controlMonitor.clear();
        }
    }

    void unbatchRequest() {
        synchronized (controlMonitor) {
            controlBatches.abortBatch();
            controlMonitor.clear();
        }
    }

    void batchMessageRequests(int limit) throws PhaseException {
        checkPhase();
        synchronized (messageMonitor) {
            if (messageMonitor.isFilled()) {
                messageBatches.startBatch(getControlBase() + Constants.pushServerSendMessageCmd);
            }
            messageMonitor.expand(limit);
        }
    }

    void closeMessageBatch() {
        synchronized (messageMonitor) {
            messageBatches.closeBatch();
            messageMonitor.clear();
        }
    }

    void changeConstraints(ConnectionConstraints constraints) throws PushConnException, PushServerException, PhaseException {
        checkPhase();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.PushServerQuery.opKey, Constants.PushServerQuery.opConstrain);
        if (constraints.maxBandwidth != null) {
            params.put(Constants.PushServerQuery.maxBandwidthKey, constraints.maxBandwidth.toString());
        }
        try {
            serverControl(params, true);
        } catch (SubscrException e) {
            throw new PushConnException(e);
        }
    }

    void constrainTables(SubscribedTableKey[] keys, SubscriptionConstraints constraints) throws PhaseException, SubscrException, PushServerException, PushConnException {
        checkPhase();
        for (int i = 0; i < keys.length; i++) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(Constants.PushServerQuery.opKey, Constants.PushServerQuery.opReconf);
            params.put(Constants.PushServerQuery.tableCode, keys[i].getKeyValue().toString());
            if (constraints.maxFrequency != null) {
                params.put(Constants.PushServerQuery.tableFrequencyKey, constraints.maxFrequency.toString());
            }
            serverControl(params, true);
        }
    }

    TableManager[] findTables(SubscribedTableKey[] keys) {
        TableManager[] result = new TableManager[keys.length];
        synchronized (this) {
            for (int i = 0; i < keys.length; i++) {
                result[i] = tables.get(keys[i].getKeyValue());
            }
        }
        return result;
    }

    TableManager[] detachTables(SubscribedTableKey[] keys) {
        TableManager[] result = new TableManager[keys.length];
        synchronized (this) {
            for (int i = 0; i < keys.length; i++) {
                result[i] = tables.remove(keys[i].getKeyValue());
            }
        }
        return result;
    }

    SubscribedTableKey subscrTable(TableManager table, boolean batchable) throws PhaseException, SubscrException, PushServerException, PushUserException, PushConnException {
        checkPhase();
        Integer code;
        synchronized (this) {
            code = Integer.valueOf(++lastTable);
            tables.put(code, table);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.PushServerQuery.opKey, Constants.PushServerQuery.opAdd);
        params.put(Constants.PushServerQuery.tableCode, code.toString());
        params.put(Constants.PushServerQuery.groupName, table.getGroup());
        params.put(Constants.PushServerQuery.schemaKey, table.getSchema());
        params.put(Constants.PushServerQuery.pushMode, table.getMode());
        if (table.getDataAdapter() != null) {
            params.put(Constants.PushServerQuery.dataAdapterKey, table.getDataAdapter());
        }
        if (table.getSelector() != null) {
            params.put(Constants.PushServerQuery.selectorKey, table.getSelector());
        }
        if (table.isSnapshot()) {
            Integer length = table.getDistinctSnapshotLength();
            params.put(Constants.PushServerQuery.snapshotKey, length != null ? length.toString() : Constants.PushServerQuery.snapshotOn);
        }
        if (table.getStart() != null) {
            params.put(Constants.PushServerQuery.tableStartKey, table.getStart().toString());
        }
        if (table.getEnd() != null) {
            params.put(Constants.PushServerQuery.tableEndKey, table.getEnd().toString());
        }
        if (table.getMaxBufferSize() != null) {
            params.put(Constants.PushServerQuery.tableBufferSizeKey, table.getMaxBufferSize().toString());
        }
        if (table.isUnfiltered()) {
            params.put(Constants.PushServerQuery.tableFrequencyKey, Constants.PushServerQuery.unfilteredDispatching);
        } else if (table.getMaxFrequency() != null) {
            params.put(Constants.PushServerQuery.tableFrequencyKey, table.getMaxFrequency().toString());
        }
        try {
            control(params, batchable);
        } catch (PushUserException | PushServerException | PushConnException | SubscrException e) {
            detachTables(new SubscribedTableKey[] { new SubscribedTableKey(code) });
            throw e;
        }
        return new SubscribedTableKey(code);
    }

    SubscribedTableKey[] subscrItems(VirtualTableManager table, boolean batchable) throws PhaseException, SubscrException, PushServerException, PushUserException, PushConnException {
        SubscribedTableKey[] keys = new SubscribedTableKey[table.getNumItems()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = subscrTable(table.getItemManager(i), batchable);
        }
        return keys;
    }

    void unsubscrTables(SubscribedTableKey[] keys, boolean batchable) throws PhaseException, SubscrException, PushServerException, PushConnException {
        checkPhase();
        for (int i = 0; i < keys.length; i++) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(Constants.PushServerQuery.opKey, Constants.PushServerQuery.opDelete);
            params.put(Constants.PushServerQuery.tableCode, keys[i].getKeyValue().toString());
            serverControl(params, batchable);
        }
    }

    void sendMessage(String message) throws PhaseException, PushConnException, PushServerException, PushUserException {
        checkPhase();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.PushServerQuery.sessionIdKey, sessionId);
        params.put(Constants.PushServerQuery.messageKey, message);
        MyLineReader reader = messageBatches.getNotBatchedAnswer(getControlBase() + Constants.pushServerSendMessageCmd, params);
        String line;
        try {
            line = reader.readLine();
        } finally {
            closeReader(reader);
        }
        checkAnswer(line);
    }

    int sendMessage(MessageManager message, boolean autoBatching) throws PhaseException, SubscrException, PushConnException, PushServerException, PushUserException {
        checkPhase();
        SequenceHandler sequence;
        synchronized (this) {
            sequence = sequences.getSequence(message.getSequence());
        }
        int prog = sequence.enqueue(message);
        if (autoBatching) {
            parallelizer.enqueueMessage(message, prog);
        } else {
            sendMessage(message, prog);
        }
        return prog;
    }

    void sendMessage(MessageManager message, int prog) throws PhaseException, PushConnException, PushServerException, PushUserException, SubscrException {
        checkPhase();
        SequenceHandler sequence;
        synchronized (this) {
            sequence = sequences.getSequence(message.getSequence());
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.PushServerQuery.sessionIdKey, sessionId);
        params.put(Constants.PushServerQuery.messageKey, message.getMessage());
        params.put(Constants.PushServerQuery.messageSequenceKey, message.getSequence());
        params.put(Constants.PushServerQuery.messageProgKey, String.valueOf(prog));
        if (message.getDelayTimeout() > 0) {
            params.put(Constants.PushServerQuery.messageDelayKey, String.valueOf(message.getDelayTimeout()));
        }
        try {
            MyLineReader reader = messageBatches.getAnswer(getControlBase() + Constants.pushServerSendMessageCmd, params, messageMonitor);
            String line;
            try {
                line = reader.readLine();
            } finally {
                closeReader(reader);
            }
            checkAnswer(line);
        } catch (PushUserException e) {
            listener.onMessageOutcome(message, sequence, new ServerUpdateEvent(message.getSequence(), prog, e.getErrorCode(), e.getMessage()), null);
        } catch (PushConnException e) {
            listener.onMessageOutcome(message, sequence, null, e);
            throw e;
        } catch (SubscrException e) {
            listener.onMessageOutcome(message, sequence, null, e);
            throw e;
        }
    }

    /**
     * Ends the session and returns the tables that were still subscribed.
     */
    TableManager[] close() {
        TableManager[] result;
        Iterator<Map.Entry<String, SequenceHandler>> oldSequences;
        synchronized (this) {
            if (closed) {
                return new TableManager[0];
            }
            closed = true;
            result = tables.values().toArray(new TableManager[0]);
            tables.clear();
            oldSequences = sequences.reset();
        }
        timer.cancel();
        unbatchRequest();
        synchronized (messageMonitor) {
            messageBatches.abortBatch();
            messageMonitor.clear();
        }
        if (sessionId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(Constants.PushServerQuery.sessionIdKey, sessionId);
            params.put(Constants.PushServerQuery.opKey, Constants.PushServerQuery.opDestroy);
            try {
                closeReader(controlBatches.getNotBatchedAnswer(getControlBase() + Constants.pushServerControlCmd, params));
            } catch (PushConnException e) {
                protLogger.log(Level.FINE, "Session not destroyed", e);
            }
        }
        PushConnException closing = new PushConnException("Connection closed");
        while (oldSequences.hasNext()) {
            SequenceHandler sequence = oldSequences.next().getValue();
            ArrayList<MessageManager> pending = new ArrayList<MessageManager>();
            Iterator<Map.Entry<Integer, MessageManager>> messages = sequence.iterator();
            while (messages.hasNext()) {
                pending.add(messages.next().getValue());
            }
            for (MessageManager message : pending) {
                if (!message.hasOutcome()) {
                    listener.onMessageOutcome(message, sequence, null, closing);
                }
            }
        }
        listener.onEndMessages();
        return result;
    }
}
