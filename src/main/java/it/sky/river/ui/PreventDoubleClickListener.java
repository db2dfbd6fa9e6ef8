package it.sky.river.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class PreventDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000L;

    private long lastClickTime;

    public abstract void onSingleClick(View v) throws IllegalAccessException, NoSuchMethodException;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        try {
            onSingleClick(v);
        } catch (IllegalAccessException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
