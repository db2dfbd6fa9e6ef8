package app.keys;

import app.EpgEvent;

public class ScheduleEvent {
    private String id;
    private String name;
    private String platform;
    private String channelNumber;
    private long startTime;
    private long endTime;
    private EpgEvent epgEvent;
    private Recording recording;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public EpgEvent getEpgEvent() {
        return epgEvent;
    }

    public Recording getRecording() {
        return recording;
    }
}
