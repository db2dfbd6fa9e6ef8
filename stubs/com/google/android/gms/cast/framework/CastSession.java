// Stand-in for the cast framework's CastSession: with no receiver on this machine none is ever made.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CastSession extends Session {

    private static final int NETWORK_ERROR = 7;

    private final CastDevice castDevice;
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<String, Cast.MessageReceivedCallback>();

    private CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callbacks) throws IOException {
        messageCallbacks.put(namespace, callbacks);
    }

    public PendingResult<Status> sendMessage(String namespace, String message) {
        return new PendingResult<Status>(new Status(NETWORK_ERROR));
    }

    public double getVolume() {
        return 0.0;
    }

    public void setVolume(double volume) throws IOException {
        throw new IOException("no receiver");
    }
}
