package com.soldanor.ls_client;

public class PushServerException extends Exception {
    private final int errorCode;

    public PushServerException(int errorCode) {
        super("Server error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
