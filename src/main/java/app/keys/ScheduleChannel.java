package app.keys;

public class ScheduleChannel {
    private String date;
    private String channelName;

    public void setDate(String date) {
        this.date = date;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
