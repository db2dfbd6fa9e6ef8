/*
 * Tracks how many more requests a caller expects to batch, for BatchManager.getAnswer to consume.
 * expand adds slots (or switches to unlimited), useOne spends one, isFilled reports that none
 * remain, and clear resets everything. Every access holds this object's lock, and BatchManager
 * also holds it across its check-then-spend sequence.
 */
package com.soldanor.ls_client;

class BatchMonitor {
    private boolean unlimitedBatch = false;
    private int pendingCalls = 0;
    private boolean empty = true;
    private BatchListener listener = null;

    /**
     * The listener runs while this monitor's lock is held.
     */
    void batchedOne() {
        synchronized (this) {
            if (listener != null) {
                listener.onMessageBatched();
            }
        }
    }

    void clear() {
        synchronized (this) {
            unlimitedBatch = false;
            pendingCalls = 0;
            empty = true;
        }
    }

    /**
     * For example, expand(3) followed by three useOne calls makes isFilled true; expand(0) or a
     * negative value makes the batch unlimited, and later positive expands are ignored until
     * clear.
     */
    void expand(int limit) {
        synchronized (this) {
            if (limit <= 0) {
                unlimitedBatch = true;
            } else if (!unlimitedBatch) {
                pendingCalls += limit;
            }
        }
    }

    public boolean hasListener() {
        synchronized (this) {
            return listener != null;
        }
    }
    
    boolean isEmpty() {
        synchronized (this) {
            return empty;
        }
    }

    /**
     * A fresh or cleared monitor counts as filled, so no request is batched until expand adds
     * slots.
     */
    boolean isFilled() {
        synchronized (this) {
            return !unlimitedBatch && pendingCalls == 0;
        }
    }

    boolean isUnlimited() {
        synchronized (this) {
            return unlimitedBatch;
        }
    }

    public void setListener(BatchListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    /**
     * The first use marks the monitor non-empty until clear; the count never drops below zero.
     */
    void useOne() {
        synchronized (this) {
            empty = false;
            if (!unlimitedBatch && pendingCalls > 0) {
                pendingCalls--;
            }
        }
    }

}
