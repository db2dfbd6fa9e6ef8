package app.keys;

import android.graphics.drawable.Drawable;

public class HdDevice {
    private String deviceId;
    private Drawable fallbackDrawable;

    public HdDevice(String deviceId, Drawable fallbackDrawable) {
        this.deviceId = deviceId;
        this.fallbackDrawable = fallbackDrawable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Drawable getFallbackDrawable() {
        return fallbackDrawable;
    }
}
