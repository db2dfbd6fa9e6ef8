package com.soldanor.ls_client;

import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class Events implements ConnectionListener, HandyTableListener, SendMessageListener {
    private final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();

    String next(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        String event;
        while ((event = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (event.startsWith(prefix)) {
                return event;
            }
        }
        fail("no event " + prefix);
        return null;
    }

    boolean holds(String prefix) {
        for (String event : queue) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void onActivityWarning(boolean warningOn) {
        queue.add("warning " + warningOn);
    }

    public void onClose() {
        queue.add("close");
    }

    public void onConnectionEstablished() {
        queue.add("established");
    }

    public void onDataError(PushServerException e) {
        queue.add("data error " + e.getErrorCode());
    }

    public void onEnd(int cause) {
        queue.add("end " + cause);
    }

    public void onFailure(PushConnException e) {
        queue.add("failure " + e.getMessage());
    }

    public void onFailure(PushServerException e) {
        queue.add("failure " + e.getErrorCode());
    }

    public void onNewBytes(long bytes) {
    }

    public void onSessionStarted(boolean isPolling) {
        queue.add("session polling=" + isPolling);
    }

    public void onRawUpdatesLost(int itemPos, String itemName, int lostUpdates) {
        queue.add("lost " + itemName + " " + lostUpdates);
    }

    public void onSnapshotEnd(int itemPos, String itemName) {
        queue.add("snapshot end " + itemName);
    }

    public void onUnsubscr(int itemPos, String itemName) {
        queue.add("unsubscribed " + itemName);
    }

    public void onUnsubscrAll() {
        queue.add("unsubscribed all");
    }

    public void onUpdate(int itemPos, String itemName, UpdateInfo update) {
        StringBuilder values = new StringBuilder();
        for (int i = 1; i <= update.getNumFields(); i++) {
            values.append(i > 1 ? "," : "").append(update.getNewValue(i));
        }
        queue.add("update " + itemName + " snapshot=" + update.isSnapshot() + " " + values);
    }

    public void onAbort(MessageInfo message, int prog, Exception problem) {
        queue.add("aborted " + message.getMessage() + " " + prog);
    }

    public void onError(int errorCode, String errorMessage, MessageInfo message, int prog) {
        queue.add("refused " + message.getMessage() + " " + prog + " " + errorCode);
    }

    public void onProcessed(MessageInfo message, int prog) {
        queue.add("processed " + message.getMessage() + " " + prog);
    }
}
