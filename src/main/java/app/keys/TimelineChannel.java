package app.keys;

public class TimelineChannel {
    private String summary;
    private String logo;
    private String label;

    public String getSummary() {
        return summary;
    }

    public String getLogo() {
        return logo;
    }

    public String getLabel() {
        return label;
    }
}
