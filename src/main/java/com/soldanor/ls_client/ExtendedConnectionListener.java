package com.soldanor.ls_client;

public interface ExtendedConnectionListener extends ConnectionListener {

    void onSessionStarted(boolean isPolling, String controlLink);
}
