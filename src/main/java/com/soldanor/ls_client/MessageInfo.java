package com.soldanor.ls_client;

public class MessageInfo {
    private final String message;
    private final String sequence;
    private final int delayTimeout;

    public MessageInfo(String message, String sequence, int delayTimeout) {
        this.message = message;
        this.sequence = sequence;
        this.delayTimeout = delayTimeout;
    }

    public int getDelayTimeout() {
        return delayTimeout;
    }

    public String getMessage() {
        return message;
    }

    public String getSequence() {
        return sequence;
    }
}
