package app.keys;

public class ScheduleItem extends BaseModel {
    private String id;
    private String title;
    private String start;
    private String end;
    private ScheduleChannel channel;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setChannel(ScheduleChannel channel) {
        this.channel = channel;
    }
}
