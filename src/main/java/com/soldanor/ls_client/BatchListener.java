package com.soldanor.ls_client;

interface BatchListener {

    void onMessageBatched();
}
