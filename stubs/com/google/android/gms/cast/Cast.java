// Stand-in for the cast framework's Cast (only its message callback; no receiver on this machine).
package com.google.android.gms.cast;

public final class Cast {

    private Cast() {
    }

    public interface MessageReceivedCallback {

        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
