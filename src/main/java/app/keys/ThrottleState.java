/*
 * Keeps one shared copy of the retry count, pending count and last request time. update writes all
 * three under the class lock, and pendingCount stays -1 until the first update.
 */
package app.keys;

public class ThrottleState {

    private static int retryCount = 0;
    private static int pendingCount = -1;
    private static long lastRequestTime;

    public static void update(int currentRetryCount, int currentPendingCount, long timeOfRequest) {

        synchronized (ThrottleState.class) {
            retryCount = currentRetryCount;
            pendingCount = currentPendingCount;
            lastRequestTime = timeOfRequest;
        }

    }

    /**
     * Each getter takes the lock separately, so two getter calls can return values from different
     * updates.
     */
    public static int getPendingCount() {
        synchronized (ThrottleState.class) {
            return pendingCount;
        }
    }

    public static long getLastRequestTime() {
        return lastRequestTime;
    }

    public static int getRetryCount() {
        synchronized (ThrottleState.class) {
            return retryCount;
        }
    }
}
