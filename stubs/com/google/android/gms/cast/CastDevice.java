// Stand-in for the cast framework's CastDevice: a receiver device, read from a route's extras where one is held.
package com.google.android.gms.cast;

import android.os.Bundle;

public final class CastDevice {

    private CastDevice() {
    }

    public static CastDevice getFromBundle(Bundle extras) {
        Object device = extras == null ? null : extras.get(CastDevice.class.getName());
        return device instanceof CastDevice ? (CastDevice) device : null;
    }
}
