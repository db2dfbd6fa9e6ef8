package app;

import app.keys.DetailItem;
import app.keys.ScheduleEvent;

public class EpgEvent extends DetailItem {
    private String id;
    private String title;
    private String subtitle;
    private String imageId;
    private String imageResource;
    private long timeout;
    private long expiry;
    private ScheduleEvent device;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageResource() {
        return imageResource;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getExpiry() {
        return expiry;
    }

    public ScheduleEvent getDevice() {
        return device;
    }

    private String poster;
    private Timeout liveTimeout;

    public String getPoster() {
        return poster;
    }

    public Timeout getLiveTimeout() {
        return liveTimeout;
    }

    private Channel channel;

    public Channel getChannel() {
        return channel;
    }
}
