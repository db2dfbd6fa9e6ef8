package com.soldanor.ls_client;

public interface HandyTableListener {

    void onRawUpdatesLost(int itemPos, String itemName, int lostUpdates);

    void onSnapshotEnd(int itemPos, String itemName);

    void onUnsubscr(int itemPos, String itemName);

    void onUnsubscrAll();

    void onUpdate(int itemPos, String itemName, UpdateInfo update);
}
