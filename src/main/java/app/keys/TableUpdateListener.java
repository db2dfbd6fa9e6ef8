/*
 * Implements the push client's table listener for one subscription and forwards its lost-update
 * and item-update events to an ItemUpdateListener, tagged with that subscription's id.
 * Snapshot-end and unsubscribe events are received but do nothing.
 */
package app.keys;

import com.soldanor.ls_client.HandyTableListener;
import com.soldanor.ls_client.UpdateInfo;

public class TableUpdateListener implements HandyTableListener {

    private ItemUpdateListener handler;
    /**
     * Fixed at construction and passed with every forwarded event, so one handler shared by
     * several subscriptions can tell which one an event came from.
     */
    private int id;

    public TableUpdateListener(int id, ItemUpdateListener handler){
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onRawUpdatesLost(int itemPos, String itemName, int lostUpdates) {
        // Lost raw updates are reported to the handler as a server error, with the number of lost
        // updates.
        handler.onServerError(id, itemPos, itemName, lostUpdates);
    }

    @Override
    public void onSnapshotEnd(int itemPos, String itemName) {
        // this event is fired when the full snapshot is received
    }

    @Override
    public void onUnsubscr(int itemPos, String itemName) {
        // nothing to do
    }

    @Override
    public void onUnsubscrAll() {
        // nothing to do
    }

    @Override
    public void onUpdate(int itemPos, String itemName, UpdateInfo updateInfo) {
        handler.onItemUpdate(id, itemPos, itemName, updateInfo);
    }
}
