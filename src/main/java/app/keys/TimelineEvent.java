package app.keys;

public class TimelineEvent extends PersonalItem {
    private String prefix;
    private long timeout;
    private long expiry;
    private String suffix;
    private boolean enabled;
    private String region;
    private ScheduleEvent device;
    private TimelineChannel token;

    public String getPrefix() {
        return prefix;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getExpiry() {
        return expiry;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRegion() {
        return region;
    }

    public ScheduleEvent getDevice() {
        return device;
    }

    public TimelineChannel getToken() {
        return token;
    }

    public void setToken(TimelineChannel token) {
        this.token = token;
    }
}
