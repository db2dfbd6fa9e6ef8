/*
 * Receives subscription client events, each tagged with an id; all but onClose also carry the
 * subscriptionId concerned.
 */
package app.keys;

import com.soldanor.ls_client.UpdateInfo;

public interface ItemUpdateListener {
    void onClose(int id);

    void onUnsubscribed(int id, int subscriptionId);

    void onItemUpdate(int id, int subscriptionId, String key, UpdateInfo updates);

    void onServerError(int id, int subscriptionId, String message, int errorCode);
}
