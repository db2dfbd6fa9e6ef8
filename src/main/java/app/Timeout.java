package app;

public class Timeout {
    private long timeout;

    public long getTimeout() {
        return timeout;
    }
}
