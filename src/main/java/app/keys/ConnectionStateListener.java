/*
 * Relays push-connection events from the ls_client library to an ItemUpdateListener, tagging each
 * with this listener's connection id and a numeric status code through onUnsubscribed. A
 * close-pending flag set by onEnd or either onFailure makes the next onClose also call
 * manager.onClose.
 */
package app.keys;

import com.soldanor.ls_client.ConnectionListener;
import com.soldanor.ls_client.PushConnException;
import com.soldanor.ls_client.PushServerException;

public class ConnectionStateListener implements ConnectionListener {

    /**
     * Last polling flag passed to onSessionStarted, replayed when an activity warning clears.
     */
    private boolean sessionStarted;
    /**
     * Set by onEnd and both onFailure overloads, then read and cleared by onClose.
     */
    private boolean closePending =false;
    private ItemUpdateListener manager;
    private int connectionId;
    public ConnectionStateListener(ItemUpdateListener m, int cId) {
        manager = m;
        connectionId =cId;

    }

    public void notifyClosed(){
        manager.onClose(connectionId);
    }

    @Override
    public void onActivityWarning(boolean activityWarning) {
        // A cleared warning re-reports code 3 or 4 from the stored polling flag instead of sending
        // a new code.
        if(activityWarning)
            manager.onUnsubscribed(connectionId,5);
        else
            onSessionStarted(sessionStarted);
    }

    @Override
    public void onClose() {
        manager.onUnsubscribed(connectionId,0);
        if(closePending)
            notifyClosed();
        closePending =false;

    }

    @Override
    public void onConnectionEstablished() {
        manager.onUnsubscribed(connectionId,2);
    }

    @Override
    public void onDataError(PushServerException pushServerException) {
        manager.onUnsubscribed(connectionId,6);
    }

    @Override
    public void onEnd(int cause) {
        manager.onUnsubscribed(connectionId,0);
        closePending =true;
    }

    @Override
    public void onFailure(PushConnException pushConnException) {
        manager.onUnsubscribed(connectionId,7);
        closePending =true;
    }

    @Override
    public void onFailure(PushServerException pushServerException) {
        manager.onUnsubscribed(connectionId,8);
        closePending =true;
    }

    @Override
    public void onNewBytes(long l) {

    }

    @Override
    public void onSessionStarted(boolean isPolling) {
        sessionStarted = isPolling;
        if(sessionStarted)
            manager.onUnsubscribed(connectionId,4);
        else
            manager.onUnsubscribed(connectionId,3);

    }
}
