// Stand-in for the play services Result (outside code; this machine has no play services).
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
