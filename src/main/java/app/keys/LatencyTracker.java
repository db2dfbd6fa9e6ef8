package app.keys;

public final class LatencyTracker {

    public static void shutdown() {
    }
}
