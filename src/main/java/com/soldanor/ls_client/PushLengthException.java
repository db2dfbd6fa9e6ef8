package com.soldanor.ls_client;

/**
 * <p>
 * Signals that a connection has been consumed.
 * It carries the holding time in milliseconds.
 * </p>
 */
class PushLengthException extends Exception {

    /**
     * Milliseconds the connection was held before being consumed; set only by the constructor.
     */
    private long holdingMillis;

    /**
     * <p>
     * Constructor.
     * </p>
     */
    PushLengthException(long holdingMillis) {
        super("Connection consumed");
        this.holdingMillis = holdingMillis;
    }

    public long getHoldingMillis() {
        return holdingMillis;
    }

}
