package app.keys;

import android.os.SystemClock;
import android.util.SparseArray;

public final class Integrity {
    private static final Integrity INSTANCE = new Integrity();

    private final SparseArray<Long> startTimes = new SparseArray<Long>();

    public static Integrity getInstance() {
        return INSTANCE;
    }

    public synchronized void startTiming(int id) {
        startTimes.put(id, SystemClock.elapsedRealtime());
    }

    public synchronized void stopTiming(int id) {
        Long start = startTimes.get(id);
        if (start != null) {
            startTimes.remove(id);
            Logger2.log(id + " " + (SystemClock.elapsedRealtime() - start));
        }
    }
}
