package app.keys;

public class ContentDetail extends LoadResult {
    private String summary;
    private String detail;

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }
}
