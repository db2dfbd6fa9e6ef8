package com.soldanor.ls_client;

public class SubscrException extends Exception {

    public SubscrException(String message) {
        super(message);
    }
}
