package com.soldanor.ls_client;

public interface SendMessageListener {

    void onAbort(MessageInfo message, int prog, Exception problem);

    void onError(int errorCode, String errorMessage, MessageInfo message, int prog);

    void onProcessed(MessageInfo message, int prog);
}
