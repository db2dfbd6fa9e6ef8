// Stand-in for the play services ResultCallback (outside code; this machine has no play services).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
