package com.soldanor.ls_client;

public interface ConnectionListener {

    void onActivityWarning(boolean warningOn);

    void onClose();

    void onConnectionEstablished();

    void onDataError(PushServerException e);

    void onEnd(int cause);

    void onFailure(PushConnException e);

    void onFailure(PushServerException e);

    void onNewBytes(long bytes);

    void onSessionStarted(boolean isPolling);
}
